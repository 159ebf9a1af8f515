package cn.belrilia.common.framework.tencent.weixin.so;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 *  用于保存微信基础TOKEN
 */
@Data
public class WeiXinAccessTokenSO implements Serializable {

	/**
	 * Fixed serial version keeps stored token objects readable after this class is rebuilt.
	 */
	private static final long serialVersionUID = 2058288672179802938L;

	/**
	 *  accessToken获取时间
	 */
	private Date accessTokenDate;

	/**
	 * 微信接口 JS SDK 用 TOKEN
	 */
	private String jsapi_ticket;

	/**
	 * 微信接口 TOKEN
	 */
	private String access_token;

	/**
	 * 微信APPID
	 */
	private String wxAppId;

	/**
	 * 微信APP密钥
	 */
	private String wxAppSecret;

	public WeiXinAccessTokenSO() {
	}

	/**
	 * 创建对象并设置相应属性值
	 * 
	 * @param wxAppId
	 * @param wxAppSecret
	 * @param accessTokenDate
	 */
	public WeiXinAccessTokenSO(String wxAppId, String wxAppSecret, Date accessTokenDate) {
		// access_token and jsapi_ticket stay null here and must be set separately.
		this.wxAppId = wxAppId;
		this.wxAppSecret = wxAppSecret;
		this.accessTokenDate = accessTokenDate;
	}
}
