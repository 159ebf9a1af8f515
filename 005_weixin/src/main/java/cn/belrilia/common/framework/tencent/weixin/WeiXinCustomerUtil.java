package cn.belrilia.common.framework.tencent.weixin;

import cn.belrilia.common.framework.tencent.weixin.vo.customer.WxCustomerImageMsg;
import cn.belrilia.common.framework.tencent.weixin.vo.customer.WxCustomerMusicMsg;
import cn.belrilia.common.framework.tencent.weixin.vo.customer.WxCustomerNewsMsg;
import cn.belrilia.common.framework.tencent.weixin.vo.customer.WxCustomerTextMsg;
import cn.belrilia.common.framework.tencent.weixin.vo.customer.WxCustomerVideoMsg;
import cn.belrilia.common.framework.tencent.weixin.vo.customer.WxCustomerVoiceMsg;
import cn.belrilia.common.framework.tencent.weixin.vo.send.WxSendNewsMsgItem;

import java.util.List;

import net.sf.json.JSONObject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * ClassName:WeiXinCustomerUtil
 * Function: 客服消息
 */
public class WeiXinCustomerUtil {
    static final Logger logger = LogManager.getLogger(WeiXinCustomerUtil.class);

    /**
     * All customer-service message types share this endpoint, and only the JSON body tells them
     * apart. The token is appended raw.
     */
    static String baseUrl = WeiXinHttpUtil.API_URL + "/cgi-bin/message/custom/send?access_token=";

    /**
     * 发送消息
     *
     * @param touser  用户openid
     * @param text    发送消息
     * @param token   微信 accessToekn
     * @return JSONObject
     */
    public static JSONObject sendText(String touser, String text, String token) {
        // The post can fail in any way, but none of it reaches the caller: the exception is
        // printed and null is returned. A null result means the request did not complete.
        logger.info("【客服消息】发送文本消息");
        String url = baseUrl + token;
        WxCustomerTextMsg txt = new WxCustomerTextMsg(touser, text);
        // Stays null if the post throws.
        JSONObject result = null;

        try {
            result = WeiXinHttpUtil.post(url, txt.getJson());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 发送图片消息
     *
     * @param touser    用户openid
     * @param mediaId   媒体文件ID
     * @param token     微信 accessToekn
     * @return JSONObject
     */
    public static JSONObject sendImage(String touser, String mediaId, String token) {
        // Same contract as sendText: null is returned on any failure.
        logger.info("【客服消息】发送图片消息");

        String url = baseUrl + token;
        WxCustomerImageMsg img = new WxCustomerImageMsg(touser, mediaId);
        JSONObject result = null;

        try {
            result = WeiXinHttpUtil.post(url, img.getJson());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 发送语音消息
     *
     * @param touser    用户openid
     * @param mediaId   媒体文件ID
     * @param token     accessToekn
     * @return JSONObject
     */
    public static JSONObject sendVoice(String touser, String mediaId, String token) {
        // Same contract as sendText: null is returned on any failure.
        logger.info("【客服消息】发送语音消息");

        String url = baseUrl + token;
        WxCustomerVoiceMsg voice = new WxCustomerVoiceMsg(touser, mediaId);
        JSONObject result = null;

        try {
            result = WeiXinHttpUtil.post(url, voice.getJson());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 发送视频消息
     *
     * @param touser       用户openid
     * @param mediaId      发送的视频的媒体ID
     * @param thumbMediaId 缩略图的媒体ID
     * @param title        标题
     * @param description  描述
     * @param token        accessToekn
     * @return JSONObject
     */
    public static JSONObject sendVideo(String touser, String mediaId, String thumbMediaId, String title, String description, String token) {
        logger.info("【客服消息】发送视频消息");
        String url = baseUrl + token;
        // The constructor takes mediaId, thumbMediaId, title and description in this order. All
        // are Strings, so swapping two of them would compile without error.
        WxCustomerVideoMsg video = new WxCustomerVideoMsg(touser, mediaId, thumbMediaId, title, description);
        JSONObject result = null;

        try {
            result = WeiXinHttpUtil.post(url, video.getJson());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 发送音频消息
     *
     * @param touser        用户openid
     * @param title         标题
     * @param description   描述
     * @param musicurl      音乐连接
     * @param hqmusicurl    高品质音乐链接
     * @param thumbMediaId  缩略图的媒体ID
     * @param token         accessToekn
     * @return JSONObject
     */
    public static JSONObject sendMusic(String touser, String title, String description, String musicurl, String hqmusicurl, String thumbMediaId, String token) {
        logger.info("【客服消息】发送音频消息");
        String url = baseUrl + token;
        // Arguments pass through in the same order as this method's parameters. Swapping the two
        // URL strings would go unnoticed because both are String.
        WxCustomerMusicMsg music = new WxCustomerMusicMsg(touser, title, description, musicurl, hqmusicurl, thumbMediaId);
        JSONObject result = null;

        try {
            result = WeiXinHttpUtil.post(url, music.getJson());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 发送图文消息
     *
     * @param touser    用户openid
     * @param articles  图文消息
     * @param token     accessToekn
     * @return JSONObject
     */
    public static JSONObject sendNews(String touser, List<WxSendNewsMsgItem> articles, String token) {
        logger.info("【客服消息】发送图文消息");
        String url = baseUrl + token;
        // The list goes to WxCustomerNewsMsg unchanged. This method does no size or null check of
        // its own.
        WxCustomerNewsMsg news = new WxCustomerNewsMsg(touser, articles);
        JSONObject result = null;

        try {
            result = WeiXinHttpUtil.post(url, news.getJson());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
