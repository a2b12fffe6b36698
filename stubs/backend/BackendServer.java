/*
 * Stand-in for the game's own backend (pay switch, fast process, order query, login, avatar upload,
 * splash check and files, update download): one small HTTP server on 127.0.0.1, at the port that the
 * manifest's settings point at. Each part's endpoints are registered in start().
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    public static final int PORT = 18765;
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (BindException e) {
            if (Boolean.getBoolean("backend.serving")) {
                return; // already serving in this JVM, started from another class loader
            }
            throw e;
        }
        System.setProperty("backend.serving", "true");
        server.createContext("/avatar/upload", new AvatarUploadHandler());
        server.createContext("/login", new LoginBackend());
        server.createContext("/update/", new UpdateApkHandler());
        server.createContext("/service/paySwitch/", new PayBackend());
        server.createContext("/xtgamespay/", new PayBackend());
        server.createContext("/splash/", new SplashBackend());
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    static byte[] readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The request's url-encoded form. */
    static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(readBody(exchange), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    /** Serves a file whole, or the part that "Range: bytes=a-b" asks for with 206 and Content-Range. */
    static void serve(HttpExchange exchange, String contentType, byte[] data) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range);
        if (m == null || !m.matches()) {
            reply(exchange, 200, contentType, data);
            return;
        }
        int last = data.length - 1;
        int start = Integer.parseInt(m.group(1));
        int end = m.group(2).isEmpty() ? last : Math.min(Integer.parseInt(m.group(2)), last);
        if (start > end) {
            exchange.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
            reply(exchange, 416, "text/plain", new byte[0]);
            return;
        }
        exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
        reply(exchange, 206, contentType, Arrays.copyOfRange(data, start, end + 1));
    }

    static void reply(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static void replyJson(HttpExchange exchange, String json) throws IOException {
        reply(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }
}
