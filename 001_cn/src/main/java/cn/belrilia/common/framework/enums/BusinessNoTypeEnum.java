/*
 * Pairs each business kind with a display name and a short code, and maps a code back to its name.
 */
package cn.belrilia.common.framework.enums;

import com.fasterxml.jackson.annotation.JsonFormat;

/**
 * Jackson writes each constant as an object built from its getters, such as name and code, instead
 * of as the constant's identifier.
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum BusinessNoTypeEnum {


    EMEDRILL("应急演练", "ED"),
    EMEACCIDENT("事故管理", "EA"),
    SHIELDSEND("防护用品发放", "SS"),
    SHIELDFETCH("防护用品采购", "SF"),
    HEALTHCHECK("健康体检", "HC"),
    TRAINFILE("培训相关资料", "TF"),
    TRAINSUMMARIZE("年度培训总结", "TS"),
    TRAINPLAN("教育培训", "TP"),
    HCCHECKPLAN("职业病危害因素检测", "JC"),
    HIDDEN_DANGER_REFORM("隐患治理", "YHZL"),
    HIDDEN_DANGER_INSPECTION("隐患排查", "YHPC"),
    PDMONITOR("个人监测", "JLJC"),
    PDMONITORCHECK("大剂量调查", "DJLDC"),
    TOWNSHIPCOORDINATOR("乡镇协管", "XZXG"),
    TSPROJECT("三同时", "TSPRO"),
    EVALUATE_HD("评价工作隐患", "YH"),
    ARCHUVE("档案1-5", "DOC");


    BusinessNoTypeEnum(String name, String code) {
        this.name = name;
        this.code = code;
    }

    private String name;
    private String code;

    /**
     * Scans every constant and returns the name of the first whose code equals the argument, so
     * getName("YHZL") gives "隐患治理"; a null or unknown code returns null.
     */
    public static String getName(String code) {
        if (code == null) {
            return null;
        }
        for (BusinessNoTypeEnum c : BusinessNoTypeEnum.values()) {
            if (c.getCode().equals(code)) {
                return c.name;
            }
        }
        return null;
    }

    public String getName() {
        return name;
    }

    /**
     * The setters change the single shared constant, so a new name or code is seen everywhere the
     * constant is used, including by the lookup above.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
