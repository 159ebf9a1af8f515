/*
 * Formats an amount given in units of ten thousand yuan as display text. It picks yuan, 万元 or 亿元
 * by size and rounds half-up to two decimals; null or negative amounts give an empty string.
 */
package cn.belrilia.common.util.number;

import cn.hutool.core.convert.Convert;

import java.math.BigDecimal;
import java.math.RoundingMode;

/*****
 * 自定义工具类
 */
public class SysConvertTool {
    public static final BigDecimal TEN_THOUSAND = Convert.toBigDecimal(10000);

    public static String convertUnit(BigDecimal punishAmount) {
        if (null == punishAmount || punishAmount.compareTo(BigDecimal.ZERO) < 0) {
            // 空值或负数不显示
            return "";
        }

        if (punishAmount.compareTo(BigDecimal.ONE) < 0) {
            // 不足1万元的换算成元， 四舍五入保留两位小数
            return punishAmount.multiply(TEN_THOUSAND).setScale(2, RoundingMode.HALF_UP) + " 元";
        } else if (punishAmount.compareTo(TEN_THOUSAND) < 0) {
            // 不足1亿元的用万元计数， 四舍五入保留两位小数
            return punishAmount.setScale(2, RoundingMode.HALF_UP) + " 万元";
        } else {
            // 1亿元及以上的用亿元计数， 四舍五入保留两位小数
            return punishAmount.divide(TEN_THOUSAND, 2, RoundingMode.HALF_UP) + " 亿元";
        }
    }
}
