/*
 * Declares one method that turns a parsed JDOM document of a pushed message into a WxRecvMsg.
 */
package cn.belrilia.common.framework.tencent.weixin.parser;

import cn.belrilia.common.framework.tencent.weixin.vo.recv.WxRecvMsg;

import org.jdom.Document;
import org.jdom.JDOMException;

/** 
 * 用于解析推送消息
 */
public interface WxRecvMsgParser {
	
	public WxRecvMsg parser(Document doc) throws JDOMException;
	
}
