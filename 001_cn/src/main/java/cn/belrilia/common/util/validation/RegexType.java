package cn.belrilia.common.util.validation;

/**
 * Fixed check types for the validation package's DataValida; NONE means none.
 */
public enum RegexType {
	NONE,
	/**
	 * 特殊字符检测
	 */
	SPECIALCHAR,
	/**
	 * 中文字符检测
	 */
	CHINESE,
	/**
	 * Email检测
	 */
	EMAIL,
	/**
	 * IP 检测
	 */
	IP,
	/**
	 * 正整数检测
	 */
	NUMBER,
	/**
	 * 整数检测
	 */
	INTEGER,
	/**
	 * 手机号检测
	 */
	PHONENUMBER
}
