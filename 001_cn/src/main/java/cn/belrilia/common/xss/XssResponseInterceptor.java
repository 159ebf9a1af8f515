/*
 * Replaces each model value with its XssUtils.deepClean result after a handler runs, unless
 * xss.response.enable is false (its default) or there is no ModelAndView.
 */
package cn.belrilia.common.xss;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.ModelAndView;

public class XssResponseInterceptor implements HandlerInterceptor {

    @Value("${xss.response.enable:false}")
    private Boolean responseEnable;

    @Override
    public void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler, ModelAndView modelAndView) {
        // 判断是否需要对响应内容进行处理
        if (responseEnable != null && !responseEnable) {
            return;
        }

        if (null == modelAndView) {
            return;
        }

        // Storing the result matters: deepClean returns a new object for a String or a read-only
        // map rather than changing it in place.
        modelAndView.getModel().replaceAll((key, value) -> XssUtils.deepClean(value));
    }
}
