/*
 * Lets each implementing type supply its own content as a JSON string.
 */
package cn.belrilia.common.framework.tencent.weixin.vo.customer;

public interface WxCustomer {
    /**
     * 获得Json序列
     *
     * @return Json序列
     */
    String getJson();
}
