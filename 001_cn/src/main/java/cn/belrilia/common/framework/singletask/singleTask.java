/*
 * Marks a method for SingleTaskAspect: expressions choose the argument values that make up the
 * lock key, and singleTaskPolicy decides what a concurrent duplicate call does.
 */
package cn.belrilia.common.framework.singletask;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface singleTask {


    /**
     * 表达式，OGNL表达式
     * 用于针对入参表达式的格式，获取任务单id
     */
    String[] expressions() default {};


    /**
     * 单任务策略
     * 注意：这里针对合并请求的业务逻辑
     */
    SingleTaskPolicyEnum singleTaskPolicy() default SingleTaskPolicyEnum.AbortPolicy;
}
