/*
 * STAND-IN for the game server: an HTTP server on 127.0.0.1 that answers
 * GET /server/PublishAndroid20220629/taptap_server.php with the TapTap server address from its
 * setting, the system property gameserver.taptap (default https://tds.example/). MainWindow's URLs
 * stay as they are: proxyAllHttp() points the JVM's http.proxyHost and http.proxyPort at this
 * server, so that nothing goes to the named domain or IP.
 */
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class GameServer {
    public static final String TAPTAP_PATH = "/server/PublishAndroid20220629/taptap_server.php";

    private final HttpServer server;

    public GameServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void proxyAllHttp() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        boolean found = "GET".equals(exchange.getRequestMethod()) && TAPTAP_PATH.equals(exchange.getRequestURI().getPath());
        byte[] body = (found ? System.getProperty("gameserver.taptap", "https://tds.example/") : "not found")
                .getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(found ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
