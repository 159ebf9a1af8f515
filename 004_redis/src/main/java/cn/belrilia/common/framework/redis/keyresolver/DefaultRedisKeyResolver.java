/*
 * Prepends the configured key prefix and a colon to Redis keys, and leaves keys unchanged when no
 * prefix is set.
 */
package cn.belrilia.common.framework.redis.keyresolver;

import cn.belrilia.framework.redis.config.properties.RedissonProperties;

import io.micrometer.common.util.StringUtils;

import lombok.RequiredArgsConstructor;

/**
 * 默认Redis key解析器
 */
@RequiredArgsConstructor
public class DefaultRedisKeyResolver implements RedisKeyResolver {

    private final RedissonProperties properties;

    @Override
    public String resolve(String key) {
        String keyPrefix = properties.getKeyPrefix();
        // Blank prefixes add nothing, and keys that already carry the prefix pass through, so with
        // prefix "app" both "user:1" and "app:user:1" resolve to "app:user:1".
        if (StringUtils.isNotBlank(keyPrefix) && !key.startsWith(keyPrefix + ":")) {
            return keyPrefix + ":" + key;
        }
        return key;
    }
}
