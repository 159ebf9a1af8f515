/*
 * Computes the time between two timestamp strings while leaving out weekends and public holidays,
 * and formats it as a day/hour/minute/second/millisecond string. Holiday data is fetched per year
 * over HTTP, parsed with Gson and cached in a static year-keyed map. Every free-day check reads
 * that map and fills in missing years on demand. calculateTimeDifference moves a free start or end
 * day to the nearest working day, measures the raw span in the requested unit, then subtracts one
 * day's worth of units for each free day in the moved range. diffFormat chains that calculation
 * with the formatting helpers, which convert through milliseconds.
 */
package cn.belrilia.common.util.date;

import cn.hutool.core.collection.ConcurrentHashSet;
import cn.belrilia.common.config.Global;
import cn.belrilia.common.util.StringUtils;
import cn.belrilia.common.util.passwordLog.HttpUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import lombok.Data;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

public class TimeUtil {

    private static final Logger log = LoggerFactory.getLogger(TimeUtil.class);

    /**
     * Base URL for the yearly holiday request; the year number is appended directly, and a blank
     * or missing setting falls back to the built-in default.
     */
    private static final String HOLIDAY_API = StringUtils.defaultIfBlank(Global.getConfig("holiday.api.url"), "https://timor.tech/api/holiday/year/");

    /**
     * Holiday cache by year: inside each year, the TRUE key holds days off and the FALSE key holds
     * dates flagged as non-holidays, which isThisFreeDay treats as working days even on weekends.
     */
    private static final Map<Integer, Map<Boolean, ConcurrentHashSet<LocalDate>>> YEAR_HOLIDAY_MAP_SET = new HashMap<>();

    /**
     * Preloads the current year's holiday data after construction so the first calculation need
     * not fetch it; this runs only when something constructs the class and invokes its
     * post-construct callbacks.
     */
    @PostConstruct
    private void init() {
        Set<Integer> yearSet = new HashSet<>();
        yearSet.add(LocalDate.now().getYear());
        startMaintenanceYearHolidayConcurrentHashSet(yearSet);
    }


    /**
     * Sample run that logs the millisecond difference between two fixed timestamps, fetching
     * holiday data for their year over the network.
     */
    public static void main(String[] args) {

        // 定义时间字符串
        String timeString1 = "2023-09-29 09:01:02.123";
        String timeString2 = "2023-10-08 11:04:06.128";

        log.info("时间差：" + TimeUtil.diffFormat(timeString1, timeString2, ChronoUnit.MILLIS));
    }

    /**
     * 以秒为单位计算并格式化时间差
     *
     * @param st 开始时间字符串
     * @param et 结束时间字符串
     * @return 格式化后的时间差
     */
    private static String diffFormat(String st, String et) {
        return diffFormat(st, et, ChronoUnit.SECONDS);
    }

    /**
     * Returns the free-day-adjusted difference in the given unit, formatted through Duration;
     * Duration.of throws for units with no exact duration other than DAYS.
     */
    private static String diffFormat(String st, String et, ChronoUnit unit) {
        long differenceUnits = calculateTimeDifference(st, et, unit);
        return formatTimeDifferenceUnit(differenceUnits, unit);
    }

    private static Long calculateTimeDifference(String ss, String es) {
        return calculateTimeDifference(ss, es, ChronoUnit.SECONDS);
    }

