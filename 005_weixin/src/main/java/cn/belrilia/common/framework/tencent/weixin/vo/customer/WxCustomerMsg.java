/*
 * Shared shape of customer messages. getJson writes touser and msgtype, then calls the subclass's
 * body() and stores the result under a key equal to msgtype; for example, msgtype text puts the
 * body under text.
 */
package cn.belrilia.common.framework.tencent.weixin.vo.customer;

import net.sf.json.JSONObject;

/**
 * 客服消息的公共部分：{"touser":..,"msgtype":类型,类型:消息体}
 */
abstract class WxCustomerMsg implements WxCustomer {

    private final String touser;

    private final String msgtype;

    protected WxCustomerMsg(String touser, String msgtype) {
        this.touser = touser;
        this.msgtype = msgtype;
    }

    /**
     * 该类型的消息体
     */
    protected abstract JSONObject body();

    @Override
    public String getJson() {
        JSONObject json = new JSONObject();
        json.put("touser", touser);
        json.put("msgtype", msgtype);
        // body() runs on every getJson call, so each call gets a freshly built body.
        json.put(msgtype, body());
        return json.toString();
    }
}
