package cn.belrilia.common.core.utils;

import jakarta.servlet.http.HttpServletRequest;

import java.util.HashMap;
import java.util.Map;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Servlet 工具类
 */
public class ServletUtils {

    /**
     * 当前线程的请求，不在请求中时为 null
     */
    public static HttpServletRequest getRequest() {
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        if (attributes instanceof ServletRequestAttributes) {
            return ((ServletRequestAttributes) attributes).getRequest();
        }
        return null;
    }

    /**
     * 请求参数，多值以逗号连接；请求为 null 时为空映射
     */
    public static Map<String, String> getParamMap(HttpServletRequest request) {
        Map<String, String> params = new HashMap<>();
        if (request == null) {
            return params;
        }
        request.getParameterMap().forEach((key, values) -> params.put(key, String.join(",", values)));
        return params;
    }
}
