/*
 * Keeps one static, thread-safe map of Caffeine caches by name; getCache runs the given function
 * to build a cache only when that name has none yet.
 */
package cn.belrilia.common.cache.caffeine;

import com.github.benmanes.caffeine.cache.Cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * caffeine 本地缓存方式
 **/
public class CaffeineCacheManager {

    private static final Map<String, Cache> cacheMap = new ConcurrentHashMap<>(16);

    public static Cache getCache(String name, Function mappingFunction) {
        return cacheMap.computeIfAbsent(name,mappingFunction);
    }

}
