/*
 * The backend stand-in's splash part: /splash/checksplash.json answers which splash image the game
 * should show ({"desc": its URL}), and /splash/<name> serves that image, a small generated PNG, whole
 * or as the byte range asked for (the app's downloader fetches it in two ranges).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

public class SplashBackend implements HttpHandler {
    public static final String DEFAULT = "splash_1.png";
    private static final String CHECK = "/splash/checksplash.json";
    public static final int WIDTH = 32, HEIGHT = 18;
    private static final String NAME = "backend.splash.name";
    private static final byte[] IMAGE = image();

    /**
     * Sets the image name the check answers with (null: the check fails with HTTP 500). Kept in a
     * system property so it reaches the server whichever class loader started it.
     */
    public static void answer(String name) {
        System.setProperty(NAME, name == null ? "" : name);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        System.out.println("backend: " + exchange.getRequestURI() + (range == null ? "" : " " + range));
        if (CHECK.equals(exchange.getRequestURI().getPath())) {
            String name = System.getProperty(NAME, DEFAULT);
            if (name.isEmpty()) {
                BackendServer.reply(exchange, 500, "text/plain", new byte[0]);
            } else {
                BackendServer.replyJson(exchange, "{\"desc\":\"http://127.0.0.1:" + BackendServer.PORT + "/splash/" + name + "\"}");
            }
            return;
        }
        BackendServer.serve(exchange, "image/png", IMAGE);
    }

    private static byte[] image() {
        BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < WIDTH; x++) {
            for (int y = 0; y < HEIGHT; y++) {
                image.setRGB(x, y, 0x2E7D32);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
