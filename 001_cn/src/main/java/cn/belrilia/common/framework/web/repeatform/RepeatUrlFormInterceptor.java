/*
 * Spring MVC interceptor that turns away repeated submissions and, when enabled, redirects
 * requests during a daily time window. preHandle checks the window first. For handler methods
 * annotated with RepeatUrlFormData it then calls repeatDataValidator, which keys an Ehcache entry
 * by request URI plus the Shiro principal. That entry holds the parameters from convertMap and
 * lives for delaySeconds. A request with the same key and equal parameters inside that time is
 * rejected. init must create the cache before any request arrives.
 */
package cn.belrilia.common.framework.web.repeatform;

import cn.belrilia.common.framework.database.persistence.ResponseData;
import cn.belrilia.common.framework.enums.ResponseStateEnum;
import cn.belrilia.common.framework.mapper.JsonMapper;
import cn.belrilia.common.util.date.DateUtil;

import java.io.IOException;
import java.lang.reflect.Method;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.annotation.PostConstruct;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.shiro.SecurityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.HandlerInterceptor;

/**
 * 重复请求拦截器
 *
 */
public class RepeatUrlFormInterceptor implements HandlerInterceptor {

    private static final Logger log = LoggerFactory.getLogger(RepeatUrlFormInterceptor.class);

    /**
     * Built once when the class loads; every rejected ResponseBody call gets this same JSON
     * warning body.
     */
    private static final String repeatText = JsonMapper.toJsonString(new ResponseData<>(ResponseStateEnum.warning, "请勿重复操作！"));

    @Autowired
    private CacheManager cacheManager;

    private static final String REPEAT_SUBMIT_CACHE = "repeatSubmitCache";

    /**
     * A request parameter that lists, comma-separated, more parameter names to leave out of the
     * comparison.
     */
    private static final String EXCLUTE_PARAM = "excluteParam";

    /**
     * 在项目中配置
     * 全局开关
     */
    private boolean enable;
    /**
     * start and end are times of day in HH:mm:ss, joined to today's date before parsing; jumpUrl
     * is where requests inside the window are sent.
     */
    private String start;
    private String end;
    private String jumpUrl;

    Cache repeatsubmitcache = null;

    /**
     * Static, so all interceptor instances share it; only the write lock is used, which makes each
     * cache check-and-put one atomic step.
     */
    private static ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    @PostConstruct
    public void init(){
        repeatsubmitcache = cacheManager.getCache(REPEAT_SUBMIT_CACHE);

        // addCache with only a name creates the cache from the CacheManager's default
        // configuration.
        if (repeatsubmitcache == null) {
            cacheManager.addCache(REPEAT_SUBMIT_CACHE);
            repeatsubmitcache = cacheManager.getCache(REPEAT_SUBMIT_CACHE);
        }
    }

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        if (enable) {
            //获取当前日期
            LocalDateTime now = LocalDateTime.now();
            String nowDate = DateUtil.getNowDate("yyyy-MM-dd");
            //获取解析日期
            LocalDateTime startDate = DateUtil.parseDateTime(nowDate + " " + start, "yyyy-MM-dd HH:mm:ss");
            LocalDateTime endDate = DateUtil.parseDateTime(nowDate + " " + end, "yyyy-MM-dd HH:mm:ss");
            //处于配置的时间段内，转向跳转地址
            if (now.isAfter(startDate) && now.isBefore(endDate)) {
                //转道
                response.sendRedirect(jumpUrl);
                //禁用
                return false;
            }
        }

