/*
 * Adds drop-down list validation to sheets that EasyExcel writes: when a sheet is created, each
 * configured column gets an explicit list of allowed values from a chosen row to the bottom of the
 * sheet. The start row and the column-to-options map come from the constructor or the setters, and
 * both must be set before the handler runs.
 */
package cn.belrilia.common.framework.easyExcel;

import com.alibaba.excel.write.handler.SheetWriteHandler;
import com.alibaba.excel.write.handler.context.SheetWriteHandlerContext;

import java.util.Map;

import org.apache.poi.ss.SpreadsheetVersion;
import org.apache.poi.ss.usermodel.DataValidation;
import org.apache.poi.ss.usermodel.DataValidationConstraint;
import org.apache.poi.ss.usermodel.DataValidationHelper;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddressList;
import org.apache.poi.xssf.usermodel.XSSFDataValidation;

public class EasyExcelDropDownBox implements SheetWriteHandler {

    //下拉数据开始行位置
    private int firstRow;
    //<第几列需要下拉，下拉数据>
    private Map<Integer, String[]> dropDownBoxData;

    @Override
    public void afterSheetCreate(SheetWriteHandlerContext context) {
        Sheet sheet = context.getWriteSheetHolder().getSheet();
        DataValidationHelper helper = sheet.getDataValidationHelper();
        // Adds one validation per map entry, so each column index gets exactly one list; an empty
        // map adds nothing.
        for (Map.Entry<Integer, String[]> integerEntry : dropDownBoxData.entrySet()) {
            // The range covers only the key's column, from firstRow down to the last row index of
            // the older .xls format, which is below the .xlsx row limit.
            CellRangeAddressList cellRangeAddressList = new CellRangeAddressList(firstRow, SpreadsheetVersion.EXCEL97.getLastRowIndex(), integerEntry.getKey(), integerEntry.getKey());
            DataValidationConstraint constraint = helper.createExplicitListConstraint(integerEntry.getValue());
            DataValidation dataValidation = helper.createValidation(constraint, cellRangeAddressList);
            // The two workbook kinds get opposite values for the arrow flag, and only the .xlsx
            // validation turns on the error box, which rejects typed values outside the list.
            if (dataValidation instanceof XSSFDataValidation) {
                dataValidation.setSuppressDropDownArrow(true);
                dataValidation.setShowErrorBox(true);
            } else {
                dataValidation.setSuppressDropDownArrow(false);
            }
            sheet.addValidationData(dataValidation);
        }


    }


    public void setFirstRow(int firstRow) {
        this.firstRow = firstRow;
    }

    public void setDropDownBoxData(Map<Integer, String[]> dropDownBoxData) {
        this.dropDownBoxData = dropDownBoxData;
    }

    public EasyExcelDropDownBox() {
    }

    public EasyExcelDropDownBox(int firstRow, Map<Integer, String[]> dropDownBoxData) {
        this.firstRow = firstRow;
        this.dropDownBoxData = dropDownBoxData;
    }
}
