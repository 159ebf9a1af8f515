/*
 * Lists the account types a user can be bound to. Each constant has a Chinese display name, a byte
 * type from 0 to 5 and a bindType string equal to the constant's own name. getBindType turns that
 * string back into its constant.
 */
package cn.belrilia.common.framework.enums;

public enum  UserThirdLoginEnum {

    platform("平台", (byte) 0,"platform"),
    mobile("手机", (byte) 1,"mobile"),
    email("邮箱", (byte) 2, "email"),
    weixin("微信", (byte) 3, "weixin"),
    mp_weixin("微信公众平台", (byte) 4,"mp_weixin"),
    gexin_token("个推", (byte) 5,"gexin_token"),;




    private UserThirdLoginEnum(String name, byte type,String bindType) {
        this.name = name;
        this.type = type;
        this.bindType = bindType;
    }

    public static UserThirdLoginEnum getBindType(String  bindType) {
        for (UserThirdLoginEnum c : UserThirdLoginEnum.values()) {
            // Calls equals on the stored value, so a null or unmatched argument yields null rather
            // than an exception.
            if (c.getBindType().equals(bindType)) {
                return c;
            }
        }
        return null;
    }


    private String name;
    private byte type;
    private String bindType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public String getBindType() {
        return bindType;
    }

    public void setBindType(String bindType) {
        this.bindType = bindType;
    }
}
