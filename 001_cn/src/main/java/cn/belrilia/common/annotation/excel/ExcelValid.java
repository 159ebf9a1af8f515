/*
 * Runtime annotation on fields that configures Excel import checks: whether a simple check and a
 * blank check apply, the error messages, and a premise property name with its listed values.
 */
package cn.belrilia.common.annotation.excel;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * excel校验注解
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ExcelValid {
    /**
     * 是否需要简单校验
     */
    boolean simple();

    /**
     * 是否需要进行空值校验
     */
    boolean needCheckBlank() default true;
    /**
     * 错误信息
     */
    String[] errMsg() default {"为必填"};

    /**
     * 前提属性名
     */
    String premiseProperty() default "";

    /**
     * 前提属性值
     */
    String [] premisePropertyVal() default {""};

    // Defaults to true; unlike the other members it carries no description here.
    boolean needSecondMsg() default true;






}