    /**
     * 计算两个时间字符串之间的间隔时间，忽略周末和节假日
     *
     * @param ss   开始时间字符串
     * @param es   结束时间字符串
     * @param unit 时间单位
     * @return 时间间隔（以 unit 为单位）
     */
    private static long calculateTimeDifference(String ss, String es, ChronoUnit unit) {
        // 解析时间字符串为 LocalDateTime 对象
        LocalDateTime sdt = parseStringToDateTime(ss);
        LocalDateTime edt = parseStringToDateTime(es);

        // 提取 LocalDate 对象
        LocalDate sd = sdt.toLocalDate();
        LocalDate ed = edt.toLocalDate();

        // 成员去重
        final Set<Integer> yearSet = new HashSet<>();
        yearSet.add(sd.getYear());
        yearSet.add(ed.getYear());

        // 维护节假日
        if (CollectionUtils.isEmpty(YEAR_HOLIDAY_MAP_SET)) {
            startMaintenanceYearHolidayConcurrentHashSet(yearSet);
        }

        // 判断开始日期是否是周末或节假日
        boolean startFreeDay = isThisFreeDay(sd);
        // 判断结束日期是否是周末或节假日
        boolean endFreeDay = isThisFreeDay(ed);

        // 若在同一天中计算，并且是周末或节假日，直接返回0即可
        if (Objects.equals(sd, ed)) {
            // Same day: a free day counts as zero, and a working day returns the raw span.
            return startFreeDay ? 0L : unit.between(sdt, edt);
        }

        // Counts how far the start moves back; only whether it moved matters, as the clamp to 0 or
        // 1 below shows.
        int moveDays = 0;

        // 开始位移日期（小于等于开始）
        LocalDate calcSd = sd;
        // 结束位移日期
        LocalDate calcEd = ed;
        // 若开始日期是周末或节假日，则往前位移，直到查找到最近的有效开始日
        while (startFreeDay) {
            // 每位移一天，计数加一；
            moveDays++;
            // 开始日期往前位移一天
            calcSd = calcSd.minusDays(1);
            // 判断新的开始日期时候是有效天
            startFreeDay = isThisFreeDay(calcSd);
        }

        // 若结束日期是周末或者节假日，则往后位移一天，直到查找到最近的有效结束日
        while (endFreeDay) {
            // 结束日期往后位移一天
            calcEd = calcEd.plusDays(1);
            // 判断新的结束日期是否是有效天
            endFreeDay = isThisFreeDay(calcEd);
        }

        // 调整moveDays的值为1或者0，0：开始日期未位移；1：开始日期发生了位移，需额外移除一天。
        moveDays = moveDays > 0 ? 1 : 0;

        // 计算开始和结束 LocalDateTime
        LocalDateTime calcSdt = sdt;
        LocalDateTime calcEdt = edt;

        // 若开始日期发生了位移，则跟着位移
        if (!sd.isEqual(calcSd)) {
            // Moving the start to midnight of the earlier working day adds that whole day to the
            // span; moveDays subtracts it again, so counting effectively starts at midnight after
            // that working day.
            calcSdt = calcSd.atStartOfDay();
        }
        // 若结束日期发生了位移，则跟着位移
        if (!ed.isEqual(calcEd)) {
            // A free end moves to midnight of the next working day, so the time spent on the free
            // end day is dropped and its free days are subtracted below.
            calcEdt = calcEd.atStartOfDay();
        }

        // 计算差异时间
        long differenceUnits = unit.between(calcSdt, calcEdt);


        // Counts free days from the moved start to the moved end inclusive; both ends are working
        // days here, so only free days strictly between them are counted.
        long weekendHolidayDays = calculateWeekendHolidayDays(calcSdt.toLocalDate(), calcEdt.toLocalDate());
        // Example in hours with no holidays: start Sat 10:00, end Mon 09:00. The start moves to
        // Fri 00:00, giving 81 hours. Sat and Sun give 2 free days, plus moveDays 1, so 3 × 24 =
        // 72 hours are subtracted, leaving 9, the Monday morning.
        long subDays = weekendHolidayDays + moveDays;

        // For DAYS the per-day factor below would be 0, since midnight to 23:59:59.999999999 is
        // less than a day, so days are subtracted directly. For other units one day is that span
        // plus one: 86400 for SECONDS, 24 for HOURS, 86400000 for MILLIS.
        if (ChronoUnit.DAYS == unit) {
            differenceUnits -= subDays;
        } else {
            // 计算移除的时间
            differenceUnits -= (subDays * (unit.between(LocalTime.of(0, 0, 0), LocalTime.of(23, 59, 59, 999999999)) + 1));
        }
        return differenceUnits;
    }

