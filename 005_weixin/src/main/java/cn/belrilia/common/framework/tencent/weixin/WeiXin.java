/*
 * Fetches an official account's access_token with a GET to the token path under
 * WeiXinHttpUtil.API_URL. The app id and secret are URL-encoded into the query string.
 */
package cn.belrilia.common.framework.tencent.weixin;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import net.sf.json.JSONObject;

/**
 * 微信基础接口
 */
public class WeiXin {

    private static final String token_path = WeiXinHttpUtil.API_URL + "/cgi-bin/token";

    /**
     * 取得公众号的 access_token，接口报错时抛出异常
     */
    public static String getAccess_token(String appId, String appSecret) throws Exception {
        String url = token_path + "?grant_type=client_credential&appid=" + URLEncoder.encode(appId, StandardCharsets.UTF_8)
                + "&secret=" + URLEncoder.encode(appSecret, StandardCharsets.UTF_8);
        JSONObject json = WeiXinHttpUtil.get(url, null);
        // An error reply is still parsed as JSON, so a missing access_token, not the HTTP status,
        // marks the failure, and the whole reply goes into the exception message.
        if (!json.containsKey("access_token")) {
            throw new IllegalStateException("获取access_token失败：" + json);
        }
        return json.getString("access_token");
    }
}
