package cn.belrilia.common.annotation.excel;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 导入校验解析注解-字段,该字段在excel中可占多个列
 *
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ImportCol {
    /**
     * 获取excel列对应metaData 可以有多个
     */
    ColMetaData[] colMetaData();

    /**
     * 排序号
     */
    int sortNo() default 0;

}
