/*
 * Sends one request with HttpURLConnection and parses the reply body as a net.sf.json JSONObject;
 * post and get differ only in the method name they pass to request. API_URL is read once from the
 * weixin.api.url system property when the class loads, and falls back to the public API host.
 */
package cn.belrilia.common.framework.tencent.weixin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import net.sf.json.JSONObject;

/**
 * 微信接口请求：把 JSON 文本发往接口地址，应答解析为 JSONObject
 */
public class WeiXinHttpUtil {

    /**
     * 微信接口地址前缀，由系统属性 weixin.api.url 设置
     */
    public static final String API_URL = System.getProperty("weixin.api.url", "https://api.weixin.qq.com");

    public static JSONObject post(String url, String data) throws IOException {
        return request("POST", url, data);
    }

    /**
     * data 不为空时作为请求体发出
     */
    public static JSONObject get(String url, String data) throws IOException {
        return request("GET", url, data);
    }

    private static JSONObject request(String method, String url, String data) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Ten-second connect and read timeouts bound each call, and a timeout surfaces as an
        // IOException.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setRequestMethod(method);
        // The body is written as UTF-8 JSON whenever data is non-null, for GET as well as POST.
        if (data != null) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(data.getBytes(StandardCharsets.UTF_8));
            }
        }
        // For status 400 or above the error stream is read, so a JSON error reply is still parsed;
        // a null error stream leaves the body empty.
        try (InputStream in = conn.getResponseCode() >= HttpURLConnection.HTTP_BAD_REQUEST ? conn.getErrorStream() : conn.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                in.transferTo(body);
            }
            return JSONObject.fromObject(body.toString(StandardCharsets.UTF_8.name()));
        } finally {
            // disconnect runs whether the body was read or reading failed.
            conn.disconnect();
        }
    }
}
