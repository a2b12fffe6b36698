/*
 * Stand-in for the game's own backend, its avatar part: POST /avatar/upload takes the cropped PNG as
 * the body, stores it under DIR and answers with its name. The upload server's replies are
 * XOR-encoded with key 10 (the client decodes them with PhoneUtil.decodeData(reply, 10)).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

public class AvatarUploadHandler implements HttpHandler {
    public static final File DIR = new File(System.getProperty("java.io.tmpdir"), "backend-avatars");
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G'};

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] body = BackendServer.readBody(exchange);
        String json;
        if (!"POST".equals(exchange.getRequestMethod()) || !isPng(body)) {
            json = "{\"ret\":1,\"desc\":\"not a png\"}";
        } else {
            String name = UUID.randomUUID().toString().replace("-", "") + ".png";
            DIR.mkdirs();
            Files.write(new File(DIR, name).toPath(), body);
            json = "{\"ret\":0,\"data\":{\"name\":\"" + name + "\"}}";
        }
        BackendServer.reply(exchange, 200, "text/plain; charset=utf-8", encode(json));
    }

    private static boolean isPng(byte[] body) {
        if (body.length < PNG.length) {
            return false;
        }
        for (int i = 0; i < PNG.length; i++) {
            if (body[i] != PNG[i]) {
                return false;
            }
        }
        return true;
    }

    /** The upload protocol's encoding: every byte XOR 10. */
    static byte[] encode(String json) {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 10;
        }
        return bytes;
    }
}
