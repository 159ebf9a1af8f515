/*
 * Adds static helpers on top of commons-lang3 NumberUtils: reading an int from a map, picking a
 * random number in a range, formatting ratios and percentages, and guarded division. The methods
 * share no state. The percentage helpers differ in what they return for zero or null inputs
 * ("0.0%", "100.0%", 0, null or "-"). They also differ in their arithmetic: some use double with
 * DecimalFormat, others BigDecimal through hutool's NumberUtil.
 */
package cn.belrilia.common.util.number;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Map;
import java.util.Random;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * @program: cn.belrilia.common.util.number
 * @description: 自定义数字工具类
 */
public class NumberUtil extends NumberUtils {
    /**
     * 从map中获取int的值
     *
     * @param data         数据
     * @param key          字段名
     * @param defaultValue 默认值
     * @return
     */
    public static int getValueByMap(Map<String, Object> data, String key, int defaultValue) {
        // toInt returns defaultValue when the text is not an int, so "12" gives 12 and "1.5" gives
        // the default. A missing key or null value keeps the default, and a null map throws an
        // exception that is printed and swallowed.
        int result = defaultValue;
        try {
            Object value = data.get(key);
            if (value != null) {
                result = toInt(String.valueOf(value), defaultValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 随机数生成
     *
     * @param min 最小值
     * @param max 最大值
     * @return
     */
    public static int randomRange(int min, int max) {
        Random random = new Random();
        // Both bounds are inclusive: for 3 to 5, nextInt(3) yields 0 to 2, and adding 3 gives 3 to
        // 5. If max is below min the bound is not positive and nextInt throws
        // IllegalArgumentException.
        return random.nextInt(max - min + 1) + min;
    }

    /**
     * @方法名 rateProcessing
     * @description 除法运行
     */
    public static String rateProcessing(int member, int denominator) {
        if (member == 0 || denominator == 0) {
            return "0.0%";
        }
        // member * 100 is computed in int before the division, and DecimalFormat rounds half-even
        // to one digit; 1 over 3 gives 33.333 and then "33.3%".
        double num = (member * 100) / (double) denominator;
        DecimalFormat df = new DecimalFormat("0.0");
        return df.format(num) + "%";
    }

    /**
     * @方法名 rateProcessing1
     * @description 除法运行
     */
    public static String rateProcessing1(int member, int denominator) {
        // A zero member gives "0.0%" even over a zero denominator, while a non-zero member over
        // zero gives "100.0%".
        if (member == 0) {
            return "0.0%";
        } else {
            if (denominator == 0) {
                return "100.0%";
            }
        }
        double num = (member * 100) / (double) denominator;
        DecimalFormat df = new DecimalFormat("0.0");
        return df.format(num) + "%";
    }

    /**
     * @方法名 rateDouble
     * @description 除法运行，结果为百分数（1/2 得 50.0），与 rateProcessing1 一致
     */
    public static Double rateDouble(int member, int denominator) {
        if (member == 0) {
            return 0.0;
        } else {
            if (denominator == 0) {
                return 100.0;
            }
        }
        // member * 100L is multiplied in long, then divided to one decimal half-up: 2 over 3 gives
        // 66.7.
        BigDecimal b1 = new BigDecimal(member * 100L);
        BigDecimal b2 = new BigDecimal(denominator);

        return b1.divide(b2, 1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 判断是否为正整数
     *
     * @param num
     * @return
     */
    public static boolean isPositiveInteger(String num) {
        // Only unsigned digits without a leading zero pass, so "10" is true while "010", "0" and
        // "+5" are false.
        return num == null ? false : num.matches("^[1-9]\\d*$");
    }

    /**
     * 将百分数的字符串表示转换成数字
     *
     * @param value 百分数的字符串形式（比如：80%）
     * @return 表示百分数的数字，无法转换时返回defaultValue
     */
    public static Number percent2Num(String value, double defaultValue) {
        NumberFormat numberFormat = NumberFormat.getPercentInstance();

        try {
            return numberFormat.parse(value);
        } catch (ParseException e) {
            // Unparsable text returns defaultValue boxed as a Double.
            return defaultValue;
        }
    }

    /**
     * 提供(相对)精确的除法运算。当发生除不尽的情况时，由scale参数指定精度，以后的数字按roundingMode舍入。
     * 任一参数为空或为0时返回0。
     *
     * @param v1 被除数
     * @param v2 除数
     * @param scale 表示表示需要精确到小数点以后几位。
     * @param roundingMode {@link RoundingMode}
     * @return 两个参数的商
     */
    public static BigDecimal div(Number v1, Number v2, int scale, RoundingMode roundingMode) {
        // A zero dividend also short-circuits here, so the result is 0 with scale 0 and the
        // requested scale is not applied.
        if (v1 == null || v1.doubleValue() == 0 || v2 == null || v2.doubleValue() == 0) {
            return new BigDecimal("0");
        } else {
            return cn.hutool.core.util.NumberUtil.div(v1, v2, scale, roundingMode);
        }
    }

    /**
     * 计算百分比 ，默认精确到百分之
     *
     * @param v1 被除数
     * @param v2 除数
     * @return 百分比
     */
    public static BigDecimal customDivReturnBigDecimal(Integer v1, Integer v2) {
        // Four fraction digits before the two-place shift leave two decimals of percent: 1 over 3
        // gives 0.3333, then 33.33.
        return customDivReturnBigDecimal(v1, v2, 4);
    }

    public static BigDecimal customDivReturnBigDecimal(Integer v1, Integer v2, int scale) {
        // A null or zero divisor gives null, and a null or zero dividend gives 0.00.
        if (v2 != null && v2 != 0) {
            if (v1 != null && v1 != 0) {
                return cn.hutool.core.util.NumberUtil.div(v1, v2, scale).movePointRight(2);
            } else return new BigDecimal("0.00");
        } else {
            return null;
        }
    }

    public static String customDivReturnString(Integer v1, Integer v2) {
        return customDivReturnString(v1, v2, 4);
    }

    public static String customDivReturnString(Integer v1, Integer v2, int scale) {
        if (v2 != null && v2 != 0) {
            if (v1 != null && v1 != 0) {
                // The quotient, rounded to scale digits, is formatted by hutool as percent text; a
                // null or zero dividend gives "0.00%" and a null or zero divisor gives "-".
                return cn.hutool.core.util.NumberUtil.formatPercent(cn.hutool.core.util.NumberUtil.div(v1, v2, scale).doubleValue(), scale);
            } else return "0.00%";
        } else {
            return "-";
        }
    }
}
