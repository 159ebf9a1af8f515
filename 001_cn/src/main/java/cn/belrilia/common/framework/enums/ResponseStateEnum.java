/*
 * Gives each response state a numeric code and a Chinese label. ResponseData keeps only the code,
 * read through getValue.
 */
package cn.belrilia.common.framework.enums;

/**
 * 响应状态
 */
public enum ResponseStateEnum {

    /**
     * The codes mix custom values (2, -1) with HTTP-style ones (400, 500).
     */
    warning(2, "警告"),
    fail(-1, "操作失败"),
    BAD_REQUEST(400, "请求参数错误"),
    INTERNAL_SERVER_ERROR(500, "服务器内部错误");

    private final Integer value;

    private final String name;

    ResponseStateEnum(Integer value, String name) {
        this.value = value;
        this.name = name;
    }

    public Integer getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}
