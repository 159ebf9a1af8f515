/*
 * Checks many small utilities in the common module, one focused test per group: Chinese numerals,
 * rate and money formatting, annotation-driven validation and masking, in-memory paging, serial
 * numbers, enum lookups, hex conversion, response-header cleaning, URL checks, named Caffeine
 * caches, JSON output, exception types and the Shiro login token. Some tests reach private members
 * through ReflectionTestUtils. Others repeat work across threads to show that results do not
 * depend on how the threads interleave.
 */
package cn.belrilia.common.util;

import cn.belrilia.common.cache.caffeine.CaffeineCacheManager;
import cn.belrilia.common.framework.enums.BusinessNoTypeEnum;
import cn.belrilia.common.framework.enums.BusinessTypeEnum;
import cn.belrilia.common.framework.enums.FilesTypeEnum;
import cn.belrilia.common.framework.enums.HtmlEntityEnum;
import cn.belrilia.common.framework.enums.SquareCharEnum;
import cn.belrilia.common.framework.enums.SystemDeploymentSourceEnum;
import cn.belrilia.common.framework.enums.UserThirdLoginEnum;
import cn.belrilia.common.framework.file.UploadFilePathEnum;
import cn.belrilia.common.framework.mapper.HseJsonArray;
import cn.belrilia.common.framework.security.shiro.ShiroUsernamePasswordToken;
import cn.belrilia.common.generator.SerialTool;
import cn.belrilia.common.util.leak.ResponseLeakUtil;
import cn.belrilia.common.util.leak.SSRFLeakUtil;
import cn.belrilia.common.util.number.NumberChangeToChinese;
import cn.belrilia.common.util.number.NumberUtil;
import cn.belrilia.common.util.number.SysConvertTool;
import cn.belrilia.common.util.sensitive.SensitiveInfo;
import cn.belrilia.common.util.sensitive.SensitiveType;
import cn.belrilia.common.util.sensitive.SensitiveUtil;
import cn.belrilia.common.util.valid.DataValida;
import cn.belrilia.common.util.valid.RegexType;
import cn.belrilia.common.util.valid.ValidateUtil;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.github.pagehelper.PageInfo;
import net.sf.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.util.ReflectionTestUtils;

