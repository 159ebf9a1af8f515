/*
 * Identifies which deployment a system instance belongs to. Each constant holds a Chinese display
 * name, a keyName ending in a colon, and a byte code from 0 to 3. getNameByValue and
 * getValueByName translate between code and name in both directions by a linear search over
 * values(), returning null for null or unmatched input.
 */
package cn.belrilia.common.framework.enums;

import java.util.Objects;

public enum SystemDeploymentSourceEnum {

    NO("浙里卫企（默认）", "no:", (byte) 0),
    DONG_YANG("东阳市职业卫生管理系统", "dong_yang:", (byte) 1),
    ONLINE_TRAINING("在线培训", "online_training:", (byte) 2),
    DIRECT_TRAIN("直通车", "direct_train:", (byte) 3),

    ;

    private String name;

    private String keyName;

    private Byte code;

    public static String getNameByValue(Byte index) {
        if (index == null) {
            return null;
        }
        for (SystemDeploymentSourceEnum c : SystemDeploymentSourceEnum.values()) {
            // Objects.equals compares Byte values, so an index equal to a code matches whether or
            // not it is the same boxed object.
            if (Objects.equals(c.getCode(), index)) {
                return c.name;
            }
        }
        return null;
    }

    public static Byte getValueByName(String name) {
        if (name == null) {
            return null;
        }
        for (SystemDeploymentSourceEnum c : SystemDeploymentSourceEnum.values()) {
            // Matches the whole Chinese display name exactly, including any bracketed suffix; any
            // other spelling gives null.
            if (Objects.equals(c.getName(), name)) {
                return c.getCode();
            }
        }
        return null;
    }

    SystemDeploymentSourceEnum(String name, String keyName, Byte code) {
        this.name = name;
        this.keyName = keyName;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getKeyName() {
        return keyName;
    }

    public Byte getCode() {
        return code;
    }
}
