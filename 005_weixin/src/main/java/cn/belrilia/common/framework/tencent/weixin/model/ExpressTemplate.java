/*
 * Carries the fields of one express-logistics template message as strings, with Lombok-generated
 * accessors: template id, recipient openId, access token, jump link, and the heading, stage name,
 * tracking number, send date, goods and remark texts.
 */
package cn.belrilia.common.framework.tencent.weixin.model;

import java.io.Serializable;

import lombok.Data;

/**
 * 快递物流模板消息
 */
@Data
public class ExpressTemplate implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 模板消息id
     */
    private String templateId;
    /**
     * 消息接收者
     */
    private String openId;
    /**
     * access_token
     */
    private String accessToken;
    /**
     * 跳转链接
     */
    private String jumpUrl;
    /**
     * 抬头信息
     */
    private String decript;
    /**
     * 环节名称
     */
    private String expressName;
    /**
     * 物流单号
     */
    private String expressNO;
    /**
     * 发货日期
     */
    private String sendDate;
    /**
     *  快递信息
     */
    private String expressGoods;
    /**
     * 备注信息
     */
    private String remark;

}
