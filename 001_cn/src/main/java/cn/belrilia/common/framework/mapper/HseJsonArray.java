/*
 * Wraps json-lib conversion of objects into JSONObject or JSONArray behind one lazily created
 * shared instance. Both conversion methods build a fresh JsonConfig on every call. That config
 * writes Long values as strings and drops properties that are null, empty strings or empty lists.
 */
package cn.belrilia.common.framework.mapper;

import java.io.Serializable;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.sf.json.JsonConfig;
import net.sf.json.processors.JsonValueProcessor;
import net.sf.json.util.PropertyFilter;

public class HseJsonArray implements Serializable {

    private static final long serialVersionUID = 1L;

    private HseJsonArray() {
    }

    private static class LazyHolder {
        /**
         * The holder class is loaded, and the instance created, only on the first getInstance
         * call; JVM class initialization makes that creation thread-safe.
         */
        private static final HseJsonArray JSON_ARRAY = new HseJsonArray();
    }

    public static final HseJsonArray getInstance() {
        return LazyHolder.JSON_ARRAY;
    }

    public JSONObject getFromObject(Object obj) {
        return JSONObject.fromObject(obj, getJsonConfig());
    }

    private JsonConfig getJsonConfig() {
        // 过滤转换Long
        JsonConfig jsonConfig = new JsonConfig();
        jsonConfig.registerJsonValueProcessor(Long.class,
                new JsonValueProcessor() {
                    @Override
                    public Object processArrayValue(Object value, JsonConfig jsonConfig) {
                        // Long values met as array elements are written as text too.
                        return String.valueOf(value);
                    }

                    @Override
                    public Object processObjectValue(String key, Object value, JsonConfig jsonConfig) {
                        // For example, a Long field id = 42 is written as "id":"42" instead of a
                        // number.
                        return String.valueOf(value);
                    }
                });
        // 过滤空列表、null和空字符串属性
        PropertyFilter propertyFilter = new PropertyFilter() {
            @SuppressWarnings("rawtypes")
            @Override
            public boolean apply(Object source, String fieldName, Object fieldValue) {
                // Returning true makes json-lib skip the property; an empty List is skipped, while
                // a non-empty one is kept.
                if (fieldValue instanceof List) {
                    List list = (List) fieldValue;
                    if (list.size() == 0) {
                        return true;
                    }
                }
                // Null and "" are omitted entirely; a string holding only spaces is not empty and
                // is still written.
                if (fieldValue == null || "".equals(fieldValue)) {
                    return true;
                }
                return false;
            }
        };
        jsonConfig.setJsonPropertyFilter(propertyFilter);
        return jsonConfig;
    }

    public JSONArray fromObject(Object obj) {
        // Uses the same Long handling and property filter as getFromObject, so arrays and single
        // objects serialize alike.
        return JSONArray.fromObject(obj, getJsonConfig());
    }

}
