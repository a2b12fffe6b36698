/*
 * The backend stand-in's login part: POST /login with the form the app's LoginEncoder sends (appId,
 * partnerId, action, msg: the channel's login message). The channel user that msg names gets an
 * account of this app on first login and keeps it; the reply is {"ret":0,"data":{"uid","openId"}},
 * or ret 1 without a message.
 */
package backend;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LoginBackend implements HttpHandler {
    private static final Map<String, Integer> ACCOUNTS = new ConcurrentHashMap<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = BackendServer.readForm(exchange);
        String openId = form.getOrDefault("msg", "");
        if (openId.isEmpty()) {
            BackendServer.replyJson(exchange, "{\"ret\":1,\"desc\":\"no login message\"}");
            return;
        }
        int uid = ACCOUNTS.computeIfAbsent(form.get("appId") + "/" + openId, k -> 10001 + ACCOUNTS.size());
        JSONObject data = new JSONObject();
        data.put("uid", uid);
        data.put("openId", openId);
        JSONObject reply = new JSONObject();
        reply.put("ret", 0);
        reply.put("data", data);
        BackendServer.replyJson(exchange, reply.toJSONString());
    }
}
