package cn.belrilia.stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Logger;

/**
 * Stand-in for the WeChat official-account API (https://api.weixin.qq.com), which can't be
 * reached here. It knows the app ids and secrets it is started with, issues access tokens for
 * them (GET /cgi-bin/token), and for a valid token accepts template messages, customer-service
 * messages and QR-code tickets, checking the JSON fields each needs. Errors come back as the API
 * sends them: HTTP 200 with a non-zero errcode and an errmsg.
 */
public class WeChatApiStub extends JsonHttpStub {

    private static final Logger LOG = Logger.getLogger(WeChatApiStub.class.getName());

    private static final Map<String, List<String>> CUSTOM_FIELDS = Map.of(
            "text", List.of("content"),
            "image", List.of("media_id"),
            "voice", List.of("media_id"),
            "video", List.of("media_id", "thumb_media_id"),
            "music", List.of("musicurl", "hqmusicurl", "thumb_media_id"),
            "news", List.of("articles"));

    /**
     * app id -> secret
     */
    private final Map<String, String> apps;

    /**
     * access token -> app id
     */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    private final AtomicLong msgIds = new AtomicLong(1000);

    public WeChatApiStub(int port, Map<String, String> apps) throws IOException {
        super(port);
        this.apps = Map.copyOf(apps);
        route("/cgi-bin/token", this::token);
        route("/cgi-bin/message/template/send", exchange -> withToken(exchange, this::template));
        route("/cgi-bin/message/custom/send", exchange -> withToken(exchange, this::custom));
        route("/cgi-bin/qrcode/create", exchange -> withToken(exchange, this::qrcode));
    }

    private Object token(HttpExchange exchange) {
        Map<String, String> query = query(exchange);
        if (!"client_credential".equals(query.get("grant_type"))) {
            return error(40002, "invalid grant_type");
        }
        String appId = query.get("appid");
        if (appId == null || !apps.containsKey(appId)) {
            return error(40013, "invalid appid");
        }
        if (!apps.get(appId).equals(query.get("secret"))) {
            return error(40125, "invalid appsecret");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, appId);
        LOG.info("access token issued for " + appId);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("access_token", token);
        answer.put("expires_in", 7200);
        return answer;
    }

    private Object withToken(HttpExchange exchange, BodyHandler handler) throws IOException {
        String appId = tokens.get(String.valueOf(query(exchange).get("access_token")));
        if (appId == null) {
            return error(40001, "invalid credential, access_token is invalid or not latest");
        }
        JsonNode body;
        try {
            body = JSON.readTree(exchange.getRequestBody());
        } catch (IOException e) {
            return error(47001, "data format error");
        }
        if (body == null || !body.isObject()) {
            return error(47001, "data format error");
        }
        Object answer = handler.handle(body);
        LOG.info(exchange.getRequestURI().getPath() + " for " + appId + ": " + body + " -> " + JSON.writeValueAsString(answer));
        return answer;
    }

    private Object template(JsonNode body) {
        if (!hasText(body, "touser")) {
            return error(40003, "invalid openid");
        }
        if (!hasText(body, "template_id")) {
            return error(40037, "invalid template_id");
        }
        Map<String, Object> answer = ok();
        answer.put("msgid", msgIds.incrementAndGet());
        return answer;
    }

    private Object custom(JsonNode body) {
        if (!hasText(body, "touser")) {
            return error(40003, "invalid openid");
        }
        String msgType = body.path("msgtype").asText();
        List<String> fields = CUSTOM_FIELDS.get(msgType);
        if (fields == null) {
            return error(40008, "invalid message type");
        }
        JsonNode message = body.path(msgType);
        for (String field : fields) {
            JsonNode value = message.path(field);
            if (value.isArray() ? value.isEmpty() : !hasText(message, field)) {
                return error(44002, "empty post data: " + msgType + "." + field);
            }
        }
        return ok();
    }

    private Object qrcode(JsonNode body) {
        String action = body.path("action_name").asText();
        boolean temporary = action.equals("QR_SCENE") || action.equals("QR_STR_SCENE");
        boolean permanent = action.equals("QR_LIMIT_SCENE") || action.equals("QR_LIMIT_STR_SCENE");
        if (!temporary && !permanent) {
            return error(40009, "invalid action_name");
        }
        JsonNode scene = body.path("action_info").path("scene");
        boolean byString = action.endsWith("STR_SCENE");
        if (byString ? !hasText(scene, "scene_str") : !scene.path("scene_id").canConvertToLong()) {
            return error(40053, "invalid action info, please check document");
        }
        String ticket = "gQ" + UUID.randomUUID().toString().replace("-", "") + "==";
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("ticket", ticket);
        if (temporary) {
            answer.put("expire_seconds", body.path("expire_seconds").asInt(60));
        }
        answer.put("url", "http://weixin.qq.com/q/" + ticket.substring(2, 24));
        return answer;
    }

    private static boolean hasText(JsonNode node, String field) {
        JsonNode value = node.path(field);
        return value.isValueNode() && !value.asText().isEmpty();
    }

    private static Map<String, Object> ok() {
        return error(0, "ok");
    }

    private static Map<String, Object> error(int code, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("errcode", code);
        answer.put("errmsg", message);
        return answer;
    }

    @FunctionalInterface
    private interface BodyHandler {
        Object handle(JsonNode body) throws IOException;
    }
}
