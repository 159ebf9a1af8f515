/*
 * News customer message: body() converts the article list into a JSON array with
 * JSONArray.fromObject and stores it under articles.
 */
package cn.belrilia.common.framework.tencent.weixin.vo.customer;

import cn.belrilia.common.framework.tencent.weixin.vo.send.WxSendNewsMsgItem;

import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * 客服消息：news
 */
public class WxCustomerNewsMsg extends WxCustomerMsg {

    private final List<WxSendNewsMsgItem> articles;

    public WxCustomerNewsMsg(String touser, List<WxSendNewsMsgItem> articles) {
        super(touser, "news");
        this.articles = articles;
    }

    @Override
    protected JSONObject body() {
        JSONObject body = new JSONObject();
        // The list is converted on each getJson call, not at construction, so changes made to the
        // list before sending are included.
        body.put("articles", JSONArray.fromObject(articles));
        return body;
    }
}
