/*
 * Converts superscript digits back to plain digits. Each constant pairs a digit with its
 * superscript form; getCharacterByCode maps one superscript to its digit, and replaceAllCode
 * rewrites a whole string, so "m²" becomes "m2".
 */
package cn.belrilia.common.framework.enums;

import com.fasterxml.jackson.annotation.JsonFormat;

import org.apache.commons.lang3.StringUtils;

@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum SquareCharEnum {
	zero("0","º"),
	one("1","¹"),
	two("2","²"),
	three("3","³"),
	four("4","⁴"),
	five("5","⁵"),
	six("6","⁶"),
	seven("7","⁷"),
	eight("8","⁸"),
	nine("9","⁹");
	
	private String character;
	private String code;
	
	private SquareCharEnum(String character, String code){
		this.character = character;
		this.code = code;
	}
	
	/**
	 * Exact match on a single superscript character; returns null for null, empty or unknown
	 * input.
	 */
	public static String getCharacterByCode(String code){
		if(StringUtils.isEmpty(code)){
			return null;
		}
		for (SquareCharEnum square : SquareCharEnum.values()) {
			if(square.getCode().equals(code)){
				return square.getCharacter();
			}
		}
		return null;
	}
	
	/**
	 * Returns "" for null or empty input.
	 */
	public static String replaceAllCode(String str){
		if(StringUtils.isEmpty(str)){
			return "";
		}
		// No early return here, and order does not matter, since the digits put in are never
		// themselves codes.
		for (SquareCharEnum square : SquareCharEnum.values()) {
			str = str.replace(square.getCode(), square.getCharacter());
		}
		return str;
	}
	
	public String getCharacter() {
		return character;
	}

	public void setCharacter(String character) {
		this.character = character;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
	
}