        // Only controller methods are checked; any other kind of handler always passes.
        if (handler instanceof HandlerMethod) {
            HandlerMethod handlerMethod = (HandlerMethod) handler;
            Method method = handlerMethod.getMethod();
            RepeatUrlFormData annotation = method.getAnnotation(RepeatUrlFormData.class);
            ResponseBody bodytype = method.getAnnotation(ResponseBody.class);
            if (annotation != null) {
                int delaySeconds = annotation.delaySeconds();
                if (repeatDataValidator(request, delaySeconds)) {
                    // ResponseBody methods get a reset output and the JSON warning, and the
                    // request is still rejected if writing fails; other methods get no body, only
                    // a log line.
                    if (bodytype != null) {
                        try {
                            response.reset();
                            response.setContentType("application/json");
                            response.setCharacterEncoding("utf-8");
                            response.getWriter().print(repeatText);
                        } catch (IOException e) {
                            // do nothing
                        }
                    } else {
                        log.info("重复请求被拦截，该请求不往下执行...url:{}, 用户：{}",
                                request.getRequestURI(), getLoginUserName());
                    }
                    return false;
                }
                return true;
            }
            return true;
        }

        return true;
    }

    public boolean repeatDataValidator(HttpServletRequest httpServletRequest, int delaySeconds) {
        Map<String, String> parameterMap = convertMap(httpServletRequest);
        String cacheKey = generateCacheKey(httpServletRequest);

        ReentrantReadWriteLock.WriteLock writeLock = lock.writeLock();
        writeLock.lock();
        try {
            // The get and put run under the write lock, so two simultaneous first requests cannot
            // both find no entry and both pass.
            Element element = repeatsubmitcache.get(cacheKey);
            if (element == null) {
                element = new Element(cacheKey, parameterMap);
                //设置缓存存活时间
                element.setTimeToLive(delaySeconds);
                repeatsubmitcache.put(element);
                return false;
            } else {
                Object objectValue = element.getObjectValue();
                // With different parameters the call passes, but the stored entry is not replaced,
                // so the first request's parameters stay the comparison base until the entry
                // expires.
                if (parameterMap != null && parameterMap.equals(objectValue)) {
                    return true;
                } else {
                    return false;
                }
            }
        } finally {
            writeLock.unlock();
        }
    }

    public Map<String, String> convertMap(HttpServletRequest httpServletRequest) {
        Map<String, String[]> parameterMap = new HashMap<String, String[]>(httpServletRequest.getParameterMap());
        //1.将参数去除之后转换为为字符串
        String excluteParamter = httpServletRequest.getParameter(EXCLUTE_PARAM);
        // A missing or empty excluteParam adds no names, and timestamp is always left out as well;
        // excluteParam itself stays in the map unless it lists itself.
        String[] excluteParamterarr = StringUtils.splitByWholeSeparator(excluteParamter, ",");
        Set<String> excluteParamterSet = new HashSet<String>();
        if (ArrayUtils.isNotEmpty(excluteParamterarr)) {
            excluteParamterSet = new HashSet<String>(Arrays.asList(excluteParamterarr));
        }
        //默认去除掉时间戳
        excluteParamterSet.add("timestamp");

        Map<String, String> resultMap = new HashMap<String, String>();
        if (MapUtils.isNotEmpty(parameterMap)) {
            Set<String> keySet = parameterMap.keySet();
            if (CollectionUtils.isNotEmpty(keySet)) {
                for (String key : keySet) {
                    if (!excluteParamterSet.contains(key)) {
                        String[] strarr = parameterMap.get(key);
                        // Several values for one name are joined by commas, so a=1&a=2&timestamp=9
                        // becomes {a=1,2}.
                        resultMap.put(key, StringUtils.join(strarr, ","));
                    }
                }
            }
        }
        return resultMap;
    }

    private String generateCacheKey(HttpServletRequest httpServletRequest) {
        String url = httpServletRequest.getRequestURI();
        String principal = getLoginUserName();
        // URI and principal are joined with no separator, so /order/save with principal u1 gives
        // /order/saveu1; without a logged-in user the principal is empty and all anonymous
        // requests to one URI share a key.
        return url + principal;
    }

    private String getLoginUserName() {
        Object principal = SecurityUtils.getSubject().getPrincipal();
        if (principal == null) {
            return "";
        }

        return principal.toString();
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
