/*
 * Extends commons-lang3 StringUtils with list splitting, plus {}-placeholder formatting delegated
 * to Hutool.
 */
package cn.belrilia.common.util;

import cn.hutool.core.util.StrUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 字符串工具类，在 commons-lang3 的 StringUtils 之上增加项目用到的方法
 */
public class StringUtils extends org.apache.commons.lang3.StringUtils {

    /**
     * 按分隔符拆分为字符串列表，去掉各项首尾空白并跳过空项；空白字符串得到空列表
     */
    public static List<String> parseToStringList(String str, String separator) {
        List<String> list = new ArrayList<>();
        if (isBlank(str)) {
            return list;
        }
        // Each character of separator splits on its own. With "," the text " a, ,b " splits into "
        // a", " ", "b ", and the blank middle item is skipped, giving [a, b].
        for (String item : split(str, separator)) {
            if (isNotBlank(item)) {
                list.add(item.trim());
            }
        }
        return list;
    }

    /**
     * 以 {} 为占位符格式化文本，例如 format("a{}c", "b") 得到 "abc"
     */
    public static String format(String template, Object... params) {
        return StrUtil.format(template, params);
    }
}
