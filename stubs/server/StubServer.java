// Stand-in for the playlist server and the video downloader, which can't be reached here: HTTPS on
// 127.0.0.1:443 with the key stubs/stub.p12, which the tests trust; stubs/hosts points the app's hosts here.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
    private static HttpsServer server;

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(new FileInputStream("stubs/stub.p12"), password);
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509");
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        // GET /getplaylist/?playlistid=ID answers stubs/ID.json, or 404 where there is none
        server.createContext("/getplaylist/", exchange -> {
            Path file = Paths.get("stubs", param(exchange.getRequestURI().getRawQuery(), "playlistid") + ".json");
            reply(exchange, Files.isRegularFile(file) ? Files.readAllBytes(file) : null);
        });
        // GET /video?id=ID answers the video's formats under "result" (404 if none); POST /ajax.php at the top
        server.createContext("/video", exchange -> {
            String formats = formats(param(exchange.getRequestURI().getRawQuery(), "id"));
            reply(exchange, formats.equals("{}") ? null : ("{\"result\":" + formats + "}").getBytes());
        });
        server.createContext("/ajax.php", exchange ->
                reply(exchange, formats(param(new String(exchange.getRequestBody().readAllBytes()), "id")).getBytes()));
        server.start();
    }

    /** As when the network is down. */
    public static synchronized void stop() {
        server.stop(0);
        server = null;
    }

    /** The formats that stubs/videos.txt lists for the id, each with its stream URL. */
    static String formats(String id) throws IOException {
        StringBuilder json = new StringBuilder("{");
        for (String line : Files.readAllLines(Paths.get("stubs", "videos.txt"))) {
            String[] words = line.split(" ");
            for (int i = 1; words[0].equals(id) && i < words.length; i++) {
                json.append(i > 1 ? "," : "").append('"').append(words[i])
                        .append("\":\"https://youtubemultidownloader.com/stream/").append(id).append('/').append(words[i]).append(".mp4\"");
            }
        }
        return json.append('}').toString();
    }

    /** The value of a key in a query or form body. */
    static String param(String form, String key) throws IOException {
        for (String pair : form.split("&")) {
            if (pair.startsWith(key + "=")) {
                return URLDecoder.decode(pair.substring(key.length() + 1), "UTF-8");
            }
        }
        return null;
    }

    /** Sends the body, or 404 for null. */
    static void reply(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }
}
