/*
 * Stand-in for the game's own backend, its pay part: the pay switch (/service/paySwitch/), the fast
 * process, which makes an order's prepay info from the request (/xtgamespay/service/fastProcess/),
 * the H5 pay page and the order query (/xtgamespay/service/orderQuery/), which always answers
 * unpaid: nothing is paid here. The switch is closed and the fast process accepts unless a test
 * sets the system properties below (read on each request, so they reach a server started from
 * another class loader too).
 */
package backend;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class PayBackend implements HttpHandler {
    /** The pay switch: "1" open, "0" closed, "down" no answer (HTTP 503). */
    public static final String SWITCH = "backend.pay.switch";
    /** The fast process's resultCode: "0" gives the prepay info, any other refuses with tips. */
    public static final String RESULT = "backend.pay.result";
    private static final String W = "1000200011000002";
    private static final String A = "1000200020000002";

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = BackendServer.readForm(exchange);
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        JSONObject reply = new JSONObject();
        if (path.equals("/service/paySwitch/")) {
            String state = System.getProperty(SWITCH, "0");
            if ("down".equals(state)) {
                BackendServer.reply(exchange, 503, "text/plain", new byte[0]);
                return;
            }
            reply.put("resultCode", "0");
            reply.put("paySwitch", state);
        } else if (path.equals("/xtgamespay/service/fastProcess/")) {
            String code = System.getProperty(RESULT, "0");
            reply.put("resultCode", code);
            if (!"0".equals(code)) {
                reply.put("tips", "今日购买次数已达上限，请明天再来");
            } else {
                reply.put("resultInfo", prepayInfo(form, host));
            }
        } else if (path.equals("/xtgamespay/service/orderQuery/")) {
            JSONObject data = new JSONObject();
            data.put("code", "02");
            data.put("msg", "订单 " + form.get("orderId") + " 未支付");
            reply.put("data", data);
        } else if (path.equals("/xtgamespay/h5/")) {
            BackendServer.reply(exchange, 200, "text/html; charset=utf-8",
                    "<html><body>待支付订单</body></html>".getBytes(StandardCharsets.UTF_8));
            return;
        } else {
            BackendServer.reply(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        System.out.println("backend: " + path + " " + reply);
        BackendServer.replyJson(exchange, reply.toJSONString());
    }

    /** For W and A the order's H5 page and query; for the channel's own pay the invoice, amount and pay code. */
    private static JSONObject prepayInfo(Map<String, String> form, String host) {
        JSONObject info = new JSONObject();
        String channelId = form.get("channelId");
        if (W.equals(channelId) || A.equals(channelId)) {
            String orderId = "XT" + form.get("tradeId");
            info.put("orderId", orderId);
            info.put("orderQuery", host + "/xtgamespay/service/orderQuery/");
            info.put("referer", host + "/");
            info.put("url", host + "/xtgamespay/h5/?orderId=" + orderId);
            info.put("mweb_url", host + "/xtgamespay/h5/?orderId=" + orderId);
        } else {
            info.put("invoice", form.get("tradeId"));
            info.put("totalAmount", form.get("reqFee"));
            info.put("payCode", form.get("appId") + "-" + form.get("reqFee"));
        }
        return info;
    }
}
