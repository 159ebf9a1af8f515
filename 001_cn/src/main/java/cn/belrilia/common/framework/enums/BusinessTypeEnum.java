/*
 * Pairs each monitored business area with a display name and a code that equals the constant's own
 * identifier, and maps a code back to its name.
 */
package cn.belrilia.common.framework.enums;

import com.fasterxml.jackson.annotation.JsonFormat;

@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum BusinessTypeEnum {


    phcPhysicalCheck("职业健康监护", "phcPhysicalCheck"),
    hccheckplan("职业病危害因素检测", "hccheckplan"),
    trainPlans("教育培训", "trainPlans"),
    deviceMaintenance("防护设备/设施维护", "deviceMaintenance"),
    shieldPurchase("个人防护用品采购", "shieldPurchase"),
    sceneInspection("隐患排查", "sceneInspection"),
    emeDrills("应急演练", "emeDrills"),
    pdmonitor("个人剂量监测", "pdmonitor"),
    reform("隐患治理", "reform"),
    tsProject("建设项目三同时工作", "tsProject");


    BusinessTypeEnum(String name, String code) {
        this.name = name;
        this.code = code;
    }

    private String name;
    private String code;

    /**
     * Returns null for a null or unmatched code instead of throwing as valueOf would;
     * getName("reform") gives "隐患治理".
     */
    public static String getName(String code) {
        if (code == null) {
            return null;
        }
        for (BusinessTypeEnum c : BusinessTypeEnum.values()) {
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
     * The setters change the shared constant, so renaming or recoding one here changes what every
     * later lookup sees.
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
