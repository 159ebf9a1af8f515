/*
 * Binds OssClientProperties from map-backed sources with Spring Boot's Binder. The first test sets
 * every listed key under ossclient in its underscore form and reads each value back, with
 * oss_asynch converted to a boolean and exptime to a number. The second test sets a single key and
 * checks the default values of two boolean flags.
 */
package cn.belrilia.common.framework.properties;

import org.junit.jupiter.api.Test;
import org.springframework.boot.context.properties.bind.Binder;
import org.springframework.boot.context.properties.source.MapConfigurationPropertySource;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class OssClientPropertiesTest {

    @Test
    void bindsKeysAsWrittenInTheJavadoc() {
        // Keys keep their underscores to line up with getter names such as getOss_endpoint, and
        // the values are plain strings that the binder converts.
        MapConfigurationPropertySource source = new MapConfigurationPropertySource(Map.of(
                "ossclient.oss_endpoint", "oss-cn-shanghai-internal.aliyuncs.com",
                "ossclient.oss_accesskey", "key",
                "ossclient.oss_accesssecret", "secret",
                "ossclient.oss_bucketname", "bucket",
                "ossclient.ossdir", "dir",
                "ossclient.oss_asynch", "false",
                "ossclient.exptime", "3600"));
        OssClientProperties properties = new Binder(source).bind("ossclient", OssClientProperties.class).get();
        assertEquals("oss-cn-shanghai-internal.aliyuncs.com", properties.getOss_endpoint());
        assertEquals("key", properties.getOss_accesskey());
        assertEquals("secret", properties.getOss_accesssecret());
        assertEquals("bucket", properties.getOss_bucketname());
        assertEquals("dir", properties.getOssdir());
        assertFalse(properties.isOss_asynch());
        assertEquals(3600, properties.getExptime());
    }

    @Test
    void keepsDefaultsForUnsetKeys() {
        // Only ossdir is set, which is enough for bind to yield an object; oss_asynch then keeps
        // its default of true and oss_publicread its default of false.
        OssClientProperties properties = new Binder(new MapConfigurationPropertySource(Map.of("ossclient.ossdir", "d")))
                .bind("ossclient", OssClientProperties.class).get();
        assertTrue(properties.isOss_asynch());
        assertFalse(properties.isOss_publicread());
    }
}
