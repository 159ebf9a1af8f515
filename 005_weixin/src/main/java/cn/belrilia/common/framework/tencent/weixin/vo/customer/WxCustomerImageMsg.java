/*
 * Image customer message: the base class writes msgtype image, and this body supplies only
 * media_id.
 */
package cn.belrilia.common.framework.tencent.weixin.vo.customer;

import net.sf.json.JSONObject;

/**
 * 客服消息：image
 */
public class WxCustomerImageMsg extends WxCustomerMsg {

    private final String mediaId;

    public WxCustomerImageMsg(String touser, String mediaId) {
        super(touser, "image");
        this.mediaId = mediaId;
    }

    @Override
    protected JSONObject body() {
        JSONObject body = new JSONObject();
        body.put("media_id", mediaId);
        return body;
    }
}
