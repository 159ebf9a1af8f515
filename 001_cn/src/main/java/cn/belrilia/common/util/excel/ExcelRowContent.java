/*
 * Serializable holder that pairs one parsed row object of type T with its sheet name and row
 * number. The importer fills all three per row and the validator reads them back to locate each
 * error.
 */
package cn.belrilia.common.util.excel;

import java.io.Serializable;

/**
 * Excel泛型行内容
 * @Filename: ExcelRowContent
 */
public class ExcelRowContent<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    /**行号*/
    private Long rowNum;

    /**工作簿名称*/
    private String sheetName;

    /** 内容*/
    private T t;

    public Long getRowNum() {
        return rowNum;
    }

    public void setRowNum(Long rowNum) {
        this.rowNum = rowNum;
    }

    public String getSheetName() {
        return sheetName;
    }

    public void setSheetName(String sheetName) {
        this.sheetName = sheetName;
    }

    public T getT() {
        return t;
    }

    public void setT(T t) {
        this.t = t;
    }
}