    /**
     * 判断指定的日期是否是休息日（周末或节假日，调休上班日除外）
     *
     * @param date 传入的日期
     * @return boolean {@code true or false}
     */
    private static boolean isThisFreeDay(LocalDate date) {
        final int year = date.getYear();
        // A year missing from the cache, or cached with an empty map, is fetched now, so an empty
        // response is requested again on each later check of that year.
        if (CollectionUtils.isEmpty(YEAR_HOLIDAY_MAP_SET) || CollectionUtils.isEmpty(YEAR_HOLIDAY_MAP_SET.get(year))) {
            YEAR_HOLIDAY_MAP_SET.put(year, obtainHolidayConcurrentHashSet(year));
        }
        Map<Boolean, ConcurrentHashSet<LocalDate>> holidayMapSet = YEAR_HOLIDAY_MAP_SET.get(year);
        // A year without days off or make-up working days has no entry for that group.
        Set<LocalDate> holidaySet = holidayMapSet.getOrDefault(Boolean.TRUE, new ConcurrentHashSet<>());
        Set<LocalDate> nonHolidaySet = holidayMapSet.getOrDefault(Boolean.FALSE, new ConcurrentHashSet<>());

        DayOfWeek ofWeek = date.getDayOfWeek();
        // Non-holiday dates win over everything, so a make-up working Saturday counts as a working
        // day; otherwise weekends and listed holidays are free.
        return !nonHolidaySet.contains(date) && (ofWeek == DayOfWeek.SATURDAY
            || ofWeek == DayOfWeek.SUNDAY || holidaySet.contains(date));
    }

    /**
     * 维护指定年份的节假日缓存
     *
     * @param yearSet 按年 Set 集合
     */
    private static void startMaintenanceYearHolidayConcurrentHashSet(Set<Integer> yearSet) {
        // Fetches every requested year, including years already cached; the merge lambda is not
        // reached because set elements are distinct keys.
        Map<Integer, Map<Boolean, ConcurrentHashSet<LocalDate>>> yearHolidayMap = yearSet.stream().collect(Collectors.toMap(v -> v, TimeUtil::obtainHolidayConcurrentHashSet, (a, b) -> b));
        if (CollectionUtils.isEmpty(YEAR_HOLIDAY_MAP_SET)) {
            YEAR_HOLIDAY_MAP_SET.putAll(yearHolidayMap);
        } else {
            // 检查是否有新的年份元素
            Map<Integer, Map<Boolean, ConcurrentHashSet<LocalDate>>> freshYearMember = yearHolidayMap.entrySet().stream().filter(e -> !YEAR_HOLIDAY_MAP_SET.containsKey(e.getKey())).collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
            // Only years absent from the cache are added, so existing entries are never replaced.
            YEAR_HOLIDAY_MAP_SET.putAll(freshYearMember);
        }
    }

