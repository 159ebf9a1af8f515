/*
 * Formats today's date and parses date-time text with java.time, building a formatter from the
 * pattern on every call.
 */
package cn.belrilia.common.util.date;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * 日期工具类
 */
public class DateUtil {

    /**
     * 按格式取得今天的日期文本，例如 getNowDate("yyyy-MM-dd")
     */
    public static String getNowDate(String pattern) {
        return LocalDate.now().format(DateTimeFormatter.ofPattern(pattern));
    }

    /**
     * 按格式把文本解析为日期时间
     */
    public static LocalDateTime parseDateTime(String text, String pattern) {
        // The pattern must produce both date and time fields; a date-only pattern makes
        // LocalDateTime.parse throw DateTimeParseException.
        return LocalDateTime.parse(text, DateTimeFormatter.ofPattern(pattern));
    }
}
