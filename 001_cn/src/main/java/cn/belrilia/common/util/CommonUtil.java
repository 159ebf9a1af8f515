/*
 * Wraps a path string in a java.io.File without touching the file system.
 */
package cn.belrilia.common.util;

import java.io.File;

/**
 * 通用工具类
 */
public class CommonUtil {

    /**
     * 按路径取得文件对象
     */
    public static File getFile(String path) {
        return new File(path);
    }
}