    /**
     * 扫描获得指定年份的所有节假日
     *
     * @param year 录入年份
     * @return 返回 `true` 和 `false` 下对应的日期 Set 集合
     */
    private static Map<Boolean, ConcurrentHashSet<LocalDate>> obtainHolidayConcurrentHashSet(Integer year) {
        Gson gson = new Gson();
        final Type type = new TypeToken<HolidayTemplate>() {
        }.getType();
        // Blocking GET for one year. If the response is null or lacks the holiday map, template or
        // its map is null and the following lines throw NullPointerException.
        String json = HttpUtil.getInstance().sendHttpGet(HOLIDAY_API + year);
        HolidayTemplate template = gson.fromJson(json, type);
        Map<String, HolidayTemplate.Content> holidayMap = template.getHoliday();
        // Groups dates by the holiday flag. Appending a midnight time lets each date go through
        // parseStringToDateTime, so dates must be in yyyy-MM-dd or yyyy/MM/dd form. A null flag
        // makes groupingBy throw NullPointerException.
        Map<Boolean, Set<LocalDate>> originalMap = holidayMap.values().stream().collect(Collectors.groupingBy(HolidayTemplate.Content::getHoliday, Collectors.mapping(v -> parseStringToDateTime(v.getDate() + " 00:00:00.000").toLocalDate(), Collectors.toSet())));
        // Copies each group into a ConcurrentHashSet inside a ConcurrentHashMap; the keys are
        // already unique, so the merge lambda is not reached.
        return originalMap.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, entry -> new ConcurrentHashSet<>(entry.getValue()), (set1, set2) -> {
            set1.addAll(set2); // 合并两个 ConcurrentHashSet
            return set1;
        }, ConcurrentHashMap::new));
    }

    /**
     * 计算起始日期和结束日期之间的周末节假日和天数
     *
     * @param sd 开始日期（位移过）
     * @param ed 结束日期（位移过）
     * @return 周末和节假日总天数
     */
    private static long calculateWeekendHolidayDays(LocalDate sd, LocalDate ed) {
        long weekendHolidayDays = 0;

        // Both ends are inclusive, and an end before the start yields 0; a range that crosses New
        // Year may trigger a fetch for the new year.
        while (!sd.isAfter(ed)) {
            // 检测日期是否是周末或节假日
            if (isThisFreeDay(sd)) {
                weekendHolidayDays++;
            }

            // 移动到下一天
            sd = sd.plusDays(1);
        }
        return weekendHolidayDays;
    }

    /**
     * Tries the six patterns in order and returns the first one that parses the whole string; a
     * string matching none raises RuntimeException. Example: 2023-09-29 09:01:02.123 fails the
     * first pattern on the trailing .123 and matches the fourth.
     */
    public static LocalDateTime parseStringToDateTime(String timeString) {
        // 定义支持的时间格式数组
        String[] supportedFormats = {"yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm:ss", "yyyyMMdd HHmmss", "yyyy-MM-dd HH:mm:ss.SSS", "yyyy/MM/dd HH:mm:ss.SSS", "yyyyMMdd HHmmssSSS",};

        // 尝试解析时间字符串
        LocalDateTime dateTime = null;

        for (String format : supportedFormats) {
            try {
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern(format);
                dateTime = LocalDateTime.parse(timeString, formatter);
                break; // 如果成功解析，跳出循环
            } catch (DateTimeParseException ignored) {
            }
        }

        // 如果所有的格式都失败了，dateTime 将仍然是 null，抛出异常
        if (dateTime == null) {
            throw new RuntimeException("时间格式有误！");
        }

        return dateTime;
    }

    /**
     * 输出时间差值
     *
     * @param timeInUnits 总单位值
     * @param unit        时间单位
     * @return java.lang.String
     */
    private static String formatTimeDifferenceUnit(long timeInUnits, ChronoUnit unit) {
        // Converting through Duration loses any precision below a millisecond for MICROS or NANOS.
        Duration duration = Duration.of(timeInUnits, unit);
        long millis = duration.toMillis();
        return formatTimeDifferenceMills(millis, unit);
    }

    /**
     * 格式化时间差值
     *
     * @param mills 总毫秒数
     * @param unit  时间单位
     */
    private static String formatTimeDifferenceMills(long mills, ChronoUnit unit) {
        // 定义常量（单位时间毫秒）：秒，分，时，天
        int ss = 1000;
        int mi = ss * 60;
        int hh = mi * 60;
        int dd = hh * 24;

        // Splits the milliseconds into fields from largest to smallest; for example, 90061001 ms
        // gives 1 day, 1 hour, 1 minute, 1 second and 1 millisecond.
        long day = mills / dd;
        long hou = (mills % dd) / hh;
        long min = (mills % hh) / mi;
        long sec = (mills % mi) / ss;
        long mil = mills % ss;

        return formatDurationSplice(day, hou, min, sec, mil, unit);
    }

    /**
     * 格式化拼接时间差值
     *
     * @param d  天
     * @param h  时
     * @param m  分
     * @param s  秒
     * @param mi 毫秒
     */
    private static String formatDurationSplice(long d, long h, long m, long s, long mi) {
        // 假如时间差为0，则直接输出0，不然输出为空
        if (d == 0 && h == 0 && m == 0 && s == 0 && mi == 0) {
            // This overload reports zero in milliseconds, whatever unit produced the value.
            return "0毫秒";
        }
        // 日、时、分、秒、毫秒(可设为空null)
        Long[] array = {d, h, m, s, mi};

        // 从前面起，若为0，则设为空
        for (int i = 0; i < array.length; i++) {
            if (array[i] == 0) {
                array[i] = null;
            } else {
                break;
            }
        }

        // 从后面起，若为0，则设为空
        for (int i = array.length - 1; i >= 0; i--) {
            if (array[i] == 0) {
                array[i] = null;
            } else {
                break;
            }
        }

        // 拼接
        StringBuilder sb = new StringBuilder();
        Long day = array[0];
        Long hou = array[1];
        Long min = array[2];
        Long sec = array[3];
        Long mil = array[4];

        if (day != null) {
            sb.append(day).append("天");
        }
        if (hou != null) {
            sb.append(hou).append("时");
        }
        if (min != null) {
            sb.append(min).append("分");
        }

        if (sec != null) {
            sb.append(sec).append("秒");
        }

        if (mil != null) {
            sb.append(mil).append("毫秒");
        }
        return sb.toString();
    }

    /**
     * 格式化拼接时间差值
     *
     * @param d      天
     * @param h      时
     * @param m      分
     * @param s      秒
     * @param mi     毫秒
     * @param system 时间换算进制
     */
    private static String formatDurationSplice(long d, long h, long m, long s, long mi, ChronoUnit system) {
        // 假如时间差为0，则直接输出0，不然输出为空
        if (d == 0 && h == 0 && m == 0 && s == 0 && mi == 0) {

            // Zero is labelled with the requested unit so the result is never empty; any unlisted
            // unit falls back to seconds.
            switch (system) {
                case DAYS: {
                    return "0天";
                }
                case HOURS: {
                    return "0时";
                }
                case MINUTES: {
                    return "0分";
                }
                case SECONDS: {
                    return "0秒";
                }
                case MILLIS:
                    return "0毫秒";
                default:
                    return "0秒";
            }
        }
        // 日、时、分、秒、毫秒(可设为空null)
        Long[] array = {d, h, m, s, mi};

        // 从前面起，若为0，则设为空
        for (int i = 0; i < array.length; i++) {
            // Leading zero fields become null and are skipped, but zeros between non-zero fields
            // stay: 1 day, 0 hours, 5 minutes prints 1天0时5分.
            if (array[i] == 0) {
                array[i] = null;
            } else {
                break;
            }
        }

        // 从后面起，若为0，则设为空
        for (int i = array.length - 1; i >= 0; i--) {
            // Trailing zero fields are dropped too. Because the all-zero case returned above, this
            // loop stops at the last non-zero field before it can unbox a leading null.
            if (array[i] == 0) {
                array[i] = null;
            } else {
                break;
            }
        }

        // 拼接
        StringBuilder sb = new StringBuilder();
        Long day = array[0];
        Long hou = array[1];
        Long min = array[2];
        Long sec = array[3];
        Long mil = array[4];

        if (day != null) {
            sb.append(day).append("天");
        }
        if (hou != null) {
            sb.append(hou).append("时");
        }
        if (min != null) {
            sb.append(min).append("分");
        }

        if (sec != null) {
            sb.append(sec).append("秒");
        }

        if (mil != null) {
            sb.append(mil).append("毫秒");
        }
        return sb.toString();
    }

    /**
     * 节假日接口返回结构
     */
    @Data
    static class HolidayTemplate implements Serializable {

        private static final long serialVersionUID = 7004590945038461126L;

        private Integer code;

        /**
         * Date entries keyed by string; only the values are read, each supplying a date and a
         * holiday flag.
         */
        private Map<String, Content> holiday;

        @Data
        static class Content implements Serializable {
            private static final long serialVersionUID = 5689990994927562337L;

            /**
             * Grouping key: TRUE marks a day off, and FALSE marks a date that isThisFreeDay treats
             * as working.
             */
            private Boolean holiday;

            private String name;

            private Integer wage;

            /**
             * Date text that gets a midnight time appended before parsing.
             */
            private String date;

            private Integer rest;
        }
    }
}
