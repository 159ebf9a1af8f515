/*
 * Serializable Lombok data holder for a user's basic profile, with sex kept as an Integer code and
 * the remaining fields as strings.
 */
package cn.belrilia.common.framework.tencent.weixin.vo;

import java.io.Serializable;

import lombok.Data;

/**
 * 用户基本信息
 */
@Data
public class UserItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String openid;
    private String nickname;
    /**
     * 性别，1 男 2 女 0 未知
     */
    private Integer sex;
    private String city;
    private String country;
    private String province;
    private String headimgurl;
    private String privilege;
    private String unionid;
}
