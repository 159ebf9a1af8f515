/*
 * Collects shared constants: status and attachment codes, separators and URL pieces, front-end
 * permission strings, message groups, token and cache lifetimes, password hashing settings, and a
 * whitelist of file extensions. The whitelist holds lowercase names without dots, and its HashSet
 * lookup is case-sensitive. Most members are static and read directly. The class is also a lazily
 * created singleton reached through getInstance, and its one instance method builds a fixed
 * Calendar date. Lifetimes mix units: the TOKEN values and REDIS_PRINCIPAL_TIME are in
 * milliseconds, while maxAge and the REDIS_ second values are in seconds.
 */
package cn.belrilia.common.framework;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * 常量
 */
public class Constants {

    /**
     * 系统自动确认时默认的修改人ID
     */
    public final static Long SYSTEM_AUTOMATIC_CONFIRMATION_KEY = 666L;
    public final static String SYSTEM_AUTOMATIC_CONFIRMATION_VALUE = "系统自动确认";

    /**
     * 默认密码（HSE系统 新增企业 用户）
     */
    public final static String DEFAULT_PWD = "CHANGE_ME_DEFAULT_PWD";
    /**
     * 默认密码（监管系统 新增企业 用户）
     */
    public final static String DEFAULT_SUPERVISE_PWD = "CHANGE_ME_SUPERVISE_PWD";

    /**
     * 不可使用历史密码
     */
    public final static String HISTORICAL_PASSWORDS_CANNOT_BE_USED = "不可使用历史密码或初始密码";

    public final static String JAVA_SCRIPT_VERSION_NAME = "javaScriptionVersion";

    // 内部类只有被执行的时候才会产生一个实例
    private static class LazyHolder {
        /**
         * Created on the first getInstance call, when LazyHolder is initialised; JVM class
         * initialisation makes this lazy creation thread-safe without locking.
         */
        private static final Constants INSTANCE = new Constants();
    }
    public static final Constants getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Private, so the holder's instance is the only way to reach getEmptyTemplateDate.
     */
    private Constants(){

    }

    /**
     * Evaluated once when the class initialises, as the epoch milliseconds of that moment in text
     * form, so it stays fixed while the JVM runs and changes after each restart.
     */
    public final static String JAVA_SCRIPT_VERSION_VALUE = new Date().getTime() + "";

    //系统多条记录拼接符
    public final static String SPLIT_CHAR = ",";

    /**
     * Full-width semicolon, a different character from the ASCII one.
     */
    public final static String SPLIT_CHAR_CN = "；";

    /**
     * 365 × 86,400 = 31,536,000 seconds; leap days are not counted.
     */
    public final static int maxAge = 31536000; // 一年
    public final static String characterEncoding = "utf-8";

    public final static String archive_oss_filename_key = "archive_doc__filename";
    public final static String archive_oss_dir = "archive";
    public final static String archive_oss_zip_ext = ".zip";


    /**
     * An em dash, not a hyphen.
     */
    public final static String EMPTY_CHAR = "—";

    public final static String HTTP = "http://";

    public final static String HTTPS = "https://";

    public final static String WWW = "www.";

    /**
     * 目录类型
     */
    public final static String TYPE_DIR = "M";

    /**
     * 菜单类型
     */
    public final static String TYPE_MENU = "C";

    /**
     * 按钮类型
     */
    public final static String TYPE_BUTTON = "F";

    /**
     * FLOOR_UP_NUM_TEMPLATE and FLOOR_BELOW_NUM_TEMPLATE embed this exact text, so replacing
     * REPLACE_STR in them yields the label; changing this value without updating both templates
     * breaks the match.
     */
    public final static String REPLACE_STR = "предстоит_заменить";

    public Date getEmptyTemplateDate() {
        Calendar calendar = Calendar.getInstance();
        // Calendar months count from 0, so month 1 here is February; the fields are read in the
        // default time zone, so the instant differs between zones.
        calendar.set(1970, 1, 1, 1, 1, 1);
        // Needed because the six-field set leaves the milliseconds of the current time in place;
        // without this line each call would return a different instant.
        calendar.set(Calendar.MILLISECOND, 1);
        return calendar.getTime();
    }

    public static final Byte EMPTY_NUMBER = (byte) -88;
    public static final String FLOOR_UP_NUM_TEMPLATE = "предстоит_заменить层";
    public static final String FLOOR_BELOW_NUM_TEMPLATE = "地下предстоит_заменить层";

    public static final Byte WORK_PLACE_LEVEL = 4;

    public static final String VIEW = "view";

    public final static String IS_ENIOR_SEARCH_NAME = "isSeniorSearch";
    public final static String IS_ENIOR_SEARCH_VALUE = "1";

