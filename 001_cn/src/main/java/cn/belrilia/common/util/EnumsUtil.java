/*
 * Looks up constants of an IEnum enum class: values rejects classes that are not enums, and
 * valueOf and valueOfList build on it to find a constant by its byte code or copy all constants
 * into a new list, returning null when the enum has none.
 */
package cn.belrilia.common.util;

import cn.belrilia.common.framework.enums.IEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * 枚举属性工具
 */
public class EnumsUtil {

    public static <T extends IEnum> T valueOf(Class<T> clazz, Byte code) {
        final T[] enums = values(clazz);
        if (enums == null || enums.length == 0) return null;
        for (final T t : enums) {
            // A null code throws NullPointerException here, and the first constant with a matching
            // code wins.
            if (t.getCode() == code.byteValue()) return t;
        }
        return null;
    }

    public static <T extends IEnum> List<T> valueOfList(Class<T> clazz) {
        final T[] enums = values(clazz);
        if (enums == null || enums.length == 0) return null;
        List<T> list = new ArrayList<>();
        for (final T t : enums) {
            list.add(t);
        }
        return list;
    }

    public static <T extends IEnum> T[] values(final Class<T> clazz) {
        if (!clazz.isEnum()) throw new IllegalArgumentException("Class[" + clazz + "]不是枚举类型");
        return clazz.getEnumConstants();
    }

}
