package cn.belrilia.common.annotation.excel;

import java.io.Serializable;

import lombok.Data;

/**
 * excel导入错误信息
 *
 */
@Data
public class ExcelErrorInfoVo implements Serializable {

    /**
     * 错误信息
     */
    private String errMsg;

    /**
     * 错误行号
     */
    private Long rowNo;

    /**
     * 错误列名称
     */
    private String colName;

    /**
     * 错误sheet名称
     */
    private String sheetName;
}
