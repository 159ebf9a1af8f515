/*
 * Spring injects the application context into a static field at startup. Code outside the
 * container can then look up beans by type through the static getBean.
 */
package cn.belrilia.common.util;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * 保存 Spring 上下文，供非 Spring 管理的类取得 Bean
 */
@Component
public class SpringContextHolder implements ApplicationContextAware {

    /**
     * Static and unset until Spring calls setApplicationContext; getBean called before that
     * returns null.
     */
    private static ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext context) throws BeansException {
        SpringContextHolder.applicationContext = context;
    }

    /**
     * 按类型取得 Bean；没有上下文或没有该 Bean 时返回 null
     */
    public static <T> T getBean(Class<T> requiredType) {
        if (applicationContext == null) {
            return null;
        }
        try {
            return applicationContext.getBean(requiredType);
        } catch (BeansException e) {
            return null;
        }
    }
}
