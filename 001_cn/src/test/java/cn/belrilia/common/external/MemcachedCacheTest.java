/*
 * Exercises the Spring Cache wrapper for memcached against a live server on the local host.
 * connect configures a CacheFactory once for the class and hands the client it builds to one
 * shared MemcachedCache; close destroys that same factory after all tests have run. The single
 * test runs put, get, evict, null storage, loader-backed get and clear in order on keys prefixed
 * memcached-test:, so each later assertion depends on the steps before it.
 */
package cn.belrilia.common.external;

import cn.belrilia.common.cache.memcached.MemcachedCache;
import com.google.code.ssm.CacheFactory;
import com.google.code.ssm.config.DefaultAddressProvider;
import com.google.code.ssm.providers.CacheConfiguration;
import com.google.code.ssm.providers.xmemcached.MemcacheClientFactoryImpl;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.cache.Cache;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * Runs against Debian's memcached on 127.0.0.1 (port 11211, or MEMCACHED_PORT), which .ci/run starts.
 */
class MemcachedCacheTest {

    /**
     * Static so that close can destroy the same factory that connect configured; JUnit calls both
     * hooks once per class.
     */
    static CacheFactory factory;

    static MemcachedCache cache;

    @BeforeAll
    static void connect() throws Exception {
        String port = System.getenv().getOrDefault("MEMCACHED_PORT", "11211");
        factory = new CacheFactory();
        factory.setCacheName("default");
        factory.setCacheClientFactory(new MemcacheClientFactoryImpl());
        factory.setAddressProvider(new DefaultAddressProvider("127.0.0.1:" + port));
        CacheConfiguration configuration = new CacheConfiguration();
        configuration.setConsistentHashing(true);
        factory.setConfiguration(configuration);
        // Must run after every setter above, because getObject two lines down returns the client
        // that this call builds.
        factory.afterPropertiesSet();
        cache = new MemcachedCache();
        cache.setCache(factory.getObject());
    }

    @AfterAll
    static void close() throws Exception {
        factory.destroy();
    }

    @Test
    void putGetEvictAndClear() {
        assertEquals("default", cache.getName());
        ArrayList<String> value = new ArrayList<>(List.of("职业", "健康"));
        cache.put("memcached-test:a", value);
        // get returns a value wrapper, so .get() unwraps the stored list, and equality compares
        // list contents.
        assertEquals(value, cache.get("memcached-test:a").get());

        cache.evict("memcached-test:a");
        assertNull(cache.get("memcached-test:a"));

        cache.put("memcached-test:b", "b");
        // Storing null is expected to make get return null, not a wrapper that holds null.
        cache.put("memcached-test:null", null);
        assertNull(cache.get("memcached-test:null"));
        // The loader runs only on a miss: the first call stores "loaded", so the next call returns
        // it and never uses its "again" supplier.
        assertEquals("loaded", cache.get("memcached-test:c", () -> "loaded"));
        assertEquals("loaded", cache.get("memcached-test:c", () -> "again"));
        // A loader that throws must surface as ValueRetrievalException, as Spring's Cache contract
        // requires.
        assertThrows(Cache.ValueRetrievalException.class,
                () -> cache.get("memcached-test:d", () -> { throw new IllegalStateException("down"); }));
        // clear empties the whole cache, so key b, written earlier, reads back as null.
        cache.clear();
        assertNull(cache.get("memcached-test:b"));
    }
}
