/*
 * Turns the three JSON shapes LongSerializer writes back into a Long: a two-element array tagged
 * with the Long class name, an object with "@class" and "value" fields, or a plain number or
 * string. Input that matches none of the checks falls through to a direct conversion of the whole
 * node.
 */
package cn.belrilia.common.framework.redis.seria;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

/**
 * Long反序列化器
 */
public class LongDeserializer extends JsonDeserializer<Long> {

    public static final LongDeserializer instance = new LongDeserializer();

    @Override
    public Long deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        // This reads the whole value as a tree, so the branches below inspect the node rather than
        // the stream, the array form ["java.lang.Long", n] included.
        JsonNode node = p.getCodec().readTree(p);

        // This is the array form written inside arrays, so ["java.lang.Long", 42] gives 42; a
        // different tag falls through to the conversion at the end.
        if (node.isArray() && node.size() == 2) {
            String typeName = node.get(0).asText();

            if (Long.class.getName().equals(typeName)) {
                return node.get(1).asLong();
            }
        } else if (node.isObject() && node.has("@class") && node.has("value")) {
            // This is the object form written at the root, so
            // {"@class":"java.lang.Long","value":42} gives 42; an unmatched class name also falls
            // through.
            JsonNode classNode = node.get("@class");
            JsonNode valueNode = node.get("value");

            // 检查类名值是否为文本，值是否为数字或文本
            if (classNode.isTextual() && (valueNode.isNumber() || valueNode.isTextual())) {
                String className = classNode.asText();
                if (Long.class.getName().equals(className)) {
                    try {
                        return valueNode.asLong();
                    } catch (NumberFormatException e) {
                        throw new IOException("非数值反序列化: " + e.getMessage());
                    }
                }
            }
        } else if (node.has("value")) {
            // A "value" field without a class tag is also accepted, so {"value":"42"} still yields
            // 42.
            JsonNode valueNode = node.get("value");
            // 检查值是否为数字或文本
            if (valueNode.isNumber() || valueNode.isTextual()) {
                try {
                    return valueNode.asLong();
                } catch (NumberFormatException e) {
                    throw new IOException("非数值反序列化: " + e.getMessage());
                }
            }
        }

        // Bare values reach this point, such as the string "42" written for a nested field.
        try {
            return node.asLong();
        } catch (NumberFormatException e) {
            throw new IOException("非数值反序列化: " + e.getMessage());
        }
    }
}
