package cn.belrilia.common.framework.tencent.weixin.vo.customer;

import net.sf.json.JSONObject;

/**
 * 客服消息：music
 */
public class WxCustomerMusicMsg implements WxCustomer {

    private final String touser;
    private final String title;
    private final String description;
    private final String musicurl;
    private final String hqmusicurl;
    private final String thumbMediaId;

    public WxCustomerMusicMsg(String touser, String title, String description, String musicurl, String hqmusicurl, String thumbMediaId) {
        this.touser = touser;
        this.title = title;
        this.description = description;
        this.musicurl = musicurl;
        this.hqmusicurl = hqmusicurl;
        this.thumbMediaId = thumbMediaId;
    }

    @Override
    public String getJson() {
        JSONObject body = new JSONObject();
        body.put("title", title);
        body.put("description", description);
        body.put("musicurl", musicurl);
        body.put("hqmusicurl", hqmusicurl);
        body.put("thumb_media_id", thumbMediaId);
        JSONObject json = new JSONObject();
        json.put("touser", touser);
        json.put("msgtype", "music");
        json.put("music", body);
        return json.toString();
    }
}
