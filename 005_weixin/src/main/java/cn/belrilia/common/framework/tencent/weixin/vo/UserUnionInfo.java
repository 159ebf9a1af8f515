/*
 * Represents a WeChat user's basic info, adding subscription, language, remark, group, tag and
 * QR-scene fields to those inherited from UserItem, with Lombok @Data supplying accessors. The
 * string constructor parses JSON and passes the result to the JSONObject constructor. That
 * constructor copies each key that is present through a setter and leaves absent keys unset. Only
 * groupid and subscribe get a default, 0, when their key is missing.
 */
package cn.belrilia.common.framework.tencent.weixin.vo;

import lombok.Data;
import net.sf.json.JSONObject;

/**
 * 获取用户基本信息
 */

@Data
public class UserUnionInfo extends UserItem {

	private static final long serialVersionUID = -1956606496020333352L;

    /**
     * 用户是否订阅该公众号标识，值为0时，代表此用户没有关注该公众号，拉取不到其余信息。
     */
    private Integer subscribe;
    /**
     * 用户的语言，简体中文为zh_CN
     */
    private String language;
    /**
     * 用户关注时间，为时间戳。如果用户曾多次关注，则取最后关注时间
     */
    private String subscribe_time;
    /**
     * 公众号运营者对粉丝的备注，公众号运营者可在微信公众平台用户管理界面中对粉丝添加备注
     */
    private String remark;
    /**
     * 用户所分组id
     */
    private Integer groupid;
    /**
     * 用户被打上的标签ID列表
     */
    private String tagid_list;
    /**
     * 返回用户关注的渠道来源，ADD_SCENE_SEARCH 公众号搜索，ADD_SCENE_ACCOUNT_MIGRATION 公众号迁移，
     * ADD_SCENE_PROFILE_CARD 名片分享，ADD_SCENE_QR_CODE 扫描二维码，ADD_SCENE_PROFILE_LINK 图文页内名称点击，
     * ADD_SCENE_PROFILE_ITEM 图文页右上角菜单，ADD_SCENE_PAID  支付后关注，ADD_SCENE_OTHERS 其他
     */
    private String subscribe_scene;

    /**
     * 二维码扫码场景
     */
    private String qr_scene;
    
    /**
	 * 二维码扫码场景描述
	 */
	private String qr_scene_str;
    
    /**
     * Leaves every field declared here null, for filling through setters.
     */
    public UserUnionInfo() {
    }

    /**
     * 构造方法
     *
     * @param json json字符串
     */
    public UserUnionInfo(String json) {
        // Parsing runs before any field is set; how a malformed or null string fails is up to
        // JSONObject.fromObject.
        this(JSONObject.fromObject(json));
    }

    /**
     * 根据json对象构造
     *
     * @param object : json对象
     */
    public UserUnionInfo(JSONObject object) {
        // A null object returns at once, so groupid and subscribe stay null, unlike a JSON object
        // lacking those keys, which sets both to 0.
        if (object == null) {
            return;
        }

        // Keys are copied only when present, so a missing key leaves the field at its current
        // value rather than overwriting it.
        if (object.get("openid") != null) {
            this.setOpenid(object.getString("openid"));
        }
		if (object.get("nickname") != null) {
			this.setNickname(object.getString("nickname"));
		}
		if (object.get("sex") != null) {
			// getInt needs a value readable as a number; otherwise it throws and construction
			// fails.
			this.setSex(object.getInt("sex"));
		}
		if (object.get("city") != null) {
			this.setCity(object.getString("city"));
		}
		if (object.get("country") != null) {
			this.setCountry(object.getString("country"));
		}
		if (object.get("province") != null) {
			this.setProvince(object.getString("province"));
		}
		if (object.get("headimgurl") != null) {
			this.setHeadimgurl(object.getString("headimgurl"));
		}
		if (object.get("privilege") != null) {
			this.setPrivilege(object.getString("privilege"));
		}
		if (object.get("unionid") != null) {
			this.setUnionid(object.getString("unionid"));
		}
        if (object.get("groupid") != null) {
            this.setGroupid(object.getInt("groupid"));
        }else {
            this.setGroupid(0);
        }
        if (object.get("language") != null) {
            this.setLanguage(object.getString("language"));
        }
        if (object.get("qr_scene") != null) {
            this.setQr_scene(object.getString("qr_scene"));
        }
        if (object.get("qr_scene_str") != null) {
            this.setQr_scene_str(object.getString("qr_scene_str"));
        }
        if (object.get("remark") != null) {
            this.setRemark(object.getString("remark"));
        }
        if (object.get("subscribe") != null) {
            this.setSubscribe(object.getInt("subscribe"));
        }else{
            // A missing subscribe key becomes 0, which the field's doc reads as a user not
            // following the account.
            this.setSubscribe(0);
        }
        if (object.get("subscribe_scene") != null) {
            this.setSubscribe_scene(object.getString("subscribe_scene"));
        }
        if (object.get("subscribe_time") != null) {
            this.setSubscribe_time(object.getString("subscribe_time"));
        }
        if (object.get("tagid_list") != null) {
            this.setTagid_list(object.getString("tagid_list"));
        }
    }

}
