/*
 * Spring MVC interceptor that rejects cross-site requests. It compares the host in the Origin
 * header, or in the Referer header when Origin is blank, with the server name and with the
 * comma-separated allowedDomains property. A mismatch sets status 403 and stops the chain. Static
 * resource handlers pass, and so do requests that carry neither header.
 */
package cn.belrilia.common.interprecetor;

import cn.belrilia.common.util.StringUtils;

import java.net.URI;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;
import org.springframework.web.servlet.resource.ResourceHttpRequestHandler;

/**
 * 描述：防止csrf攻击（基于headers校验
 *
 */
public class CsrfInterceptor extends HandlerInterceptorAdapter {

    protected Logger logger = LoggerFactory.getLogger(this.getClass());

    @Value("${allowedDomains}")     //允许访问该站点的其他站点地址(多个站点则逗号分隔)
    private String allowedDomains;

    @Override
    public boolean preHandle(HttpServletRequest request,
                             HttpServletResponse response,
                             Object handler) throws Exception {
        //附件类放行
        if (handler instanceof ResourceHttpRequestHandler) {
            return true;
        }

        // The list is parsed again from the property on every request. Entries must be bare host
        // names without a scheme, because they are compared with the value URI.getHost returns.
        List<String> allowedDomainList = StringUtils.parseToStringList(allowedDomains, ",");

        String origin = request.getHeader("Origin");
        String referer = request.getHeader("Referer");
        String serverName = request.getServerName();

        //校验Origin标头
        if (StringUtils.isNotBlank(origin)) {
            // A malformed Origin makes new URI throw URISyntaxException out of preHandle. An
            // Origin of "null" has no host, so getHost is null, both checks fail and the request
            // gets 403.
            String originDomain = new URI(origin).getHost();
            if (serverName.equalsIgnoreCase(originDomain) || allowedDomainList.contains(originDomain)) { //允许的站点
                //放行
            } else {
                response.setStatus(HttpServletResponse.SC_FORBIDDEN);
                logger.error("csrf攻击拦截--origin:{}, serverName:{}", origin, serverName);
                return false;
            }
        }

        //如果Origin标头为空，则检查Referer标头。
        if (StringUtils.isBlank(origin) && StringUtils.isNotBlank(referer)) {
            String refererDomain = new URI(referer).getHost();

            if (serverName.equalsIgnoreCase(refererDomain) || allowedDomainList.contains(refererDomain)) {    //允许的站点
                //放行
            } else {
                response.setStatus(HttpServletResponse.SC_FORBIDDEN);
                logger.error("csrf攻击拦截--referer:{}, serverName:{}", referer, serverName);
                return false;
            }
        }

        //其他情况放行
        return true;
    }
}
