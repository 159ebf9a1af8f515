/*
 * Video customer message whose body carries media_id, thumb_media_id, title and description; the
 * base class places it under the video key.
 */
package cn.belrilia.common.framework.tencent.weixin.vo.customer;

import net.sf.json.JSONObject;

/**
 * 客服消息：video
 */
public class WxCustomerVideoMsg extends WxCustomerMsg {

    private final String mediaId;
    private final String thumbMediaId;
    private final String title;
    private final String description;

    public WxCustomerVideoMsg(String touser, String mediaId, String thumbMediaId, String title, String description) {
        super(touser, "video");
        this.mediaId = mediaId;
        this.thumbMediaId = thumbMediaId;
        this.title = title;
        this.description = description;
    }

    @Override
    protected JSONObject body() {
        JSONObject body = new JSONObject();
        body.put("media_id", mediaId);
        // The two media ids use snake-case keys, while title and description keep their field
        // names.
        body.put("thumb_media_id", thumbMediaId);
        body.put("title", title);
        body.put("description", description);
        return body;
    }
}
