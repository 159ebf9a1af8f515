package cn.belrilia.common.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 自定义操作日志记录注解
 *
 */
@Target(ElementType.METHOD)
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface Log {


    /**
     * 日志类型
     */
    byte type() default 2;


    /**
     * 操作模块
     */
    LogConstans module() default LogConstans.OTHER;

    /**
     * 描述
     */
    String title() default "";

    /**
     * 部分参数不保存至日志
     */
    String noSaveWhere() default "";

}
