/*
 * Writes a Long in a shape that depends on where it sits: inside an array as ["java.lang.Long",
 * n], at the top level as an object carrying "@class" and "value", and anywhere else as a decimal
 * string. LongDeserializer reads each shape back.
 */
package cn.belrilia.common.framework.redis.seria;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;

import java.io.IOException;

/**
 * Long序列化器
 */
public class LongSerializer extends JsonSerializer<Long> {

    public static final LongSerializer instance = new LongSerializer();

    @Override
    public void serialize(Long value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
        if (value == null) {
            gen.writeNull();
            return;
        }

        if (gen.getOutputContext().inArray()) {
            gen.writeStartArray();
            gen.writeString(Long.class.getName());
            gen.writeNumber(value);
            gen.writeEndArray();
        } else if (gen.getOutputContext().getParent() == null) {
            gen.writeStartObject();
            gen.writeStringField("@class", Long.class.getName());
            gen.writeNumberField("value", value);
            gen.writeEndObject();
        } else {
            // Elsewhere, such as a field holding 42, the value is written as the string "42".
            gen.writeString(value.toString());
        }
    }

    /**
     * The supplied TypeSerializer is ignored and the call delegates, because serialize already
     * embeds the type name where it is needed.
     */
    @Override
    public void serializeWithType(Long value, JsonGenerator gen,
                                  SerializerProvider serializers, TypeSerializer typeSer)
            throws IOException {
        serialize(value, gen, serializers);
    }
}
