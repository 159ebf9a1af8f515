/*
 * Serializable bean describing one Excel sheet: its name, column count and the row where its data
 * starts. Getters and setters do no validation, so an unset sheet reads as a null name and zero
 * counts.
 */
package cn.belrilia.common.annotation.excel;

import java.io.Serializable;

/**
 * sheet信息vo
 *
 */
public class SheetInfoVo implements Serializable {
    /**
     * sheet页名
     */
    private String sheetName;
    /**
     * sheet页列数
     */
    private int colCount;
    /**
     * sheet数据开始行
     */
    private int startRowNum;

    public String getSheetName() {
        return sheetName;
    }

    public void setSheetName(String sheetName) {
        this.sheetName = sheetName;
    }

    public int getColCount() {
        return colCount;
    }

    public void setColCount(int colCount) {
        this.colCount = colCount;
    }

    public int getStartRowNum() {
        return startRowNum;
    }

    /**
     * Any int is accepted; whether the row number is zero- or one-based is not fixed by this
     * class.
     */
    public void setStartRowNum(int startRowNum) {
        this.startRowNum = startRowNum;
    }
}
