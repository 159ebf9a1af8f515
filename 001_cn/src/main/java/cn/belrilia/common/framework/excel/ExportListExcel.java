/*
 * Builds .xls workbooks with Apache POI from lists of ExportListVO, where each parent object and
 * its children become one or more rows. The constructor fixes the columns as "header|field" pairs.
 * The field's p_ or c_ prefix picks whether a cell's value comes from the parent's or the child's
 * public getter, read through reflection. Calls must come in order: the constructor, then
 * optionally addMergeCol and the setters, then createSheet, then addRows (repeatable, and
 * createSheet can be called again for more sheets), then exportExcel. Between those calls the
 * methods share the workbook, the current sheet, its header row and the row counter.
 */
package cn.belrilia.common.framework.excel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.util.CellRangeAddress;

public class ExportListExcel {

    /**
     * One workbook per instance: every sheet made by createSheet is added to it, and each
     * exportExcel writes all of them.
     */
    private HSSFWorkbook wb = null;

    /**
     * The sheet that addHeader, addRows and the merges work on; it stays null until createSheet
     * runs, so addRows before createSheet fails.
     */
    private HSSFSheet sheet = null;

    private HSSFDataFormat format = null;

    /**
     * Row 0 of the current sheet, replaced on each createSheet and filled by addHeader.
     */
    private HSSFRow hdRow = null;

    /**
     * Row 0 is the header, so data rows start at 1. createSheet resets the counter for each new
     * sheet.
     */
    private int rowCounts = 1;

    /**
     * Parallel to fieldNames: index i of both lists describes column i.
     */
    List<String> headers = new ArrayList<String>();

    /**
     * Its order sets the column order. Its size sets how many cells each data row gets and how
     * many columns addRows auto-sizes.
     */
    List<String> fieldNames = new ArrayList<String>();
    //字段名以小写p_或c_开头
    //p_name , c_name
    List<Integer> mergeList = new ArrayList<Integer>();

    /**
     * When false, a parent with several children still gets one row per child, but no column is
     * merged, whatever mergeList holds.
     */
    private boolean autoMerge = true;

    /**
     * Switches only the header styling in addHeader; the header titles are written either way,
     * with the default style when this is false.
     */
    private boolean isFilter = true;

    /**
     * The centered style of merged cells, made once: an .xls workbook holds at most 4000 styles.
     */
    private HSSFCellStyle mergeStyle = null;

    /**
     * split takes a regex, hence the escaped pipe, and it drops trailing empty parts. So
     * "Name|p_name" adds header "Name" and field "p_name", while "Name", "Name|" and "A|p_a|x"
     * give a part count other than two and are skipped.
     */
    public ExportListExcel(String[] colums) {
        wb = new HSSFWorkbook();
        String[] t = null;
        for (String colum : colums) {
            t = colum.split("\\|");
            if (t.length == 2) {
                headers.add(t[0]);
                fieldNames.add(t[1]);
            }
        }
    }

    /**
     * A second call adds another sheet to the same workbook and restarts its data rows at 1; the
     * previous sheet can no longer be reached through this object's sheet field.
     */
    public void createSheet(String sheetName) {
        this.sheet = wb.createSheet(sheetName);
        this.format = wb.createDataFormat();
        this.hdRow = sheet.createRow(0);
        this.rowCounts = 1;
        this.addHeader();
    }

    /**
     * Needs hdRow from createSheet, which already calls this method; titles go to columns 0, 1,
     * 2... in headers order.
     */
    public void addHeader() {
        int i = 0;
        for (String title : headers) {
            HSSFCell cell1 = hdRow.createCell(i++);
            HSSFRichTextString value = new HSSFRichTextString(title);
            cell1.setCellValue(value);
            // A new font and cell style are created for each header cell, so each sheet adds one
            // of each per column.
            if (isFilter) {
                HSSFFont workFont = wb.createFont();
                workFont.setFontName("微软雅黑");
                workFont.setFontHeightInPoints((short) 12);
                workFont.setBold(true);
                HSSFCellStyle hdStyle = wb.createCellStyle();
                hdStyle.setBorderBottom(BorderStyle.THIN);
                hdStyle.setBottomBorderColor(HSSFColor.HSSFColorPredefined.BLACK.getIndex());
                hdStyle.setBorderLeft(BorderStyle.THIN);
                hdStyle.setLeftBorderColor(HSSFColor.HSSFColorPredefined.BLACK.getIndex());
                hdStyle.setBorderRight(BorderStyle.THIN);
                hdStyle.setRightBorderColor(HSSFColor.HSSFColorPredefined.BLACK.getIndex());
                hdStyle.setBorderTop(BorderStyle.THIN);
                hdStyle.setTopBorderColor(HSSFColor.HSSFColorPredefined.BLACK.getIndex());
                //单元格水平对齐居中
                hdStyle.setAlignment(HorizontalAlignment.CENTER);
                //设置单元格填充的前景颜色
                hdStyle.setFillForegroundColor(HSSFColor.HSSFColorPredefined.GREY_25_PERCENT.getIndex());
                //设置单元格的填充方式
                hdStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
                //设置单元格的底部边框
                hdStyle.setBorderBottom(BorderStyle.THIN);
                hdStyle.setFont(workFont);
                cell1.setCellStyle(hdStyle);
            }
        }
    }

