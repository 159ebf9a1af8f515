/*
 * Looks up the HTTP request bound to the current thread through Spring's RequestContextHolder.
 */
package cn.belrilia.common.util;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Servlet 工具类
 */
public class ServletsUtil {

    /**
     * 当前线程的请求，不在请求中时为 null
     */
    public static HttpServletRequest getRequest() {
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        // The instanceof check also covers a null holder. Calls from outside a servlet request,
        // such as from a plain thread, therefore get null.
        if (attributes instanceof ServletRequestAttributes) {
            return ((ServletRequestAttributes) attributes).getRequest();
        }
        return null;
    }
}
