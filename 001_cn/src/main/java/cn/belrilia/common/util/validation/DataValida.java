package cn.belrilia.common.util.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 数据验证注解 <br/>
 * 使用说明: <br/>
 * 如{@code @DataValida(maxLength = "4",minLength = "2", name = "姓名" ,regexType = RegexType.NUMBER)} //
 *  private String contactName;
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.PARAMETER })

public @interface DataValida {
	/**
	 * 是否能为空,默认能为空
	 */
	boolean nullAble() default true;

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
	 * 数据名称
	 */
	String name() default "";
	/**
	 *  正则类型
	 * @see cn.belrilia.common.util.validation.RegexType
	 */
	RegexType regexType() default RegexType.NONE;
	/**
	 * 正则表达式
	 */
	String regexExpression() default "";

	/**
	 * 分组信息
	 * @return
	 */
	String[] group() default "all";
}