    //建筑物
    public static final Byte BUILDING_LEVEL = 2;


    //应急演练方案附件
    public static final byte EME_DRILL_SCHEME_FILE = 1;
    /**
     * Each attachment group numbers its codes from 1, so the same byte means a different kind in
     * each group and must be read together with its group.
     */
    public static final byte EME_DRILL_RECORD_FILE = 2;
    public static final byte EME_DRILL_SUMARRY_FILE = 3;
    public static final byte EME_DRILL_OTHER_FILE = 4;

    //盾构材料进场检查附件
    public static final byte SHIELD_PURCHASE_FILE_1 = 1;
    public static final byte SHIELD_PURCHASE_FILE_2 = 2;
    public static final byte SHIELD_PURCHASE_FILE_3 = 3;

    //事故上报附件
    public static final byte EME_ACCIDENT_PHOTO = 1;
    public static final byte EME_ACCIDENT_REPORT = 2;
    public static final byte EME_ACCIDENT_OTHER = 3;

    // 盾构发运台账附件
    public static final byte SHIELD_SEND_FILE_1 = 1;

    // 复工申报附件
    public static final byte CHEC_FILE_1 = 1;

    // 通用状态
    public final static byte STATUS_CANCELED = 2;
    /**
     * Canceled is 2 and finished is 1, so a range test such as status >= STATUS_FINISH also
     * matches canceled records; compare for equality.
     */
    public final static byte STATUS_FINISH = 1;
    public final static byte STATUS_UNFINISH = 0;
    public final static byte STATUS_FAIL = -1;

    public final static String LIKE_CHAR = "%";
    public final static int DEFAULT_SIZE = 10;
    public final static String MEMORY_CACHE_HSE = "hse_memory_";
    /**
     * 7200 seconds, the same value as MemcachedCache.CACHE_EXP_HOUR.
     */
    public final static int MEMORY_CACHE__EXP = 60 * 60 * 2; // 60*60*2 seconds

    // 消息接收方
    // 所有相关企业
    public static final Long MESSAGE_RECEIVER_ALL_COMPANY = 1L;
    public static final String MESSAGE_GROUP_ALL = "all";
    public static final String MESSAGE_GROUP_PLAN = "plan";
    public static final String MESSAGE_GROUP_INITIATE = "initiate";
    public static final String MESSAGE_GROUP_INFORM = "inform";
    public static final String MESSAGE_GROUP_SUMMARY = "summary";
    public static final String MESSAGE_GROUP_FILE = "file";
    public static final String MESSAGE_GROUP_ADD = "add";
    public static final String MESSAGE_GROUP_EDIT = "edit";
    public static final String MESSAGE_GROUP_SUPERIROS = "superiors";
    public static final String MESSAGE_GROUP_INSPECTION_REFORM = "inspectionToReform";
    public static final String MESSAGE_GROUP_INSPECTION_REFORM_majorStop = "inspectionToReformMajorStop";


    /**
     * 密码SHA-1加密
     */
    public static final String HASH_ALGORITHM = "SHA-1";
    /**
     * 加密迭代次数
     */
    public static final int HASH_INTERATIONS = 1024;
    /**
     * salt盐的大小
     */
    public static final int SALT_SIZE = 8;

    /**
     * 检查时间间隔
     */
    public static final String CHECK_TIME_SPLITOR = " 至 ";


    public static final String TODOLIST_NUMBER_CHAR = "X";
    public static final String TODOLIST_BUSINESS_NAME_STR = "XXX";
    public static final String TODOLIST_BUSINESS_ID_NAME = "sourceBusinessId";

    // 编码相关
    public static final String URL_AND_CHAR = "&";
    public static final String URL_QUESTION_CHAR = "?";
    public static final String URL_EQUAL_CHAR = "=";

    public static final String HIDE_NO_HIDDEN_DANGER_FIELD = "hideNoHiddenDenger";

    public static final String YES_STR = "1";

    public static final String NO_STR = "0";

    /**
     * Integer flags carrying the same 1 and 0 as YES_STR and NO_STR do as strings; compare each
     * with values of its own type.
     */
    public static final Integer HAS_RIGHT = 1;

    public static final Integer NO_RIGHT = 0;

    public static final String EDIT_STR = "edit";
    public static final String VIEW_STR = "view";

    /**
     * Full-width greater-than sign, distinct from the ASCII '>' in AREA_SPLIT_CHAR, so a split on
     * one does not split on the other.
     */
    public static final String TREE_PATH_SPLIT_CHAR = "＞";

    /**
     * Raw SQL ORDER BY fragment, newest create_date first.
     */
    public static final String ORDER_BY_CREATE_DATE = "create_date desc";

