/*
 * Converts Long fields to and from text cells for EasyExcel, writing the number as its decimal
 * string and reading back only text that the project's numeric check accepts.
 */
package cn.belrilia.common.framework.easyExcel;

import cn.belrilia.common.util.StringUtils;

import com.alibaba.excel.converters.Converter;
import com.alibaba.excel.enums.CellDataTypeEnum;
import com.alibaba.excel.metadata.GlobalConfiguration;
import com.alibaba.excel.metadata.data.ReadCellData;
import com.alibaba.excel.metadata.data.WriteCellData;
import com.alibaba.excel.metadata.property.ExcelContentProperty;

public class EasyExcelNumberConvert implements Converter<Long> {
    @Override
    public Class supportJavaTypeKey() {
        return Long.class;
    }

    @Override
    public CellDataTypeEnum supportExcelTypeKey() {
        return CellDataTypeEnum.STRING;
    }

    @Override
    public Long convertToJavaData(ReadCellData cellData, ExcelContentProperty excelContentProperty, GlobalConfiguration globalConfiguration) throws Exception {
        // Text that fails the check gives null instead of an exception, so a bad cell leaves the
        // field empty.
        if (StringUtils.isNumeric(cellData.getStringValue())) {
            return Long.parseLong(cellData.getStringValue());
        }
        return null;
    }

    @Override
    public WriteCellData convertToExcelData(Long o, ExcelContentProperty excelContentProperty, GlobalConfiguration globalConfiguration) throws Exception {
        // A null value is written as an empty text cell, and 42L is written as the text "42".
        if (o != null) {
            return new WriteCellData(o.toString());
        }
        return new WriteCellData("");
    }
}
