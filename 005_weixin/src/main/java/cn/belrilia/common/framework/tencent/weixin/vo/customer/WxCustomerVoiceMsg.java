package cn.belrilia.common.framework.tencent.weixin.vo.customer;

import net.sf.json.JSONObject;

/**
 * 客服消息：voice
 */
public class WxCustomerVoiceMsg extends WxCustomerMsg {

    private final String mediaId;

    public WxCustomerVoiceMsg(String touser, String mediaId) {
        super(touser, "voice");
        this.mediaId = mediaId;
    }

    @Override
    protected JSONObject body() {
        JSONObject body = new JSONObject();
        body.put("media_id", mediaId);
        return body;
    }
}
