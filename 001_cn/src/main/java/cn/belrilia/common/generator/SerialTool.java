package cn.belrilia.common.generator;

import java.security.SecureRandom;
import java.util.Date;
import java.util.UUID;

import org.apache.commons.lang3.time.FastDateFormat;

/**
 * 描述:编号生成工具
 *
 */
public class SerialTool {
    private static SecureRandom random = new SecureRandom();
    /**
     * Hour, minute and second are zero-padded, so the stamp always has 14 digits and 01:23:04 and
     * 12:03:04 print as 012304 and 120304. FastDateFormat is safe for the request threads that
     * share it.
     */
    private static FastDateFormat format = FastDateFormat.getInstance(
            "yyyyMMddHHmmss");
    private static FastDateFormat format6 = FastDateFormat.getInstance("yyyyMM");

    public static String uuid() {
        // 32 hex characters: a random UUID without its dashes.
        return UUID.randomUUID().toString().replaceAll("-", "");

    }

    /**
     * 体检报告编号
     *
     * @return
     */
    public static String CheckNo() {
        // The suffix is 0 to 999 without padding, so it has one to three digits. nextInt(1000) is
        // never negative.
        return "TJ" + format.format(new Date()) + Math.abs(random.nextInt(1000));
    }

    /**
     * 采购计划编号
     *
     * @return
     */
    public static String CGNo() {
        // Stamped to the month only, so all numbers in one month share the middle part.
        return "CGJH" + format6.format(new Date()) + Math.abs(random.nextInt(1000));
    }

    /**
     * 整改编号
     *
     * @return
     */
    public static String ReformNo() {
        return "Reform" + format.format(new Date()) + Math.abs(random.nextInt(1000));
    }

    /**
     * 整改通知编号
     *
     * @return
     */
    public static String RefInformNo() {
        return "RefInform" + format.format(new Date()) + Math.abs(random.nextInt(1000));
    }

    /**
     * 执法单编号
     *
     * @return
     */
    public static String Law() {
        return "BZXQDC" + format.format(new Date()) + Math.abs(random.nextInt(1000));
    }

    /**
     * 危害废物处置编号
     *
     * @return
     */
    public static String Hazardous() {
        return "OWHPPC" + format.format(new Date()) + Math.abs(random.nextInt(1000));
    }


    /**
     * 编号生成通用方法（prefix为任意指定前缀）
     *
     * @param prefix
     * @return
     */
    public static String generatorNo(String prefix) {
        // Same layout as the fixed-prefix methods: the prefix, the timestamp, then a suffix from 0
        // to 999.
        return String.format("%s%s%s",
                prefix,
                format.format(new Date()),
                Math.abs(random.nextInt(1000))
        );
    }
}
