package cn.belrilia.common.framework.tencent.weixin.vo.customer;

import cn.belrilia.common.framework.tencent.weixin.vo.send.WxSendNewsMsgItem;

import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * 客服消息：news
 */
public class WxCustomerNewsMsg implements WxCustomer {

    private final String touser;
    private final List<WxSendNewsMsgItem> articles;

    public WxCustomerNewsMsg(String touser, List<WxSendNewsMsgItem> articles) {
        this.touser = touser;
        this.articles = articles;
    }

    @Override
    public String getJson() {
        JSONObject body = new JSONObject();
        body.put("articles", JSONArray.fromObject(articles));
        JSONObject json = new JSONObject();
        json.put("touser", touser);
        json.put("msgtype", "news");
        json.put("news", body);
        return json.toString();
    }
}