    /**
     * Rows go after any rows already on the sheet, so addRows may be called several times per
     * sheet; the sizing loop then re-measures every row present.
     */
    public void addRows(List<ExportListVO> list) {
        for (ExportListVO vo : list) {
            this.vo2filevalue(vo);
        }
        for (int i = 0; i < fieldNames.size(); i++) {
            sheet.autoSizeColumn(i);
        }
    }

    /**
     * A null entry writes nothing. A parent with no children or one child gives one row; two or
     * more children give one row per child, all sharing the parent's p_ values.
     */
    private void vo2filevalue(ExportListVO vo) {
        Object[] obj = null;
        if (vo != null) {
            // With no child, add2fieldvalue leaves every c_ slot null, and setCellValue writes
            // those cells as empty text.
            if (vo.getChilds() == null || vo.getChilds().size() == 0) {
                obj = this.add2fieldvalue(vo.getParent(), null);
                this.addRow(obj);
            } else if (vo.getChilds().size() == 1) {
                obj = this.add2fieldvalue(vo.getParent(), vo.getChilds().get(0));
                this.addRow(obj);
            } else {
                // rowCounts only grows, so the rows collected here are consecutive, and the first
                // and last of them bound the block.
                List<HSSFRow> mr_List = new ArrayList<HSSFRow>();
                for (Object child : vo.getChilds()) {
                    obj = this.add2fieldvalue(vo.getParent(), child);
                    mr_List.add(this.addRow(obj));
                }
                // Example: three children written to rows 5 to 7 with mergeList [0] merge rows 5
                // to 7 of column 0, but only if the column 0 cells of rows 5 and 7 read the same.
                if (mr_List.size() > 0 && autoMerge) {
                    HSSFRow firstRow = mr_List.get(0);
                    HSSFRow endRow = mr_List.get(mr_List.size() - 1);
                    for (int index : mergeList)
                        this.addMergedRegion2(index, firstRow, endRow);
                }
            }
        }
    }

    /**
     * colIndex must be below the fieldNames count: addRow creates only that many cells, so getCell
     * returns null for a higher index and toString then throws.
     */
    private void addMergedRegion2(int colIndex, HSSFRow firstRow, HSSFRow endRow) {
        // Created once and then shared; the two setters below only reapply the same alignment each
        // call.
        HSSFCellStyle style = mergeStyle != null ? mergeStyle : (mergeStyle = wb.createCellStyle());
        //设置单元格的垂直对齐方式
        style.setVerticalAlignment(VerticalAlignment.CENTER);
        //设置单元格的水平对齐方式
        style.setAlignment(HorizontalAlignment.CENTER);
        // Only the first and last rows of the group are compared, not the rows between them. The
        // merge happens only when those two hold equal values, text or number.
        HSSFCell cell = firstRow.getCell(colIndex);
        String s_will = cell.toString();
        String s_current = endRow.getCell(colIndex).toString();
        if (s_will.equals(s_current)) {
            // The region spans the whole block in one column; the cells below the first keep their
            // values, but Excel shows only the first cell's value.
            sheet.addMergedRegion(new CellRangeAddress(firstRow.getRowNum(), endRow.getRowNum(), colIndex, colIndex));
            // The first row's cell keeps its value and is centered both ways.
            cell.setCellStyle(style);
        }
    }

