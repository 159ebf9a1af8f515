/*
 * Maps a caller's key name to the key actually used in Redis.
 */
package cn.belrilia.common.framework.redis.keyresolver;

/**
 * Redis key解析器
 */
public interface RedisKeyResolver {

    String resolve(String key);

}
