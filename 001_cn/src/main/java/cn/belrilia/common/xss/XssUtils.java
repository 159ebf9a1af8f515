package cn.belrilia.common.xss;

import cn.hutool.core.util.ClassUtil;
import cn.hutool.http.HtmlUtil;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * XSS 清理工具类
 * <p>
 * 该工具类通过递归检查 Bean 中的所有字段和集合，清理所有可能的 XSS 攻击。
 * 支持清理字符串、数组、集合、映射等多种类型的数据。
 * </p>
 */
public class XssUtils {
    private static final Logger log = LoggerFactory.getLogger(XssUtils.class);

    /**
     * 清理字符串中的 XSS 内容
     *
     * @param value 待清理的字符串
     * @return 清理后的安全字符串
     */
    public static String clean(String value) {
        if (value == null || value.isEmpty()) {
            return value;
        }
        return HtmlUtil.cleanHtmlTag(value);
    }

    /**
     * 清理对象中的XSS内容
     * <p>
     * 该方法会递归检查数组、集合、映射和复杂对象的字段，清理所有可能的XSS攻击内容。
     * 对于基本类型和非字符串的JDK类，不进行处理。
     * </p>
     *
     * @param obj 待清理的对象
     * @return 清理后的对象
     */
    public static Object deepClean(Object obj) {
        // IdentityHashMap tracks objects by reference, so equal but distinct objects are each
        // visited and a cycle is detected by identity.
        return deepCleanInternal(obj, new IdentityHashMap<>());
    }

    /**
     * 深度清理对象内部递归方法
     *
     * @param obj         待清理的对象
     * @param visitedSet  已访问对象集合，防止循环引用
     * @return 清理后的对象
     */
    private static Object deepCleanInternal(Object obj, Map<Object, Boolean> visitedSet) {
        if (obj == null) {
            return null;
        }

        // An object seen before is returned as is, which ends recursion on circular references. A
        // String cannot make a cycle, so it is cleaned each time it is met.
        if (!(obj instanceof String) && visitedSet.containsKey(obj)) {
            return obj;
        }
        visitedSet.put(obj, true);

        // Collections, maps and arrays are descended, JDK ones included.
        if (obj instanceof Collection) {
            return cleanCollection((Collection<?>) obj, visitedSet);
        }

        if (obj instanceof Map) {
            return cleanMap((Map<?, ?>) obj, visitedSet);
        }

        if (obj.getClass().isArray()) {
            return cleanArray(obj, visitedSet);
        }

        // Other JDK types are not descended into; only String is cleaned. Strings are immutable, so the
        // cleaned copy is returned and the caller must store it.
        if (ClassUtil.isJdkClass(obj.getClass())) {
            if (obj instanceof String) {
                return clean((String) obj);
            }
            return obj;
        }

        // Enum constants are shared, so their fields are never rewritten.
        if (obj.getClass().isEnum()) {
            return obj;
        }

        if (isCompositeObject(obj)) {
            return cleanCompositeObject(obj, visitedSet);
        }

        return obj;
    }

    /**
     * 判断是否为需要处理的复合对象
     *
     * @param obj 待判断的对象
     * @return 是否为需要处理的复合对象
     */
    private static boolean isCompositeObject(Object obj) {
        if (obj == null) {
            return false;
        }

        Class<?> clazz = obj.getClass();

        // 排除所有JDK类
        if (ClassUtil.isJdkClass(obj.getClass())) {
            return false;
        }

        // 排除集合、映射、数组和枚举类型
        if (Collection.class.isAssignableFrom(clazz) ||
                Map.class.isAssignableFrom(clazz) ||
                clazz.isArray() ||
                clazz.isEnum()) {
            return false;
        }

        // 检查是否有可处理的字段
        return hasProcessableFields(clazz);
    }

