/*
 * Gives a local, non-blocking try-lock on string keys, held in one static map that all callers
 * share. lock claims a key and unLock frees it; a caller must pass lock's result on to unLock.
 */
package cn.belrilia.common.framework.singletask;

import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.codec.digest.DigestUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 单任务的锁
 *
 */
public final class SingleTaskLock {

    private static final Logger log = LoggerFactory.getLogger(SingleTaskLock.class);

    /**
     * 本地缓存
     */
    private static final ConcurrentHashMap<String, Object> LOCK_CACHE = new ConcurrentHashMap<String, Object>(200);

    /**
     * 静态内部类实现单例模式
     * 优势：类加载时不初始化，延迟加载，线程安全
     */
    private static class SingletonInstance {
        private static final SingleTaskLock INSTANCE = new SingleTaskLock();
    }

    private SingleTaskLock() {
    }

    public static SingleTaskLock getInstance() {
        return SingleTaskLock.SingletonInstance.INSTANCE;
    }

    /**
     * 获取经过md5的key值
     *
     * @param param 前置参数
     */
    public static String handleKey(String param) {
        // A null param is hashed as the empty string.
        return DigestUtils.md5Hex(param == null ? "" : param);
    }

    /**
     * 加锁
     */
    public boolean lock(String key, Object value) {
        //putIfAbsent 底层是线程安全的
        return Objects.isNull(LOCK_CACHE.putIfAbsent(key, value));
    }


    /**
     * 解锁
     */
    public void unLock(boolean lock, String key) {
        if (lock) {
            //将key维度的缓存删除
            LOCK_CACHE.remove(key);
        }
    }

}
