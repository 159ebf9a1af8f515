/*
 * Marks a handler for RepeatUrlFormInterceptor; delaySeconds is how long an identical request by
 * the same user counts as a repeat.
 */
package cn.belrilia.common.framework.web.repeatform;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface RepeatUrlFormData{
    /**
     * 延时的秒数
     */
    int delaySeconds() default 5;
}
