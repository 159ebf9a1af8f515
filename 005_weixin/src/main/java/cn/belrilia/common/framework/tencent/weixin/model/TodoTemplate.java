/*
 * Serializable holder, with Lombok-generated accessors, for a to-do template message: the
 * recipient openId, template id, jump link, content text and an access token.
 */
package cn.belrilia.common.framework.tencent.weixin.model;

import java.io.Serializable;

import lombok.Data;

/**
 * 待办模板消息
 */
@Data
public class TodoTemplate implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * 消息接收者
     */
    private String openId;
    /**
     * 模板消息id
     */
    private String templateId;
    /**
     * 跳转链接
     */
    private String jumpUrl;
    /**
     * 待办内容
     */
    private String content;
    /**
     * access_token
     */
    private String accessToken;
}
