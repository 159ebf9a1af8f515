package cn.belrilia.common.framework.tencent.weixin.vo.customer;

import net.sf.json.JSONObject;

/**
 * 客服消息：image
 */
public class WxCustomerImageMsg implements WxCustomer {

    private final String touser;
    private final String mediaId;

    public WxCustomerImageMsg(String touser, String mediaId) {
        this.touser = touser;
        this.mediaId = mediaId;
    }

    @Override
    public String getJson() {
        JSONObject body = new JSONObject();
        body.put("media_id", mediaId);
        JSONObject json = new JSONObject();
        json.put("touser", touser);
        json.put("msgtype", "image");
        json.put("image", body);
        return json.toString();
    }
}
