/*
 * Converts request text to java.util.Date and back, for Spring-style data binding through the
 * PropertyEditor contract.
 */
package cn.belrilia.common.framework.beans.propertyeditors;

import java.beans.PropertyEditorSupport;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

/**
 * 请求参数与 java.util.Date 互转：接受 yyyy-MM-dd 与 yyyy-MM-dd HH:mm:ss，空白为 null
 */
public class CustomDateFormatEditor extends PropertyEditorSupport {

    private static final String DATE_PATTERN = "yyyy-MM-dd";

    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    @Override
    public void setAsText(String text) throws IllegalArgumentException {
        if (StringUtils.isBlank(text)) {
            setValue(null);
            return;
        }
        String value = text.trim();
        // The trimmed length picks the pattern. A ten-character value uses yyyy-MM-dd. Anything
        // longer, such as a nineteen-character date-time, uses the full pattern, so a longer text
        // in any other layout fails to parse.
        String pattern = value.length() > DATE_PATTERN.length() ? DATE_TIME_PATTERN : DATE_PATTERN;
        // A fresh formatter per call means no SimpleDateFormat, which is not thread-safe, is
        // shared between requests.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them into
        // the next year.
        format.setLenient(false);
        try {
            setValue(format.parse(value));
        } catch (ParseException e) {
            throw new IllegalArgumentException("日期格式有误: " + text, e);
        }
    }

    @Override
    public String getAsText() {
        Date value = (Date) getValue();
        // Output always uses the date-time pattern, so a date-only value comes back with 00:00:00
        // appended.
        return value == null ? "" : new SimpleDateFormat(DATE_TIME_PATTERN).format(value);
    }
}