    /**
     * 检查类及其父类中是否存在非静态字段
     *
     * @param clazz 要检查的类
     * @return 是否有可处理的字段
     */
    private static boolean hasProcessableFields(Class<?> clazz) {
        Class<?> currentClass = clazz;
        // Stops at Object. A class with only static fields is not treated as composite and is
        // returned untouched.
        while (currentClass != null && currentClass != Object.class) {
            for (Field field : currentClass.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    return true; // 找到非静态字段，返回true
                }
            }
            currentClass = currentClass.getSuperclass();
        }
        return false;
    }

    /**
     * 清理集合中的内容
     *
     * @param collection 待清理的集合
     * @param visitedSet 已访问对象集合
     * @return 清理后的集合
     */
    @SuppressWarnings("unchecked")
    private static Collection<?> cleanCollection(Collection<?> collection, Map<Object, Boolean> visitedSet) {
        try {
            // The cleaned elements are stored in the same instance: a List in place, another
            // collection refilled.
            if (collection instanceof List) {
                ((List<Object>) collection).replaceAll(item -> deepCleanInternal(item, visitedSet));
            } else {
                List<Object> cleaned = new ArrayList<>();
                for (Object item : collection) {
                    cleaned.add(deepCleanInternal(item, visitedSet));
                }
                collection.clear();
                ((Collection<Object>) collection).addAll(cleaned);
            }
        } catch (Exception e) {
            log.error("处理集合中的元素: ", e);
        }
        return collection;
    }

    /**
     * 清理Map中的值
     *
     * @param map       待清理的Map
     * @param visitedSet 已访问对象集合
     * @return 清理后的Map
     */
    @SuppressWarnings("unchecked")
    private static Map<?, ?> cleanMap(Map<?, ?> map, Map<Object, Boolean> visitedSet) {
        try {
            // Only values are cleaned and written back through setValue; keys are left as they
            // are. A read-only map is returned as a cleaned copy, which the caller stores in its
            // place.
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                // 清理特别针对值对象
                Object value = deepCleanInternal(entry.getValue(), visitedSet);
                ((Map.Entry<Object, Object>) entry).setValue(value);
            }
        } catch (UnsupportedOperationException e) {
            Map<Object, Object> copy = new LinkedHashMap<>();
            map.forEach((key, value) -> copy.put(key, deepCleanInternal(value, visitedSet)));
            return copy;
        } catch (Exception e) {
            log.error("处理Map 中的元素: ", e);
        }
        return map;
    }

    /**
     * 清理数组中的元素
     *
     * @param array      待清理的数组
     * @param visitedSet 已访问对象集合
     * @return 清理后的数组
     */
    private static Object cleanArray(Object array, Map<Object, Boolean> visitedSet) {
        int length = Array.getLength(array);
        for (int i = 0; i < length; i++) {
            Object element = Array.get(array, i);
            // Writing back stores the cleaned String in the array slot.
            Array.set(array, i, deepCleanInternal(element, visitedSet));
        }
        return array;
    }

    /**
     * 清理复合对象的字段
     *
     * @param obj        待清理的复合对象
     * @param visitedSet 已访问对象集合
     * @return 清理后的对象
     */
    private static Object cleanCompositeObject(Object obj, Map<Object, Boolean> visitedSet) {
        // 递归处理对象的所有字段，包括父类字段
        Class<?> currentClass = obj.getClass();

        // 向上遍历类继承层次结构，直到Object类
        while (currentClass != null && currentClass != Object.class) {
            // getDeclaredFields returns only this class's own fields, hence the walk up through
            // the superclasses.
            for (Field field : currentClass.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }

                try {
                    // 设置字段可访问，包括私有字段
                    field.setAccessible(true);
                    Object value = field.get(obj);

                    if (value == null) {
                        continue;
                    }

                    // 递归处理字段
                    Object cleanedValue = deepCleanInternal(value, visitedSet);
                    // A different instance comes back only for a cleaned String or the cleaned copy
                    // of a read-only map, so other fields are not rewritten.
                    if (value != cleanedValue) {
                        field.set(obj, cleanedValue);
                    }
                } catch (IllegalAccessException ignored) {
                    // 无法访问的字段直接忽略
                }
            }

            currentClass = currentClass.getSuperclass();
        }

        return obj;
    }
}
