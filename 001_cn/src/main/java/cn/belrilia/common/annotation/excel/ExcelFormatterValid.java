package cn.belrilia.common.annotation.excel;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于校验excel字段格式是否正确
 *
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ExcelFormatterValid {

    /**
     * 正则表达式
     * 1. 身份证：[1-9]\d{5}(18|19|20)\d{2}(0\d|10|11|12)(0[1-9]|[1-2]\d|30|31)\d{3}[\d|x|X]
     * <p>2. 时间：
     * (\d{4}-(02-((0[1-9])|(1[0-9])|(2[0-8]))|((04|06|09|11)-((0[1-9])|(([1-2]\d)|30)))|((01|03|05|07|08|10|12)-((0[1-9])|(([1-2]\d)|3[0-1])))))
     * <p>3. 手机号：
     * (0?(13|14|15|18|17)[0-9]{9})
     */
    String regexExp();

    /**
     * 错误信息
     */
    String[] errMsg() default {"格式不正确"};
}
