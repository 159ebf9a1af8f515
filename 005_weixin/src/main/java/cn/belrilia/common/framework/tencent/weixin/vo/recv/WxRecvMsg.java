package cn.belrilia.common.framework.tencent.weixin.vo.recv;

/**
 * 接收到的推送消息
 */
public class WxRecvMsg {
}