    /**
     * Returns the row so vo2filevalue can merge over it; values[i] lands in column i.
     */
    private HSSFRow addRow(Object[] values) {
        HSSFRow dtRow = sheet.createRow(rowCounts++);
        for (int i = 0; i < values.length; i++) {
            HSSFCell cell = dtRow.createCell(i);
            this.setCellValue(values[i], cell);
        }
        return dtRow;
    }

    /**
     * 按字段前缀取值：p_从parent取，c_从child取
     */
    private Object[] add2fieldvalue(Object parent, Object child) {
        // One slot per field; a slot that no branch below fills stays null.
        Object[] values = new Object[fieldNames.size()];
        Object fieldValue = null;
        for (int i = 0; i < fieldNames.size(); i++) {
            String field = fieldNames.get(i);
            // Each field must have at least three characters, or substring throws. Example:
            // "c_amount" gives prefix "c_", name "amount" and getter "getAmount".
            String fieldKEY = field.substring(0, 2);
            String fieldName = field.substring(2);
            String getMethodName = "get" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
            // A prefix other than p_ or c_, or a null source object, leaves the slot null. A
            // getter that returns null or fails gives "" instead; both end up as empty cells.
            if ("p_".equals(fieldKEY) && parent != null) {
                fieldValue = this.getObjectMethodValue(parent, getMethodName);
                if (fieldValue != null)
                    values[i] = fieldValue;
                else
                    values[i] = "";
            } else if ("c_".equals(fieldKEY) && child != null) {
                fieldValue = this.getObjectMethodValue(child, getMethodName);
                if (fieldValue != null)
                    values[i] = fieldValue;
                else
                    values[i] = "";
            }
        }
        return values;
    }

    /**
     * getMethod finds only public no-argument methods, inherited ones included. Any reflection
     * failure, including an exception thrown inside the getter (wrapped as
     * InvocationTargetException), is printed and gives null, so a misspelled field yields a blank
     * column, not an exception.
     */
    private Object getObjectMethodValue(Object obj, String methodName) {
        Class tCls = null;
        Method getMethod = null;
        Object rs = null;
        if (obj == null)
            return null;
        try {
            tCls = obj.getClass();
            getMethod = tCls.getMethod(methodName);
            rs = getMethod.invoke(obj);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } finally {
            tCls = null;
            getMethod = null;
        }
        return rs;
    }

