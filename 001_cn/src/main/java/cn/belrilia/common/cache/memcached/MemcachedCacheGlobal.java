/*
 * Holds a single String constant shared as a Memcached cache key.
 */
package cn.belrilia.common.cache.memcached;

public class MemcachedCacheGlobal {

    /**
     * APP验证码登录 MemcachedCache中的Key
     */
    public static final String appVcodeMemcachedCache = "app_Login_by_vcode_MemcachedCache_Key";

}