import javax.cn.belrilia.modules.health.exception.BusinessException;
import javax.cn.belrilia.modules.health.exception.ErrorEnum;
import javax.cn.belrilia.modules.health.exception.HealthException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.stream.IntStream;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class UtilJobsTest {

    @Test
    void chineseNumerals() {
        NumberChangeToChinese chinese = NumberChangeToChinese.getInstance();
        // A run of zeros inside a number is read as a single 零, as in 1005 and 120034, and a
        // leading 一 before 十 is dropped, so 10 reads 十.
        assertEquals("零", chinese.numberToChinese(0));
        assertEquals("十", chinese.numberToChinese(10));
        assertEquals("一千零五", chinese.numberToChinese(1005));
        assertEquals("一万", chinese.numberToChinese(10000));
        assertEquals("十二万零三十四", chinese.numberToChinese(120034));
    }

    @Test
    void ratesDivisionAndMoneyUnits() {
        // One-decimal percentages: 1/3 gives 33.3%. A zero divisor gives 0.0% here but 100.0% in
        // rateProcessing1.
        assertEquals("33.3%", NumberUtil.rateProcessing(1, 3));
        assertEquals("0.0%", NumberUtil.rateProcessing(1, 0));
        assertEquals("100.0%", NumberUtil.rateProcessing1(1, 0));
        assertEquals(25.0, NumberUtil.rateDouble(1, 4));
        // A zero divisor makes div return 0 instead of throwing, and makes customDivReturnString
        // return a dash.
        assertEquals(new BigDecimal("0"), NumberUtil.div(1, 0, 2, RoundingMode.HALF_UP));
        // The quotient is scaled to a percentage with two decimals, so 1/3 gives 33.33.
        assertEquals(new BigDecimal("33.33"), NumberUtil.customDivReturnBigDecimal(1, 3));
        assertEquals("-", NumberUtil.customDivReturnString(1, 0));
        assertEquals(0.25, NumberUtil.percent2Num("25%", 0).doubleValue());
        // Input is in 万元: 0.5 becomes 5000.00 元, 123.456 stays in 万元 rounded to two places, and
        // 12345 becomes 1.23 亿元. A negative amount gives an empty string.
        assertEquals("5000.00 元", SysConvertTool.convertUnit(new BigDecimal("0.5")));
        assertEquals("123.46 万元", SysConvertTool.convertUnit(new BigDecimal("123.456")));
        assertEquals("1.23 亿元", SysConvertTool.convertUnit(new BigDecimal("12345")));
        assertEquals("", SysConvertTool.convertUnit(new BigDecimal("-1")));
        // A value that cannot be parsed as an integer falls back to the default, 9.
        assertEquals(9, NumberUtil.getValueByMap(Map.of("bad", "abc"), "bad", 9));
        Set<Integer> drawn = new HashSet<>();
        // 400 draws from 0 to 2 inclusive should hit every value; a miss has probability about
        // 3·(2/3)^400, which is negligible.
        for (int i = 0; i < 400; i++) {
            drawn.add(NumberUtil.randomRange(0, 2));
        }
        assertEquals(Set.of(0, 1, 2), drawn);
    }

    /**
     * Each field carries one DataValida rule. name is required and limited to 4 characters; the
     * other fields may be null.
     */
    static class Person {
        @DataValida(name = "姓名", maxLength = "4")
        private String name;
        @DataValida(name = "年龄", nullAble = true, min = "1", max = "150")
        private String age;
        @DataValida(name = "邮箱", nullAble = true, regexType = RegexType.EMAIL)
        private String email;
        @DataValida(name = "手机", nullAble = true, regexType = RegexType.PHONENUMBER)
        private String phone;
        @DataValida(name = "账号", nullAble = true, regexType = RegexType.CHINESE)
        private String account;
        @DataValida(name = "编码", nullAble = true, regexExpression = "[A-Z]{2}\\d+")
        private String code;

        Person(String name, String age, String email, String phone, String account, String code) {
            this.name = name;
            this.age = age;
            this.email = email;
            this.phone = phone;
            this.account = account;
            this.code = code;
        }
    }

    @Test
    void dataValidaChecksEachRule() {
        // An object that passes every rule yields a set holding only the empty string, not an
        // empty set.
        Set<String> ok = ValidateUtil.valid(new Person("张三", "30", "a@b.cn", "13800138000", "zs", "AB12"));
        assertEquals(Set.of(""), ok);

        // The blank name counts as empty, 200 exceeds the maximum of 150, "ab" fails the
        // [A-Z]{2}\d+ pattern, and each remaining field breaks its regex type.
        Set<String> bad = ValidateUtil.valid(new Person(" ", "200", "a@b", "12345", "张三", "ab"));
        assertEquals(Set.of("姓名不能为空", "年龄不能大于150", "邮箱地址格式不正确", "手机有误", "账号不能含有中文字符", "编码格式不正确"), bad);

        // When some rules pass, the empty string appears next to the messages. 1.5 is reported as
        // not an integer rather than as out of range.
        assertEquals(Set.of("", "姓名长度不能超过4", "年龄不是整数"),
                ValidateUtil.valid(new Person("名字太长了", "1.5", "a@b.cn", "13800138000", "zs", "AB1")));
        // Naming fields limits checking to name, so the invalid age x and the empty optional
        // fields are ignored.
        assertEquals(Set.of("姓名长度不能超过4"), ValidateUtil.valid(new Person("名字太长了", "x", "", "", "", ""), "name"));
        // Null optional fields skip their rules, so only the required name is checked.
        assertEquals(Set.of(""), ValidateUtil.valid(new Person("张三", null, null, null, null, null)));
    }

    static class Limits {
        @DataValida(name = "数量", max = "10")
        private String count = "11";
    }

    @Test
    void dataValidaKeepsEachFieldsRulesAcrossThreads() throws Exception {
        Person person = new Person("张三", "30", "a@b", "13800138000", "zs", "AB12");
        // Two threads alternately validate different classes 3000 times. Each result must match
        // only its own class's rules, so rules read for one object must never appear in the
        // other's result.
        Callable<Boolean> people = () -> ValidateUtil.valid(person).equals(Set.of("", "邮箱地址格式不正确"));
        Callable<Boolean> limits = () -> ValidateUtil.valid(new Limits()).equals(Set.of("数量不能大于10"));
        ExecutorService pool = Executors.newFixedThreadPool(2);
        try {
            for (int i = 0; i < 3000; i++) {
                Future<Boolean> first = pool.submit(people);
                Future<Boolean> second = pool.submit(limits);
                assertTrue(first.get() && second.get());
            }
        } finally {
            pool.shutdown();
        }
    }

    static class Contact {
        @SensitiveInfo(type = SensitiveType.PHONE)
        private String phone = "13812345678";
        @SensitiveInfo(type = SensitiveType.USER_NAME)
        private String name = "张三丰";
        @SensitiveInfo(type = SensitiveType.ID_CARD)
        private String idCard = "330102199001011234";
        @SensitiveInfo(type = SensitiveType.CERTNO)
        private String certNo = "ZJ123456";
        private String plain = "13812345678";
    }

    @Test
    void sensitiveFieldsAreMasked() {
        Contact contact = new Contact();
        SensitiveUtil.encryptJavaBean(contact);
        assertEquals("138****5678", contact.phone);
        assertEquals("张**", contact.name);
        assertEquals("330****234", contact.idCard);
        assertEquals("ZJ****56", contact.certNo);
        assertEquals("13812345678", contact.plain);
        assertNull(SensitiveUtil.encryptPhone("123"));
    }

    @Test
    void pagesInMemoryList() {
        List<Integer> all = Arrays.asList(1, 2, 3, 4, 5, 6, 7);
        assertEquals(List.of(4, 5, 6), PageUtil.filterPage(all, 2, 3));
        assertEquals(List.of(), PageUtil.filterPage(all, 0, 3));
        PageInfo<Integer> last = PageUtil.getPageInfo(all, 3, 3);
        assertEquals(List.of(7), last.getList());
        assertEquals(3, last.getPages());
        assertEquals(7, last.getStartRow());
        assertTrue(last.isIsLastPage());
        assertFalse(last.isHasNextPage());
    }

    @Test
    void serialNumbersUseAZeroPaddedStamp() throws Exception {
        // Reads the private static format field of SerialTool. It must render yyyyMMddHHmmss with
        // a zero-padded hour, so 01:23:04 gives 012304.
        Format format = (Format) ReflectionTestUtils.getField(SerialTool.class, "format");
        SimpleDateFormat parse = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        assertEquals("20230929012304", format.format(parse.parse("2023-09-29 01:23:04")));
        assertEquals("20230929120304", format.format(parse.parse("2023-09-29 12:03:04")));
        // CheckNo uses the prefix TJ and generatorNo the prefix it is given; each is followed by
        // the 14-digit stamp and a suffix of 1 to 3 digits.
        assertTrue(SerialTool.CheckNo().matches("TJ\\d{14}\\d{1,3}"));
        assertTrue(SerialTool.generatorNo("XY").matches("XY\\d{14}\\d{1,3}"));
        assertEquals(32, SerialTool.uuid().length());

        // Formats 20000 hourly timestamps in parallel through the one shared Format and compares
        // each with a fresh SimpleDateFormat, so any interference between threads shows up as a
        // mismatch.
        assertTrue(IntStream.range(0, 20000).parallel().allMatch(i -> {
            Date date = new Date(1_600_000_000_000L + i * 3_600_000L);
            return format.format(date).equals(new SimpleDateFormat("yyyyMMddHHmmss").format(date));
        }));
    }

    @Test
    void enumAndEntityLookups() {
        // Lookup by byte code: 2 gives CERT and the unknown 9 gives null; valueOfList is expected
        // to return six entries.
        assertSame(UploadFilePathEnum.CERT, EnumsUtil.valueOf(UploadFilePathEnum.class, (byte) 2));
        assertNull(EnumsUtil.valueOf(UploadFilePathEnum.class, (byte) 9));
        assertEquals(6, EnumsUtil.valueOfList(UploadFilePathEnum.class).size());
        assertSame(UploadFilePathEnum.M3U8, UploadFilePathEnum.getCode(3));
        // Entity names decode back to their characters, and a superscript two becomes a plain 2,
        // both on its own and inside text.
        assertEquals("a<b & c", HtmlEntityEnum.replaceAllCode("a&lt;b &amp; c"));
        assertEquals("2", SquareCharEnum.getCharacterByCode("²"));
        assertEquals("m2", SquareCharEnum.replaceAllCode("m²"));
        assertEquals("sts", FilesTypeEnum.getFilesType((byte) 1).getTemplateName());
        assertEquals("应急演练", BusinessNoTypeEnum.getName("ED"));
        assertEquals("隐患治理", BusinessTypeEnum.getName("reform"));
        assertEquals("东阳市职业卫生管理系统", SystemDeploymentSourceEnum.getNameByValue((byte) 1));
        assertSame(UserThirdLoginEnum.weixin, UserThirdLoginEnum.getBindType("weixin"));
        assertSame(ErrorEnum.PARAMETER_ERROR, ErrorEnum.getEnumByCode(1004));
        assertEquals(500, ErrorEnum.FAIL_DEAL.getHttpStatus());
    }

    @Test
    void hexRoundTrip() {
        // Two hex digits per byte: 7f and 80 sit on either side of the signed boundary, giving 127
        // and -128, and the output is lowercase.
        byte[] bytes = HexUtils.hexToByteArray("00ff7f80");
        assertArrayEquals(new byte[]{0, -1, 127, -128}, bytes);
        assertEquals("00ff7f80", HexUtils.byteArrayToHex(bytes));
    }

    @Test
    void downloadNamesResponseTextAndSsrfChecks() throws Exception {
        MockHttpServletResponse response = new MockHttpServletResponse();
        // The encoded CR LF and the space are removed from the name. The header holds GBK bytes
        // read as ISO-8859-1 chars, so the test converts it back before comparing.
        ResponseLeakUtil.setReponseFileName(response, "报告%0D%0A 1.pdf");
        String header = response.getHeader("Content-Disposition");
        assertEquals("attachment;filename=报告1.pdf",
                new String(header.getBytes(StandardCharsets.ISO_8859_1), "GBK"));
        // Encoded line breaks are stripped, a plain % is kept, and blank input gives null.
        assertEquals("ab", ResponseLeakUtil.formatResponseStr("a%0D%0Ab"));
        assertEquals("完成100%", ResponseLeakUtil.formatResponseStr("完成100%"));
        assertNull(ResponseLeakUtil.formatResponseStr(" "));

        // A public address passes. Loopback, localhost, private 192.168, link-local 169.254, the
        // file scheme and blank input are all refused.
        assertTrue(SSRFLeakUtil.securitySSRFUrlCheck("https://203.0.113.10/a.pdf"));
        assertFalse(SSRFLeakUtil.securitySSRFUrlCheck("http://127.0.0.1:8080/admin"));
        assertFalse(SSRFLeakUtil.securitySSRFUrlCheck("http://localhost/admin"));
        assertFalse(SSRFLeakUtil.securitySSRFUrlCheck("http://192.168.1.10/"));
        assertFalse(SSRFLeakUtil.securitySSRFUrlCheck("http://169.254.169.254/latest/meta-data"));
        assertFalse(SSRFLeakUtil.securitySSRFUrlCheck("file:///etc/passwd"));
        assertFalse(SSRFLeakUtil.securitySSRFUrlCheck(" "));
        // The type check reads the path extension and ignores the query string; a null type is
        // refused.
        assertTrue(SSRFLeakUtil.securitySSRFFileTypeCheck("pdf", "http://h/a.pdf?x=1"));
        assertFalse(SSRFLeakUtil.securitySSRFFileTypeCheck("pdf", "http://h/a.png"));
        assertFalse(SSRFLeakUtil.securitySSRFFileTypeCheck(null, "http://h/a.exe"));
    }

    @Test
    void namedLocalCachesAreShared() {
        // Caches are kept by name: the second getCache returns the same instance, and the third
        // returns the stored value even though its builder would return null.
        com.github.benmanes.caffeine.cache.Cache first = CaffeineCacheManager.getCache("dict", name -> Caffeine.newBuilder().build());
        first.put("k", "v");
        assertSame(first, CaffeineCacheManager.getCache("dict", name -> Caffeine.newBuilder().build()));
        assertEquals("v", CaffeineCacheManager.getCache("dict", name -> null).getIfPresent("k"));
    }

    public static class Row {
        private Long id = 12L;
        private List<Long> ids = List.of(1L, 2L);
        private String name = "";
        private List<String> tags = List.of();

        public Long getId() {
            return id;
        }

        public List<Long> getIds() {
            return ids;
        }

        public String getName() {
            return name;
        }

        public List<String> getTags() {
            return tags;
        }
    }

    @Test
    void jsonWritesLongsAsTextAndLeavesEmptyValuesOut() {
        // Long values and Long lists are written as strings, so 12 becomes "12", while the empty
        // name and the empty tags are left out.
        JSONObject json = HseJsonArray.getInstance().getFromObject(new Row());
        assertEquals("{\"id\":\"12\",\"ids\":[\"1\",\"2\"]}", json.toString());
        assertEquals("[{\"id\":\"12\",\"ids\":[\"1\",\"2\"]}]", HseJsonArray.getInstance().fromObject(List.of(new Row())).toString());
    }

    @Test
    void businessErrorsCarryTheirErrorEnum() {
        // The enum's message becomes the exception message. A null enum passed with a message
        // falls back to defaultError, while the message-only constructor leaves the error null.
        HealthException withEnum = new HealthException(ErrorEnum.FILE_EMPTY);
        assertSame(ErrorEnum.FILE_EMPTY, withEnum.getError());
        assertEquals("文件不存在", withEnum.getMessage());
        assertSame(ErrorEnum.defaultError, new HealthException(null, "出错").getError());
        assertNull(new HealthException("出错").getError());
        assertEquals("业务", new BusinessException("业务").getMessage());
    }

    @Test
    void shiroTokenDefaultsToPasswordLoginWithoutCaptcha() {
        // The four-argument constructor defaults to password login without a captcha, and the int
        // constructor given 0 yields LOGIN_CAS.
        ShiroUsernamePasswordToken token = new ShiroUsernamePasswordToken("u", "p".toCharArray(), false, "h");
        assertEquals(ShiroUsernamePasswordToken.LOGIN_USERPASSWORD, token.getLoginType());
        assertFalse(token.isCaptchaLogin());
        assertEquals(ShiroUsernamePasswordToken.LOGIN_CAS, new ShiroUsernamePasswordToken(0).getLoginType());
    }
}
