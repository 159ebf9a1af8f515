/*
 * Checks strings against precompiled patterns, and every method returns false for null. The
 * whole-string checks use matches. The special-character and Chinese checks use find, so one
 * occurrence anywhere is enough.
 */
package cn.belrilia.common.util.valid;

import java.util.regex.Pattern;

/**
 * 正则校验
 */
public class RegexUtils {

    /**
     * Positive integers without leading zeros: "10" passes, while "0" and "010" fail.
     */
    private static final Pattern NUMBER = Pattern.compile("^[1-9]\\d*$");

    /**
     * An optional minus followed by digits. Leading zeros are allowed, so "-007" passes.
     */
    private static final Pattern INTEGER = Pattern.compile("^-?\\d+$");

    private static final Pattern SPECIAL_CHAR = Pattern.compile(
            "[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?\\\\！￥…（）—【】‘；：”“’。，、？]");

    /**
     * Covers the CJK Unified Ideographs range U+4E00 to U+9FA5.
     */
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /**
     * Four dot-separated octets, each 0 to 255 with no leading zero, so an octet of 256 or 01
     * fails.
     */
    private static final Pattern IP = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

    /**
     * Eleven digits starting with 1, with a second digit of 3 to 9.
     */
    private static final Pattern PHONE_NUMBER = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 正整数
     */
    public static boolean isNumber(String value) {
        return value != null && NUMBER.matcher(value).matches();
    }

    /**
     * 整数
     */
    public static boolean isInteger(String value) {
        return value != null && INTEGER.matcher(value).matches();
    }

    /**
     * 含有特殊字符
     */
    public static boolean hasSpecialChar(String value) {
        return value != null && SPECIAL_CHAR.matcher(value).find();
    }

    /**
     * 含有中文字符
     */
    public static boolean isChinese2(String value) {
        return value != null && CHINESE.matcher(value).find();
    }

    public static boolean isEmail(String value) {
        return value != null && EMAIL.matcher(value).matches();
    }

    public static boolean isIp(String value) {
        return value != null && IP.matcher(value).matches();
    }

    /**
     * 手机号
     */
    public static boolean isPhoneNumber(String value) {
        return value != null && PHONE_NUMBER.matcher(value).matches();
    }
}
