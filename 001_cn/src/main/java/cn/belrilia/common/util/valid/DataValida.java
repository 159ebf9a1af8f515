package cn.belrilia.common.util.valid;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 数据验证注解
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.PARAMETER })
public @interface DataValida {
	/**
	 * 数据名称
	 */
	String name();
	/**
	 * 为空的报错信息
	 */
	String nullErrInfo() default "";
	/**
	 * 是否能为空,默认不能为空
	 */
	boolean nullAble() default false;
	/**
	 * 等值于的值也是空
	 */
	String[] nullStr() default {""};
	/**
	 * 最大长度
	 */
	String maxLength() default "";
	/**
	 * 值最大值
	 */
	String max() default "";
	/**
	 * 值最小值
	 */
	String min() default "";
	/**
	 * 最小长度
	 */
	String minLength() default "";
	/**
	 *  正则类型
	 * @see RegexType
	 */
	RegexType regexType() default RegexType.NONE;
	/**
	 * 正则表达式
	 */
	String regexExpression() default "";	
}
