/*
 * Stand-in for the game's own backend (pay switch, fast process, order query, login, avatar upload,
 * splash check and files, update download): one small HTTP server on 127.0.0.1, at the port that the
 * manifest's settings point at. Each job's endpoints are registered in start().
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
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

public class BackendServer {
    public static final int PORT = 18765;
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

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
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
