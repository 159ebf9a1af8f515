package cn.belrilia.common.config;

/**
 * 全局配置：设置项以 JVM 系统属性给出，例如 -Dwkhtmltopdf.path=/usr/bin/wkhtmltopdf
 */
public class Global {

    public static final boolean FALSE = false;

    /**
     * 取得设置项的值，未设置时为 null
     */
    public static String getConfig(String key) {
        return System.getProperty(key);
    }
}
