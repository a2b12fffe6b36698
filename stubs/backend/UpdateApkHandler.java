/*
 * Stand-in for the game's backend, its update part: GET /update/<name>.apk serves a generated
 * apk-like file (zip magic, then bytes seeded by the name) and honours "Range: bytes=a-b" with 206
 * and Content-Range, as the update download asks for its two parts. Any other name is 404.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Random;

public class UpdateApkHandler implements HttpHandler {
    public static final int SIZE = 300 * 1024;

    /** The file served under this name. */
    public static byte[] apk(String name) {
        byte[] data = new byte[SIZE];
        new Random(name.hashCode()).nextBytes(data);
        System.arraycopy(new byte[]{'P', 'K', 3, 4}, 0, data, 0, 4);
        return data;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/update/".length());
        if (!name.matches("[\\w.-]+\\.apk")) {
            BackendServer.reply(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        BackendServer.serve(exchange, "application/vnd.android.package-archive", apk(name));
    }
}
