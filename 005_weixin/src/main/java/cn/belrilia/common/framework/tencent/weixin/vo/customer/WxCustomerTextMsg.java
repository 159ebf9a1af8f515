/*
 * Text customer message whose body holds only the content string, which the base class nests under
 * the text key.
 */
package cn.belrilia.common.framework.tencent.weixin.vo.customer;

import net.sf.json.JSONObject;

/**
 * 客服消息：text
 */
public class WxCustomerTextMsg extends WxCustomerMsg {

    private final String content;

    public WxCustomerTextMsg(String touser, String content) {
        super(touser, "text");
        this.content = content;
    }

    @Override
    protected JSONObject body() {
        JSONObject body = new JSONObject();
        body.put("content", content);
        return body;
    }
}
