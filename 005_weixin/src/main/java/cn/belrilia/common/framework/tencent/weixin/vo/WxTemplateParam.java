/*
 * Holds the inputs for a template message: template id, jump link, first line, keyword values and
 * remark, with each text color preset to a hex code.
 */
package cn.belrilia.common.framework.tencent.weixin.vo;

import java.io.Serializable;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString for every field.
 */
@Data
public class WxTemplateParam implements Serializable {

    private static final long serialVersionUID = 8967756651270915640L;
    private String template_id;
    private String topcolor = "#743A3A";//顶部颜色
    private String jumpUrl;
    private String first_DATA;
    private String first_DATA_color = "#173177";//第一行详请字体颜色
    private String[] keyword_DATA;
    private String keyword_DATA_color = "#173177";//关键字详情色
    private String remark_DATA;
    private String remark_DATA_color = "#173177";//备注详情色
}
