/*
 * Serializable holder for one Excel row kept as a single string and tagged with its sheet name and
 * row number. The plain getters and setters do no checks, so any of the three fields may stay
 * null.
 */
package cn.belrilia.common.util.excel;

import java.io.Serializable;

/**
 * Excel行内容
 * @Filename: ExcelContent
 */
public class ExcelContent implements Serializable {

    private static final long serialVersionUID = 1L;

    /**行号*/
    private Long rowNum;

    /**工作簿名称*/
    private String sheetName;

    /** 内容*/
    private String content;

    public String getSheetName() {
        return sheetName;
    }

    public void setSheetName(String sheetName) {
        this.sheetName = sheetName;
    }

    public Long getRowNum() {
        return rowNum;
    }

    public void setRowNum(Long rowNum) {
        this.rowNum = rowNum;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
