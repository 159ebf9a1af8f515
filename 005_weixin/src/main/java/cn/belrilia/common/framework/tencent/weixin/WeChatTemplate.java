/*
 * Builds WeChat template messages and sends them through the template-message send endpoint. The
 * two model overloads and the parameter-object overload each assemble a WxTemplateMsg, then hand
 * it to the overload taking an access token and message. That overload serializes the message and
 * posts it. Each overload returns the parsed JSON reply from WeiXinHttpUtil.post, and any
 * exception passes up to the caller.
 */
package cn.belrilia.common.framework.tencent.weixin;

import cn.belrilia.common.framework.tencent.weixin.model.ExpressTemplate;
import cn.belrilia.common.framework.tencent.weixin.model.TodoTemplate;
import cn.belrilia.common.framework.tencent.weixin.vo.WxTemplateMsg;
import cn.belrilia.common.framework.tencent.weixin.vo.WxTemplateParam;

import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;

public class WeChatTemplate {

	/**
	 * 调用微信 发送待办模板消息接口
	 * 
	 * @param template
	 * @return
	 * @throws Exception
	 */
	public static JSONObject sendTemlate(TodoTemplate template) throws Exception {
		// The to-do layout takes only the open id, template id, jump URL and content from the
		// model. Everything else is fixed: the top color #743A3A, every field color #173177, a
		// greeting in "first" and a reminder in "keyword2".
		WxTemplateMsg data = WxTemplateMsg.New().setTouser(template.getOpenId()).setTemplate_id(template.getTemplateId())
				.setTopcolor("#743A3A").setUrl(template.getJumpUrl())
				.add("first", "尊敬的用户，您好！", "#173177").add("keyword1", template.getContent(), "#173177").add("keyword2", "请尽快办理!", "#173177");
		return sendTemlate(template.getAccessToken(), data);
	}
	
	/**
	 * 调用微信 发送待办模板消息接口
	 * 
	 * @param accessToken
	 * @param openid 微信用户openid
	 * @param tempParam WxTemplateParam
	 * @return
	 * @throws Exception
	 */
	public static JSONObject sendTemlate(String accessToken, String openid,
			WxTemplateParam tempParam) throws Exception {
		WxTemplateMsg msgData = WxTemplateMsg.New().setTouser(openid)
				.setTemplate_id(tempParam.getTemplate_id())
				.setTopcolor(tempParam.getTopcolor()).setUrl(tempParam.getJumpUrl())
				.add("first", tempParam.getFirst_DATA(), tempParam.getFirst_DATA_color());

		// Keyword keys are numbered from 1. For a three-element array, index 0 becomes keyword1
		// and index 2 becomes keyword3. All keywords share one color, and an empty array adds
		// none.
		for (int i = 0; i < tempParam.getKeyword_DATA().length; i++) {
			String key = "keyword" + (i + 1);
			msgData.add(key, tempParam.getKeyword_DATA()[i], tempParam.getKeyword_DATA_color());
		}

		// StringUtils.isNotEmpty is false for both null and "", so the remark field is added only
		// when it has text.
		if (StringUtils.isNotEmpty(tempParam.getRemark_DATA())) {
			msgData.add("remark", tempParam.getRemark_DATA(), tempParam.getRemark_DATA_color());
		}
		return sendTemlate(accessToken, msgData);
	}
	
	/**
	 * 调用微信 发送物流模板消息接口
	 * 
	 * @param template
	 * @return
	 * @throws Exception
	 */
	public static JSONObject sendTemlate(ExpressTemplate template) throws Exception {
		// The courier layout always adds all six fields, including remark, whatever their values.
		// The description goes in "first", and keyword1 to keyword4 carry the courier name,
		// tracking number, send date and goods.
		WxTemplateMsg data = WxTemplateMsg.New().setTouser(template.getOpenId()).setTemplate_id(template.getTemplateId())
				.setTopcolor("#743A3A").setUrl(template.getJumpUrl())
				.add("first", template.getDecript(), "#173177")
				.add("keyword1", template.getExpressName(), "#173177")
				.add("keyword2", template.getExpressNO(), "#173177")
				.add("keyword3", template.getSendDate(), "#173177")
				.add("keyword4", template.getExpressGoods(), "#173177")
				.add("remark", template.getRemark(), "#173177");
		return sendTemlate(template.getAccessToken(), data);
	}
	/**
	 * 调用微信 发送模板消息接口
	 * 
	 * @param accessToken
	 * @param msgData
	 * @return
	 * @throws Exception
	 */
	public static JSONObject sendTemlate(String accessToken, WxTemplateMsg msgData)
			throws Exception {
		String data = msgData.build();
		// The token is the only value put in the query string, and String.format inserts it as-is.
		String url = String
				.format(WeiXinHttpUtil.API_URL + "/cgi-bin/message/template/send?access_token=%s",
						accessToken);
		return WeiXinHttpUtil.post(url, data);

	}
}