    // 特种设备专项检查标识
    public static final Long SPECIAL_INSPECTION_FEATURE = 6L;

    public static final String EXPORT_INDEX_STR = "export_index";

    // 职业病危害设备类型
    public static final Long OCC_DISEASE_DEVICE_TYPE = 1L;

    // 设备类型是普通设施的id
    public static final Long DEVICE_TYPE_COMMONLY_DEVICE = 2L;

    /**企业端前端权限**********************************************/

    // 基础信息模块
    public static final String BASE_MENU_PERMISSION = "base.menu";

    public static final String DOC_MENU_PERMISSION = "doc.menu";

    // 工作台
    public static final String WORK_MENU_PERMISSION = "work.menu";

    // 系统管理
    public static final String SYS_MENU_PERMISSION = "sys.menu";

    // 用户管理查看
    public static final String SYS_USER_VIEW = "sys.user.view";

    // 角色管理查看
    public static final String SYS_ROLE_VIEW = "sys.role.view";

    // 权限管理查看
    public static final String SYS_PERMISSION_VIEW = "sys.permission.view";

    // 日志管理查看
    public static final String SYS_LOG_VIEW = "sys.log.view";

    /**企业端前端权限**********************************************/



    public static final Long NONE_LONG = 0L;

    public static final String HTML_BR = "<br/>";

    public static final String OID = "oid";

    public static final String IS_ALL_CHILD = "isAllChild";

    public static final Long NATIONAL_LEVEL_ID = 0L;
    public static final String CHINA_NAME = "中华人民共和国";
    public static final String CHINA_SHORT_NAME = "中国";
    public static final String AREA_SPLIT_CHAR = ">";

    public static String GUID_TASK_COOKIE_NAME = "isGuidTaskTip";

    public static String SUPER_AMDIN = "超级管理员";

    public static final Long COMPANY_PROFESSIONAL_ROLE_ID = 1L;

    /**
     * This separator and MORE_HAZ_SOURCE_SPLIT differ only in the middle character, so split on
     * the full three-character string; splitting on ~ alone would cut both.
     */
    public final static String HAZ_SOURCE_SPLIT = "~@~";

    public final static String MORE_HAZ_SOURCE_SPLIT = "~#~";

    public static final int MAX_FILE_NAME_LENGTH = 128; // 文件名称最大长度
    public final static String HSE_SYSTEM_NAME = "belrilia-web";
    public final static String SUPERVISE_SYSTEM_NAME = "superivse-web";
    public final static String ORG_SYSTEM_NAME = "org-web";
    public final static String USER_INCONSISTENT_CLOSE = "本次登录已切换账号，请关闭页面重新打开！";
    public final static String USER_INCONSISTENT_REFRESH = "本次登录已切换账号，请刷新页面！";


    /**
     * Ends with a colon, so an appended identifier forms keys such as dy:login:user:42.
     */
    public static final String DY_LOGIN_USER_KEY_PREFIX    ="dy:login:user:";

    public static final String getDySmsTemplateKey    ="dy:smsTemplate"; // 模板标识一组集合

    public static Long CODE_EXPIRE_TIME  = 5L;//验证码发送间隔

    /**
     * 86,400,000 milliseconds.
     */
    public static Long TOKEN_EXPIRE_TIME = TimeUnit.DAYS.toMillis(1);//token过期时间 1天

    /**
     * 345,600,000 milliseconds, four times the token lifetime.
     */
    public static Long TOKEN_REFRESH_TIME = TimeUnit.DAYS.toMillis(4); // 刷新token过期时间 4天

    /**
     * 1,800,000 milliseconds.
     */
    public static Long REDIS_PRINCIPAL_TIME = TimeUnit.MINUTES.toMillis(30); // 用户信息redis过期时间 30分钟

    /**
     * 7200 seconds, not milliseconds.
     */
    public static Long REDIS_7200_SECONDS = TimeUnit.HOURS.toSeconds(2); // 2小时


    /**
     * 3600 seconds.
     */
    public static Long REDIS_3600_SECONDS = TimeUnit.HOURS.toSeconds(1); // 1小时

    public static String TOKEN_HEADER_NAME = "token";
    public static String REFRESH_TOKEN_HEADER_NAME = "refreshToken";

    // 常见的安全文件扩展名（白名单）
    public static final Set<String> FILE_TYPE_WHITELIST = new HashSet<>(Arrays.asList(
            // 图片类型
            "jpg", "jpeg", "png", "gif", "bmp", "webp", "tiff", "ico",

            // 文档类型
            "pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt", "rtf",

            // 视频类型
            "mp4", "avi", "mov", "mkv", "flv", "wmv", "webm",


            // 压缩文件
            "zip", "rar", "tar", "7z", "gz", "bz2"
    ));


}
