/*
 * Mutable holder that ties an account id and token key to the time of its last update and an
 * untyped user object. It has plain getters and setters with no checks.
 */
package cn.belrilia.common.framework.tencent.weixin;

public class WeiXinToken {
    /**
     * user 系统用户信息
     */
    private Object user;
    /**
     * 上次更新时间
     */
    private Long timer;
    /**
     * 公众号ID
     */
    private String weixinId;
    /**
     * Token
     */
    private String tokenKey;

    public Object getUser() {
        return user;
    }

    public void setUser(Object user) {
        this.user = user;
    }

    public Long getTimer() {
        return timer;
    }

    /**
     * The Long wrapper lets the time be null until it is first set.
     */
    public void setTimer(Long timer) {
        this.timer = timer;
    }

    public String getWeixinId() {
        return weixinId;
    }

    public void setWeixinId(String weixinId) {
        this.weixinId = weixinId;
    }

    public String getTokenKey() {
        return tokenKey;
    }

    public void setTokenKey(String tokenKey) {
        this.tokenKey = tokenKey;
    }
}
