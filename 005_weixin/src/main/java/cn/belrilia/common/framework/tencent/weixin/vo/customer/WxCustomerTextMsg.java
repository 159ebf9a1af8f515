package cn.belrilia.common.framework.tencent.weixin.vo.customer;

import net.sf.json.JSONObject;

/**
 * 客服消息：text
 */
public class WxCustomerTextMsg implements WxCustomer {

    private final String touser;
    private final String content;

    public WxCustomerTextMsg(String touser, String content) {
        this.touser = touser;
        this.content = content;
    }

    @Override
    public String getJson() {
        JSONObject body = new JSONObject();
        body.put("content", content);
        JSONObject json = new JSONObject();
        json.put("touser", touser);
        json.put("msgtype", "text");
        json.put("text", body);
        return json.toString();
    }
}
