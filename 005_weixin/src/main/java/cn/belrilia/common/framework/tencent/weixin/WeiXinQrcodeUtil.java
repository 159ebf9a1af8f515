/*
 * Asks WeChat for QR code tickets and builds the address that shows a ticket's image. Each create
 * method builds a JSON body by string appending with one of three action names, sends it with
 * WeiXinHttpUtil.get to the create path with the token in the query string, and returns the
 * "ticket" value from the reply. Only createQrcode is static; the other three methods need an
 * instance. A ticket returned by a create method is the input to showQrcode.
 */
package cn.belrilia.common.framework.tencent.weixin;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import net.sf.json.JSONObject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 二维码util
 */
public class WeiXinQrcodeUtil {
    private static Logger logger = LogManager.getLogger(WeiXinQrcodeUtil.class);

    /**
     * Action names for the create request: a temporary numeric scene, a permanent numeric scene
     * and a permanent string scene.
     */
    private static final String QR_SCENE = "QR_SCENE";
    private static final String QR_LIMIT_SCENE = "QR_LIMIT_SCENE";
    private static final String QR_LIMIT_STR_SCENE = "QR_LIMIT_STR_SCENE";
    private static final String create_ticket_path = WeiXinHttpUtil.API_URL + "/cgi-bin/qrcode/create";
    private static final String showqrcode_path="https://mp.weixin.qq.com/cgi-bin/showqrcode";
    /**
     * 请求参数的json格式为： {"expire_seconds": 604800, "action_name": "QR_SCENE", "action_info": {"scene": {"scene_id": 123}}}
     * @param accessToken accessToken
     * @param scene_id scene_id
     * @return ticket
     * @throws Exception e
     */
    public static String createQrcode(String accessToken,String scene_id) throws Exception{
        logger.info("createQrcode 创建临时二维码 scene_id={}", scene_id);
        String action=create_ticket_path+"?access_token="+accessToken;
        StringBuilder data = new StringBuilder();
        // 604800 seconds is 7 × 24 × 3600, or seven days. The scene id is appended without quotes,
        // so it lands in the JSON as a number.
        data.append("{\"expire_seconds\":").append("604800").append(",\"action_name\":\"").append(QR_SCENE)
                .append("\",\"action_info\":{\"scene\":{\"scene_id\":").append(scene_id).append("}}}");
        JSONObject result = WeiXinHttpUtil.get(action, data.toString());
        // Only the ticket is returned; a reply without one, such as an error, gives null.
        if(result.optString("ticket", null) != null){
            return result.getString("ticket");
        }
        return null;
    }


    /**
     * 创建永久二维码(数字)
     */
    public String createForeverTicket(String accessToken, int sceneId) throws Exception{
        logger.info(" 创建永久二维码(数字)  scene_id={}", sceneId);
        String action=create_ticket_path+"?access_token="+accessToken;
        StringBuilder data = new StringBuilder();
        // This body has the same shape as the temporary request except for action_name. The int
        // scene id is written as a JSON number.
        data.append("{\"expire_seconds\":").append("604800").append(",\"action_name\":\"").append(QR_LIMIT_SCENE)
                .append("\",\"action_info\":{").append("\"scene\":{\"scene_id\":").append(sceneId).append("}}}");
        JSONObject result = WeiXinHttpUtil.get(action, data.toString());
        if(result.optString("ticket", null) != null){
            return result.getString("ticket");
        }
        return null;
    }

    /**
     * 创建永久二维码(字符串)
     */
    public String createForeverStrTicket(String accessToken, String sceneStr) throws Exception{
        logger.info(" 创建永久二维码(数字)  sceneStr={}", sceneStr);
        String action=create_ticket_path+"?access_token="+accessToken;
        StringBuilder data = new StringBuilder();
        // Unlike the numeric forms, scene_str is wrapped in quotes so it is sent as a JSON string.
        data.append("{\"expire_seconds\":").append("604800").append(",\"action_name\":\"").append(QR_LIMIT_STR_SCENE)
                .append("\",\"action_info\":{").append("\"scene\":{\"scene_str\":\"").append(sceneStr).append("\"").append("}}}");
        JSONObject result = WeiXinHttpUtil.get(action, data.toString());
        if(result.optString("ticket", null) != null){
            return result.getString("ticket");
        }
        return null;
    }

    /**
     * 展示二维码的地址，ticket 经 URL 编码后作为 ticket 参数
     */
    public String showQrcode(String ticket){
        // Encoding keeps characters in the ticket from breaking the query string; for example, "+"
        // becomes "%2B" and "/" becomes "%2F".
        return showqrcode_path + "?ticket=" + URLEncoder.encode(ticket, StandardCharsets.UTF_8);
    }
    /**
     * Fetches a token with WeiXin.getAccess_token, requests a temporary code for scene id 1, and
     * prints the ticket or null.
     */
    public static void main(String[] args) throws Exception{
        String accessToken= WeiXin.getAccess_token("YOUR_APP_ID", "YOUR_APP_SECRET");
        System.out.println(createQrcode(accessToken,"1"));
    }

}
