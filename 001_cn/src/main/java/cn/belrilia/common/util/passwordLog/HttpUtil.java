/*
 * An eager singleton wrapping Hutool's HTTP GET. getInstance returns the single instance, and
 * sendHttpGet returns the response body as text.
 */
package cn.belrilia.common.util.passwordLog;

/**
 * HTTP 请求工具类
 */
public class HttpUtil {

    private static final HttpUtil INSTANCE = new HttpUtil();

    private HttpUtil() {
    }

    public static HttpUtil getInstance() {
        return INSTANCE;
    }

    /**
     * 发送 GET 请求，返回响应内容
     */
    public String sendHttpGet(String url) {
        return cn.hutool.http.HttpUtil.get(url);
    }
}
