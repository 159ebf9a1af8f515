/*
 * Turns objects into JSON through one shared Jackson ObjectMapper with default settings.
 */
package cn.belrilia.common.framework.mapper;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * 基于 Jackson 的 JSON 转换
 */
public class JsonMapper {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    public static String toJsonString(Object object) {
        try {
            return MAPPER.writeValueAsString(object);
        } catch (JsonProcessingException e) {
            // Jackson's checked exception is rethrown unchecked, so callers need no try block.
            throw new IllegalArgumentException("JSON 转换出错", e);
        }
    }
}
