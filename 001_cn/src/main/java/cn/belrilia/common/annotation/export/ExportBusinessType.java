/*
 * Enum naming the business category of an export, each pairing a numeric code with a display name;
 * ExportLog uses UNDEFINED, code 0, as its default. Codes 0 to 19 each appear exactly once.
 */
package cn.belrilia.common.annotation.export;

public enum ExportBusinessType {

    /**
     * 未指定业务
     */
    UNDEFINED(0, "未指定业务"),
    TYPE_1(1, "用人单位管理档案--企业档案列表"),
    TYPE_2(2, "用人单位管理档案--风险导出"),
    TYPE_3(3, "关键因素画像与风险化解管理—风险化解清单"),
    TYPE_4(4, "关键因素画像与风险化解管理—风险化解完成情况企业清单"),
    TYPE_5(5, "关键因素画像与风险化解管理—监测、检测体检结果异常风险清单"),
    TYPE_6(6, "关键因素画像与风险化解管理—监测、检测体检结果异常风险化解完成情况企业清单"),
    /**
     * TYPE_10 and TYPE_11 are declared before TYPE_7, so ordinal() does not match getCode(); store
     * the code, not the ordinal.
     */
    TYPE_10(10, "新建企业——风险化解清单"),
    TYPE_11(11, "新建企业——风险化解完成情况企业清单"),
    TYPE_7(7, "职业卫生合规企业建设——合规企业建设列表"),
    TYPE_8(8, "在线监测监控档案——在线监测监控设备列表"),
    TYPE_9(9, "卫企直通车——专家档案"),
    TYPE_12(12, "粉尘重点企业管理-粉尘重点企业管理列表"),
    TYPE_13(13, "系统管理—监管用户管理"),
    TYPE_14(14, "系统管理—乡镇助企协管员用户管理"),
    TYPE_15(15, "系统管理—机构用户管理"),
    TYPE_16(16, "系统管理—用人单位用户管理"),
    TYPE_17(17, "分类监督"),
    TYPE_18(18, "能效得分报表"),
    TYPE_19(19, "疑似职业病2人以上推送记录");



    /**
     * Boxed Integer set only by the constructor and never changed afterwards.
     */
    private Integer code;
    private String name;


    ExportBusinessType(Integer code, String name) {
        this.code = code;
        this.name = name;
    }

    public Integer getCode() {
        return  code;
    }

    public String getName() {
        return  name;
    }

}
