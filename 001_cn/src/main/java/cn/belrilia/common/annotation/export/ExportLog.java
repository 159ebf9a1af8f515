package cn.belrilia.common.annotation.export;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 下载日志
 *
 */
@Target(ElementType.METHOD)
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface ExportLog {

    /**
     * 业务类型
     */
    ExportBusinessType businessType() default ExportBusinessType.UNDEFINED;

}
