/*
 * Binds TaskExecutorProperties from an in-memory property source with Spring Boot's Binder. It
 * checks that kebab-case keys under task-executor reach the camel-case getters and that numeric
 * strings are converted to numbers.
 */
package cn.belrilia.common.core.config.properties;

import org.junit.jupiter.api.Test;
import org.springframework.boot.context.properties.bind.Binder;
import org.springframework.boot.context.properties.source.MapConfigurationPropertySource;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

class TaskExecutorPropertiesTest {

    @Test
    void bindsTaskExecutorKeys() {
        MapConfigurationPropertySource source = new MapConfigurationPropertySource(Map.of(
                "task-executor.thread-name-prefix", "async-",
                "task-executor.queue-capacity", "200",
                "task-executor.keep-alive-seconds", "60"));
        // get() throws when nothing is bound under the prefix, so a key set that binds nothing
        // fails here.
        TaskExecutorProperties properties = new Binder(source)
                .bind("task-executor", TaskExecutorProperties.class).get();
        assertEquals("async-", properties.getThreadNamePrefix());
        assertEquals(200, properties.getQueueCapacity());
        assertEquals(60, properties.getKeepAliveSeconds());
    }
}
