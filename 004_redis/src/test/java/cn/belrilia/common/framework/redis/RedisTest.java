/*
 * Checks two Redis helpers in isolation. DefaultRedisKeyResolver is built from RedissonProperties
 * and adds the configured key prefix. The LongSerializer and LongDeserializer pair is registered
 * on a plain ObjectMapper through a SimpleModule. The serializer tests pin the exact JSON written
 * for a Long, both inside a list and at the root, and check that the deserializer reads each form
 * back, along with a quoted number.
 */
package cn.belrilia.common.framework.redis;

import cn.belrilia.common.framework.redis.keyresolver.DefaultRedisKeyResolver;
import cn.belrilia.common.framework.redis.seria.LongDeserializer;
import cn.belrilia.common.framework.redis.seria.LongSerializer;
import cn.belrilia.framework.redis.config.properties.RedissonProperties;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class RedisTest {

    /**
     * Public fields let Jackson bind without accessors; id comes from a quoted string and ids from
     * the typed array form.
     */
    public static class Bean {
        public Long id;
        public List<Long> ids;
    }

    private static DefaultRedisKeyResolver resolver(String prefix) {
        RedissonProperties properties = new RedissonProperties();
        properties.setKeyPrefix(prefix);
        return new DefaultRedisKeyResolver(properties);
    }

    @Test
    void prefixesKeysOnce() {
        // A key that already starts with the prefix is not prefixed a second time, and a blank
        // prefix leaves keys unchanged.
        assertEquals("app:user:1", resolver("app").resolve("user:1"));
        assertEquals("app:user:1", resolver("app").resolve("app:user:1"));
        assertEquals("user:1", resolver(" ").resolve("user:1"));
    }

    private static ObjectMapper mapper() {
        SimpleModule module = new SimpleModule();
        module.addSerializer(Long.class, LongSerializer.instance);
        module.addDeserializer(Long.class, LongDeserializer.instance);
        return new ObjectMapper().registerModule(module);
    }

    @Test
    void longsInArraysReadBack() throws Exception {
        ObjectMapper mapper = mapper();
        String json = mapper.writeValueAsString(List.of(5L, 6L));
        // Inside a list, each Long is written as a two-element array of class name and value.
        assertEquals("[[\"java.lang.Long\",5],[\"java.lang.Long\",6]]", json);
        assertEquals(List.of(5L, 6L), mapper.readValue(json, new TypeReference<List<Long>>() { }));

        Bean bean = mapper.readValue("{\"id\":\"12\",\"ids\":[[\"java.lang.Long\",8]]}", Bean.class);
        assertEquals(12L, bean.id);
        assertEquals(List.of(8L), bean.ids);
    }

    @Test
    void rootLongReadsBack() throws Exception {
        ObjectMapper mapper = mapper();
        String json = mapper.writeValueAsString(5L);
        // At the root, a Long is written as an object holding @class and value instead.
        assertEquals("{\"@class\":\"java.lang.Long\",\"value\":5}", json);
        assertEquals(5L, mapper.readValue(json, Long.class));
    }
}
