package cn.belrilia.common.util.easyExcel;

/** EXCEL相关处理 */
public class ExcelUtils {



    /**
     * 功能描述: 根据列号(从1开始)获取Excel列名, 如 1 -> A, 27 -> AA
     *
     * @params [index, 表格的列号]
     * @return java.lang.String
     */
    public static String getExcelColName(int index) {
        if (index <= 26) {
            return String.valueOf((char) (65 + index - 1));
        } else {
            int a = (index - 1) / 26;
            int b = (index - 1) % 26 + 1;
            return String.valueOf((char) (65 + a - 1)) + String.valueOf((char) (65 + b - 1));
        }
    }


}