    /**
     * Integer and Long become numeric cells directly. Float and Double become text cells of their
     * String.valueOf form and skip the number check below, so 2.5d is stored as the text "2.5". A
     * Date becomes "yyyy-MM-dd" text; anything else goes through toString and the number check.
     */
    private void setCellValue(Object value, HSSFCell cell) {
        if (value == null) {
            cell.setCellValue("");
            return;
        }
        String textValue = null;
        try {
            if (value instanceof Integer) {
                int intValue = (Integer) value;
                cell.setCellValue(intValue);
            } else if (value instanceof Float) {
                float fValue = (Float) value;
                HSSFRichTextString richText = new HSSFRichTextString(String.valueOf(fValue));
                cell.setCellValue(richText);
            } else if (value instanceof Double) {
                double dValue = (Double) value;
                HSSFRichTextString richText = new HSSFRichTextString(String.valueOf(dValue));
                cell.setCellValue(richText);
            } else if (value instanceof Long) {
                long longValue = (Long) value;
                cell.setCellValue(longValue);
            } else if (value instanceof Date) {
                Date date = (Date) value;
                // Formats in the JVM's default time zone, with a new formatter for each date cell.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                textValue = sdf.format(date);
            } else {
                // 其它数据类型都当作字符串简单处理
                textValue = value.toString();
            }
            // textValue is still null after the four number branches, because they have already
            // written the cell.
            if (textValue != null) {
                // Text made only of digits with an optional decimal part is stored as a number when
                // it has no leading zero and at most 15 integer digits, which a double keeps
                // exactly. So "123" becomes 123.0, while "00123" and a 20-digit code like
                // "12345678901234567890" stay text. Dates never match because of their dashes.
                Pattern p = Pattern.compile("^(0|[1-9]\\d{0,14})(\\.\\d+)?$");
                Matcher matcher = p.matcher(textValue);
                if (matcher.matches()) {
                    //是数字当作double处理
                    cell.setCellValue(Double.parseDouble(textValue));
                } else {
                    // For example, "0123", "true" or "2024-01-31" land here as text.
                    cell.setCellValue(textValue);

                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private void addMergedRegion(int cellLine, int startRow, int endRow) {
        HSSFCellStyle style = wb.createCellStyle();
        //设置单元格的垂直对齐方式
        style.setVerticalAlignment(VerticalAlignment.CENTER);
        //设置单元格的水平对齐方式
        style.setAlignment(HorizontalAlignment.CENTER);
        String s_will = sheet.getRow(startRow).getCell(cellLine).getStringCellValue();
        int count = 0;
        boolean flag = false;
        for (int i = startRow; i <= endRow; i++) {
            String s_current = sheet.getRow(i).getCell(cellLine).getStringCellValue();
            if (s_will.equals(s_current)) {
                count++;
            } else flag = true;
            if (flag && count > 0) {
                sheet.addMergedRegion(new CellRangeAddress(startRow, i, cellLine, cellLine));

                HSSFRow row = sheet.getRow(startRow);
                HSSFCell cell = row.createCell(0);
                cell.setCellValue(s_will);
                cell.setCellStyle(style);
                //将当前值赋给s_will
                s_will = s_current;
                //将count清零
                count = 0;
                //将flag重新设置为false
                flag = false;
                //将开始合并的行号置为当前行号+1 ，然后继续循环
                startRow = i + 1;
            } else {
                //将当前值赋给s_will，继续向下循环
                s_will = s_current;
            }
        }
    }

    /**
     * 导出Excel文件
     */
    public void exportExcel(String file) throws Exception {
        // The stream is closed whether or not write succeeds.
        try (FileOutputStream fileOut = new FileOutputStream(FileUtils.getFile(file))) {
            // Writes the workbook as it is now and leaves it open, so a later export also includes
            // rows added since.
            wb.write(fileOut);
        }
    }

    /**
     * 导出Excel文件
     */
    public void exportExcel(File file) throws Exception {
        // Same as the String overload; FileOutputStream throws if the parent directory does not
        // exist.
        try (FileOutputStream fileOut = new FileOutputStream(file)) {
            wb.write(fileOut);
        }
    }

    /**
     * 写出到输出流，并关闭工作簿；写出失败时抛出UncheckedIOException
     */
    public void exportExcel(OutputStream outputstream) {
        // Only the workbook is closed here; this code never closes the caller's stream, which
        // stays theirs to flush and close.
        try {
            wb.write(outputstream);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            try {
                // After this the workbook is closed, so this overload suits a single, final
                // export.
                wb.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 添加用于自动合并的列
     */
    public void addMergeCol(int i) {
        // Takes a zero-based column index in fieldNames order, with no range or duplicate check;
        // it is read only when a parent has two or more children.
        this.mergeList.add(i);
    }

    public HSSFWorkbook getWb() {
        return this.wb;
    }


    public HSSFSheet getSheet() {
        return this.sheet;
    }


    public HSSFDataFormat getFormat() {
        return this.format;
    }


    public HSSFRow getHdRow() {
        return this.hdRow;
    }


    public int getRowCounts() {
        return this.rowCounts;
    }


    /**
     * Returns the list itself, not a copy, so changes made through it change the columns.
     */
    public List<String> getHeaders() {
        return this.headers;
    }


    public List<String> getFieldNames() {
        return this.fieldNames;
    }


    public List<Integer> getMergeList() {
        return this.mergeList;
    }


    /**
     * 自动合并表格功能（默认开）
     */
    public boolean isAutoMerge() {
        return this.autoMerge;
    }

    /**
     * 表头样式功能（默认开）
     */
    public boolean isFilter() {
        return this.isFilter;
    }

    public void setWb(HSSFWorkbook wb) {
        this.wb = wb;
    }

    public void setSheet(HSSFSheet sheet) {
        this.sheet = sheet;
    }

    public void setFormat(HSSFDataFormat format) {
        this.format = format;
    }

    public void setHdRow(HSSFRow hdRow) {
        this.hdRow = hdRow;
    }

    /**
     * The index of the next row addRow will create; createSheet resets it to 1.
     */
    public void setRowCounts(int rowCounts) {
        this.rowCounts = rowCounts;
    }

    public void setHeaders(List<String> headers) {
        this.headers = headers;
    }

    /**
     * Replacing this after createSheet leaves the header row as already written, so headers and
     * fields can fall out of line.
     */
    public void setFieldNames(List<String> fieldNames) {
        this.fieldNames = fieldNames;
    }

    public void setMergeList(List<Integer> mergeList) {
        this.mergeList = mergeList;
    }

    public void setAutoMerge(boolean autoMerge) {
        this.autoMerge = autoMerge;
    }

    public void setFilter(boolean isFilter) {
        this.isFilter = isFilter;
    }

    /**
     * Compares every field, the workbook, sheet and row objects included, through their own
     * equals. rowCounts grows with each row, so two exporters that are equal before addRows can
     * differ after it.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ExportListExcel)) return false;
        final ExportListExcel other = (ExportListExcel) o;
        if (!other.canEqual(this)) return false;
        if (this.getRowCounts() != other.getRowCounts()) return false;
        if (this.isAutoMerge() != other.isAutoMerge()) return false;
        if (this.isFilter() != other.isFilter()) return false;
        final Object this$wb = this.getWb();
        final Object other$wb = other.getWb();
        if (this$wb == null ? other$wb != null : !this$wb.equals(other$wb)) return false;
        final Object this$sheet = this.getSheet();
        final Object other$sheet = other.getSheet();
        if (this$sheet == null ? other$sheet != null : !this$sheet.equals(other$sheet)) return false;
        final Object this$format = this.getFormat();
        final Object other$format = other.getFormat();
        if (this$format == null ? other$format != null : !this$format.equals(other$format)) return false;
        final Object this$hdRow = this.getHdRow();
        final Object other$hdRow = other.getHdRow();
        if (this$hdRow == null ? other$hdRow != null : !this$hdRow.equals(other$hdRow)) return false;
        final Object this$headers = this.getHeaders();
        final Object other$headers = other.getHeaders();
        if (this$headers == null ? other$headers != null : !this$headers.equals(other$headers)) return false;
        final Object this$fieldNames = this.getFieldNames();
        final Object other$fieldNames = other.getFieldNames();
        if (this$fieldNames == null ? other$fieldNames != null : !this$fieldNames.equals(other$fieldNames))
            return false;
        final Object this$mergeList = this.getMergeList();
        final Object other$mergeList = other.getMergeList();
        if (this$mergeList == null ? other$mergeList != null : !this$mergeList.equals(other$mergeList)) return false;
        return true;
    }

    /**
     * A subclass can override this to refuse equality with the base type; equals checks it on the
     * other object.
     */
    protected boolean canEqual(Object other) {
        return other instanceof ExportListExcel;
    }

    @Override
    public int hashCode() {
        // Folds each field in with the multiplier 59, using 79 or 97 for a boolean and 43 for a
        // null. Since rowCounts and the lists change as the exporter is used, the hash changes
        // too, so an instance should not sit in a hash-based set or map while it is being filled.
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getRowCounts();
        result = result * PRIME + (this.isAutoMerge() ? 79 : 97);
        result = result * PRIME + (this.isFilter() ? 79 : 97);
        final Object $wb = this.getWb();
        result = result * PRIME + ($wb == null ? 43 : $wb.hashCode());
        final Object $sheet = this.getSheet();
        result = result * PRIME + ($sheet == null ? 43 : $sheet.hashCode());
        final Object $format = this.getFormat();
        result = result * PRIME + ($format == null ? 43 : $format.hashCode());
        final Object $hdRow = this.getHdRow();
        result = result * PRIME + ($hdRow == null ? 43 : $hdRow.hashCode());
        final Object $headers = this.getHeaders();
        result = result * PRIME + ($headers == null ? 43 : $headers.hashCode());
        final Object $fieldNames = this.getFieldNames();
        result = result * PRIME + ($fieldNames == null ? 43 : $fieldNames.hashCode());
        final Object $mergeList = this.getMergeList();
        result = result * PRIME + ($mergeList == null ? 43 : $mergeList.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Builds a string that includes the toString of the workbook, sheet, format and header row
        // objects.
        return "ExportListExcel(wb=" + this.getWb() + ", sheet=" + this.getSheet() + ", format=" + this.getFormat() + ", hdRow=" + this.getHdRow() + ", rowCounts=" + this.getRowCounts() + ", headers=" + this.getHeaders() + ", fieldNames=" + this.getFieldNames() + ", mergeList=" + this.getMergeList() + ", autoMerge=" + this.isAutoMerge() + ", isFilter=" + this.isFilter() + ")";
    }
}
