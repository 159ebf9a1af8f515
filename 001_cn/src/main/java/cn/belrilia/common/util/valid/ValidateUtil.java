/*
 * Validates an object's fields against their DataValida annotations by reflection and gathers one
 * message per checked field. valid collects the declared fields of the object's class and its
 * superclasses and picks the annotated ones: all of them, or only those named. It passes each to
 * validate, which runs the checks in a fixed order and returns the first failing message, or ""
 * when the field passes. The result is a set, so equal messages, including the "" of passing
 * fields, collapse into one entry.
 */
package cn.belrilia.common.util.valid;

import cn.belrilia.common.util.StringUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ValidateUtil {
	static Logger logger = LoggerFactory.getLogger(ValidateUtil.class);

	/**
	 * 验证对象 的指定字段
	 * @param object
	 * @param fieldsArr
	 * @return
	 */
	public static Set<String> valid(Object object, String... fieldsArr) {
		if (object == null) {
			return Collections.emptySet();
		}
		// An empty name list means every annotated field is checked, as isNeedValide shows.
		HashSet<String> validFieldSet = new HashSet<String>(Arrays.asList(fieldsArr));
		@SuppressWarnings("rawtypes")
		Class tmpClass = object.getClass();
		List<Field> fieldList = new ArrayList<Field>();
		// Walks up the class hierarchy so inherited private fields are validated too; the walk
		// stops before Object, whose fields are never added.
		for (; tmpClass != null;) {//当父类为null的时候说明到达了最上层的父类(Object类).
			if (tmpClass.getName().toLowerCase().equals("java.lang.object")) {//若到了Object类则跳出循环
				break;
			}
			fieldList.addAll(Arrays.asList(tmpClass.getDeclaredFields()));
			tmpClass = tmpClass.getSuperclass(); //得到父类,然后赋给自己
		}
		Set<String> validResult = new HashSet<String>();
		for (Field field : fieldList) {
			// Access is opened so private fields can be read, then closed again after the check.
			field.setAccessible(true);
			if (isNeedValide(field, validFieldSet)) {
				try {
					String result = validate(field, object);
					validResult.add(result);
				} catch (IllegalArgumentException | IllegalAccessException e) {
					logger.error("数据验证出错："+e.getMessage());
				}
			}
			field.setAccessible(false);
		}
		return validResult;
	}

	/**
	 * A field is chosen only if it carries DataValida and the name set is empty or contains its
	 * name.
	 */
	private static boolean isNeedValide(Field field, HashSet<String> validFieldSet) {
		DataValida dataValida = field.getAnnotation(DataValida.class);
		if (dataValida == null) {
			return false;
		}
		if (CollectionUtils.isEmpty(validFieldSet)) {
			return true;
		}
		if (validFieldSet.contains(field.getName())) {
			return true;
		}
		return false;
	}

	private static String validate(Field field, Object object) throws IllegalAccessException {
		// Each call reads its own annotation, so threads validating at once never share one.
		DataValida dataValida = field.getAnnotation(DataValida.class);
		Object value = field.get(object);
		if (dataValida == null) {
			return "";
		}
		// A blank name falls back to the field's own name in the messages.
		String name = dataValida.name().equals("") ? field.getName() : dataValida.name();
		if (!dataValida.nullAble()) {
			if (value == null || StringUtils.isBlank(value.toString())) {
				if(StringUtils.isNotBlank(dataValida.nullErrInfo())){
					return dataValida.nullErrInfo();
				}
				return name + "不能为空";
			}
			// From here a non-nullable value is compared as text, so nullStr entries such as ""
			// also count as empty for non-string fields.
			value = value.toString();
			for (String v : dataValida.nullStr()) {
				if (value.equals(v)) {
					return name + "不能为空";
				}
			}
		}
		// Each limit applies only when RegexUtils.isNumber accepts its attribute text; for
		// example, maxLength "4" with value "abcde" gives length 5 > 4, so "…长度不能超过4" is returned.
		if (RegexUtils.isNumber(dataValida.maxLength())) {
			int maxLength = Integer.valueOf(dataValida.maxLength());
			if (value != null && (value.toString().length() > maxLength)) {
				return name + "长度不能超过" + dataValida.maxLength();
			}
		}
		if (RegexUtils.isNumber(dataValida.minLength())) {
			int minLength = Integer.valueOf(dataValida.minLength());
			// A null value fails minLength even when nullAble is true, because this check runs
			// before the null exit below.
			if (value == null || (value.toString().length() < minLength)) {
				return name + "长度不能小于" + dataValida.minLength();
			}
		}
		// A null that got this far is allowed, so the value checks below do not apply.
		if (value == null) {
			return "";
		}
		if (RegexUtils.isNumber(dataValida.max())) {
			if (!RegexUtils.isInteger(value.toString())) {
				return name + "不是整数";
			}
			// Both sides are parsed as Long; with max "100" and value "150", 100 < 150, so the
			// message is "…不能大于100".
			if (Long.valueOf(dataValida.max()) < Long.valueOf(value.toString())) {
				return name + "不能大于" + dataValida.max();
			}
		}
		if (RegexUtils.isNumber(dataValida.min())) {
			if (!RegexUtils.isInteger(value.toString())) {
				return name + "不是整数";
			}
			if (Long.valueOf(dataValida.min()) > Long.valueOf(value.toString())) {
				return name + "不能小于" + dataValida.min();
			}
		}
		if (dataValida.regexType() != RegexType.NONE) {
			switch (dataValida.regexType()) {
			case SPECIALCHAR:
				if (RegexUtils.hasSpecialChar(value.toString())) {
					return name + "不能含有特殊字符";
				}
				break;
			case CHINESE:
				if (RegexUtils.isChinese2(value.toString())) {
					return name + "不能含有中文字符";
				}
				break;
			case EMAIL:
				if (!RegexUtils.isEmail(value.toString())) {
					return name + "地址格式不正确";
				}
				break;
			case IP:
				if (!RegexUtils.isIp(value.toString())) {
					return name + "地址格式不正确";
				}
				break;
			case NUMBER:
				if (!RegexUtils.isNumber(value.toString())) {
					return name + "不是正整数";
				}
				break;
			case INTEGER:
				if (!RegexUtils.isInteger(value + "")) {
					return name + "不是整数";
				}
				break;
			case PHONENUMBER:
				if (!RegexUtils.isPhoneNumber(value.toString())) {
					return name + "有误";
				}
			default:
				break;
			}
		}
		if (!dataValida.regexExpression().equals("")) {
			// String.matches requires the whole value to match the expression, not just a part of
			// it.
			if (!value.toString().matches(dataValida.regexExpression())) {
				return name + "格式不正确";
			}
		}
		return "";
	}

}
