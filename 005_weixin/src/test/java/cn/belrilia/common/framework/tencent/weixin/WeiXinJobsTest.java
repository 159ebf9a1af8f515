package cn.belrilia.common.framework.tencent.weixin;

import cn.belrilia.common.framework.tencent.weixin.model.ExpressTemplate;
import cn.belrilia.common.framework.tencent.weixin.model.TodoTemplate;
import cn.belrilia.common.framework.tencent.weixin.vo.UserUnionInfo;
import cn.belrilia.common.framework.tencent.weixin.vo.WxTemplateMsg;
import cn.belrilia.common.framework.tencent.weixin.vo.WxTemplateParam;
import cn.belrilia.common.framework.tencent.weixin.vo.send.WxSendNewsMsgItem;
import cn.belrilia.stubs.WeChatApiStub;
import net.sf.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Runs against the WeChat API stand-in in stubs/, started for WeiXinQrcodeUtil.main's app id.
 */
class WeiXinJobsTest {

    static WeChatApiStub api;

    static String token;

    static final List<String> accepted = new ArrayList<>();

    @BeforeAll
    static void start() throws Exception {
        api = new WeChatApiStub(0, Map.of("YOUR_APP_ID", "YOUR_APP_SECRET"));
        api.start();
        System.setProperty("weixin.api.url", api.getUrl());
        Logger.getLogger(WeChatApiStub.class.getName()).addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                accepted.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        token = WeiXin.getAccess_token("YOUR_APP_ID", "YOUR_APP_SECRET");
    }

    @AfterAll
    static void stop() {
        api.stop();
    }

    private static void assertOk(JSONObject answer) {
        assertEquals(0, answer.getInt("errcode"), answer.toString());
        assertEquals("ok", answer.getString("errmsg"));
    }

    private static String lastAccepted() {
        return accepted.get(accepted.size() - 1);
    }

    @Test
    void accessTokenNeedsTheRightSecret() {
        assertEquals(32, token.length());
        assertTrue(assertThrows(IllegalStateException.class, () -> WeiXin.getAccess_token("YOUR_APP_ID", "wrong"))
                .getMessage().contains("40125"));
    }

    @Test
    void templateMessagesInAllFourForms() throws Exception {
        TodoTemplate todo = new TodoTemplate();
        todo.setOpenId("openid-1");
        todo.setTemplateId("todo-template");
        todo.setJumpUrl("https://example.com/todo");
        todo.setContent("体检报告待审核");
        todo.setAccessToken(token);
        JSONObject answer = WeChatTemplate.sendTemlate(todo);
        assertOk(answer);
        assertTrue(answer.getLong("msgid") > 0);
        assertTrue(lastAccepted().contains("\"keyword1\":{\"value\":\"体检报告待审核\",\"color\":\"#173177\"}"));

        WxTemplateParam param = new WxTemplateParam();
        param.setTemplate_id("param-template");
        param.setFirst_DATA("您好");
        param.setKeyword_DATA(new String[]{"一", "二", "三"});
        param.setRemark_DATA("");
        assertOk(WeChatTemplate.sendTemlate(token, "openid-2", param));
        assertTrue(lastAccepted().contains("\"keyword3\":{\"value\":\"三\""));
        assertFalse(lastAccepted().contains("remark"));

        ExpressTemplate express = new ExpressTemplate();
        express.setOpenId("openid-3");
        express.setTemplateId("express-template");
        express.setAccessToken(token);
        express.setExpressNO("SF123");
        express.setRemark("请查收");
        assertOk(WeChatTemplate.sendTemlate(express));
        assertTrue(lastAccepted().contains("\"keyword2\":{\"value\":\"SF123\""));

        WxTemplateMsg raw = WxTemplateMsg.New().setTouser("openid-4").setTemplate_id("raw").add("first", "x", "#000000");
        assertOk(WeChatTemplate.sendTemlate(token, raw));
        assertEquals(40001, WeChatTemplate.sendTemlate("bad-token", raw).getInt("errcode"));
        assertEquals(40037, WeChatTemplate.sendTemlate(token, WxTemplateMsg.New().setTouser("openid-4")).getInt("errcode"));
    }

    @Test
    void customerServiceMessagesOfEachType() {
        assertOk(WeiXinCustomerUtil.sendText("openid-1", "您好", token));
        assertTrue(lastAccepted().contains("\"text\":{\"content\":\"您好\"}"));
        assertOk(WeiXinCustomerUtil.sendImage("openid-1", "media-image", token));
        assertOk(WeiXinCustomerUtil.sendVoice("openid-1", "media-voice", token));
        assertOk(WeiXinCustomerUtil.sendVideo("openid-1", "media-video", "thumb", "标题", "描述", token));
        assertOk(WeiXinCustomerUtil.sendMusic("openid-1", "歌", "描述", "http://m/1.mp3", "http://m/1hq.mp3", "thumb", token));
        assertOk(WeiXinCustomerUtil.sendNews("openid-1",
                List.of(new WxSendNewsMsgItem("标题", "描述", "https://example.com", "https://example.com/p.png")), token));
        assertTrue(lastAccepted().contains("\"picurl\":\"https://example.com/p.png\""));

        assertEquals(44002, WeiXinCustomerUtil.sendNews("openid-1", List.of(), token).getInt("errcode"));
        assertEquals(44002, WeiXinCustomerUtil.sendVideo("openid-1", "media-video", null, "t", "d", token).getInt("errcode"));
        assertEquals(40001, WeiXinCustomerUtil.sendText("openid-1", "您好", "bad-token").getInt("errcode"));
    }

    @Test
    void qrcodeTicketsAndShowAddress() throws Exception {
        String temporary = WeiXinQrcodeUtil.createQrcode(token, "123");
        assertTrue(lastAccepted().contains("\"expire_seconds\":604800"));
        WeiXinQrcodeUtil util = new WeiXinQrcodeUtil();
        String forever = util.createForeverTicket(token, 7);
        String foreverStr = util.createForeverStrTicket(token, "org-1");
        assertNotEquals(temporary, forever);
        assertNotEquals(forever, foreverStr);
        assertEquals("https://mp.weixin.qq.com/cgi-bin/showqrcode?ticket=" + URLEncoder.encode(forever, StandardCharsets.UTF_8),
                util.showQrcode(forever));
        assertTrue(util.showQrcode("a+b/c=").endsWith("?ticket=a%2Bb%2Fc%3D"));

        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            WeiXinQrcodeUtil.main(new String[0]);
        } finally {
            System.setOut(old);
        }
        assertTrue(out.toString(StandardCharsets.UTF_8).trim().matches("gQ[0-9a-f]{32}=="));
    }

    @Test
    void userProfileFromJson() {
        UserUnionInfo user = new UserUnionInfo("{\"openid\":\"o1\",\"nickname\":\"张三\",\"sex\":1,\"city\":\"杭州\","
                + "\"privilege\":[\"a\",\"b\"],\"unionid\":\"u1\",\"language\":\"zh_CN\",\"tagid_list\":[2]}");
        assertEquals("o1", user.getOpenid());
        assertEquals("张三", user.getNickname());
        assertEquals(1, user.getSex());
        assertEquals("杭州", user.getCity());
        assertEquals("[\"a\",\"b\"]", user.getPrivilege());
        assertEquals("u1", user.getUnionid());
        assertEquals(0, user.getSubscribe());
        assertEquals(0, user.getGroupid());
        assertEquals("[2]", user.getTagid_list());
    }
}
