/*
 * Music customer message whose body holds the title, the description, the two music links and the
 * thumbnail media id, all fixed at construction.
 */
package cn.belrilia.common.framework.tencent.weixin.vo.customer;

import net.sf.json.JSONObject;

/**
 * 客服消息：music
 */
public class WxCustomerMusicMsg extends WxCustomerMsg {

    private final String title;
    private final String description;
    private final String musicurl;
    private final String hqmusicurl;
    private final String thumbMediaId;

    public WxCustomerMusicMsg(String touser, String title, String description, String musicurl, String hqmusicurl, String thumbMediaId) {
        super(touser, "music");
        this.title = title;
        this.description = description;
        this.musicurl = musicurl;
        this.hqmusicurl = hqmusicurl;
        this.thumbMediaId = thumbMediaId;
    }

    @Override
    protected JSONObject body() {
        JSONObject body = new JSONObject();
        body.put("title", title);
        body.put("description", description);
        body.put("musicurl", musicurl);
        body.put("hqmusicurl", hqmusicurl);
        // The field thumbMediaId is written under the snake-case key thumb_media_id, while the
        // other keys match their field names.
        body.put("thumb_media_id", thumbMediaId);
        return body;
    }
}
