/*
 * Adapts a Simple Spring Memcached client to Spring's Cache interface, so Spring caching reads,
 * writes, evicts and flushes through memcached using Java serialization. The client must be set
 * through setCache before any cache call, because each of those calls dereferences it. Reads,
 * writes, evictions and flushes catch timeout and cache exceptions and only log them. A failed
 * read therefore looks like a miss, and a failed write just leaves nothing stored.
 */
package cn.belrilia.common.cache.memcached;

import com.google.code.ssm.api.format.SerializationType;
import com.google.code.ssm.providers.CacheException;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeoutException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cache.Cache;
import org.springframework.cache.support.SimpleValueWrapper;

public class MemcachedCache implements Cache {

    Logger logger = LoggerFactory.getLogger(getClass());
    public static final int CACHE_EXP_DAY = 60 * 60 * 24; // 24 hours
    public static final int CACHE_EXP_WEEK = CACHE_EXP_DAY * 7; // 7 days
    public static final int CACHE_EXP_MONTH = CACHE_EXP_DAY * 30; // 30 days, memcached's longest relative expiry
    /**
     * 7200 seconds, two hours; put uses it as the expiry unless setExpiretime changes it.
     */
    public static final int CACHE_EXP_HOUR = 60 * 60 * 2; // 2 hours
    /**
     * Zero tells memcached to keep the entry with no expiry time.
     */
    public static final int CACHE_EXP_FOREVER = 0;
    private com.google.code.ssm.Cache cache;
    // 默认失效时间
    private int expiretime = CACHE_EXP_HOUR;

    public com.google.code.ssm.Cache getCache() {
        return cache;
    }

    public void setCache(com.google.code.ssm.Cache cache) {
        this.cache = cache;
    }
    public String getName() {
        return this.cache.getName();
    }

    public Object getNativeCache() {
        return this.cache;
    }

    public int getExpiretime() {
        return expiretime;
    }

    public void setExpiretime(int expiretime) {
        this.expiretime = expiretime;
    }

    @Deprecated
    @Override
    public <T> T get(Object key, Class<T> type) {
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T get(Object key, Callable<T> valueLoader) {
        // A null here can mean a miss or a logged read failure, and both fall through to the
        // loader.
        ValueWrapper wrapper = get(key);
        if (wrapper != null) {
            return (T) wrapper.get();
        }
        T value;
        try {
            value = valueLoader.call();
        } catch (Exception e) {
            throw new ValueRetrievalException(key, valueLoader, e);
        }
        // put ignores null, so a null from the loader is returned but never cached, and the loader
        // runs again on the next call.
        put(key, value);
        return value;
    }

    @Override
    public ValueWrapper get(Object key) {
        Object object = null;
        try {
            logger.info("读取缓存:" + key);
            // Keys must be Strings, because any other key type fails this cast with
            // ClassCastException.
            object = this.cache.get((String) key, SerializationType.JAVA);
        } catch (TimeoutException e) {
            logger.warn("获取 Memcached 缓存超时", e);
        } catch (CacheException e) {
            logger.warn("获取 Memcached 缓存被中断", e);
        }
        return (object != null ? new SimpleValueWrapper(object) : null);
    }

    @Override
    public void put(Object key, Object value) {
        if (null == value) {
            return;
        }
        try {
            logger.info("保存缓存:" + key);
            // expiretime is read on each call, so setExpiretime only affects later writes.
            this.cache.set((String) key, expiretime, value, SerializationType.JAVA);
        } catch (TimeoutException e) {
            logger.warn("更新 Memcached 缓存超时", e);
        } catch (CacheException e) {
            logger.warn("更新 Memcached 缓存被中断", e);
        }
    }

    @Deprecated
    @Override
    public ValueWrapper putIfAbsent(Object key, Object value) {
        return null;
    }

    @Override
    public void evict(Object key) {
        try {
            logger.info("删除缓存:" + key);
            this.cache.delete((String) key);
        } catch (TimeoutException e) {
            logger.warn("删除 Memcached 缓存超时", e);
        } catch (CacheException e) {
            logger.warn("删除 Memcached 缓存被中断", e);
        }
    }

    @Override
    public void clear() {
        try {
            logger.info("清空缓存");
            this.cache.flush();
        } catch (TimeoutException e) {
            logger.warn("清除 Memcached 缓存被中断", e);
        } catch (CacheException e) {
            logger.warn("清除 Memcached 缓存错误", e);
        }
    }
}
