/*
 * Extends Shiro's username/password token with a login type code, captcha, vcode, token text and a
 * captcha-login flag, so one token carries the input for several login modes. Values arrive
 * through the constructors and setters; this class only stores them.
 */
package cn.belrilia.common.framework.security.shiro;

import cn.belrilia.common.config.Global;

import org.apache.shiro.authc.UsernamePasswordToken;

public class ShiroUsernamePasswordToken extends UsernamePasswordToken {

    private static final long serialVersionUID = 1795833011374373298L;

    /**
     * Login type codes; 2 and 4 have no constant here, so test against these names rather than
     * numeric ranges.
     */
    public static final int LOGIN_CAS = 0;
    public static final int LOGIN_USERPASSWORD = 1;
    public static final int LOGIN_USERPASSWORDVCODE = 3;
    public static final int LOGIN_CORPPASSWORD = 5;
    public static final int LOGIN_ADMINPASSWORD = 6;

    /**
     * Stays LOGIN_USERPASSWORD unless the int constructor or setLoginType changes it.
     */
    private int loginType = LOGIN_USERPASSWORD;
    private String captcha;
    private String vcode;
    private String token;
    /**
     * 是否验证码登录
     */
    private boolean captchaLogin = Global.FALSE;

    public ShiroUsernamePasswordToken() {
        super();
    }

    /**
     * Sets only the login type; username, password and host keep the superclass defaults until
     * set.
     */
    public ShiroUsernamePasswordToken(int loginType) {
        this.loginType = loginType;
    }

    public ShiroUsernamePasswordToken(String username, char[] password,
            boolean rememberMe, String host) {
        super(username, password, rememberMe, host);
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public String getVcode() {
        return vcode;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isCaptchaLogin() {
        return captchaLogin;
    }

    public void setCaptchaLogin(boolean captchaLogin) {
        this.captchaLogin = captchaLogin;
    }

}
