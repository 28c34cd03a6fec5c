/*
 * STAND-IN for the game server: an HTTPS server on 127.0.0.1 that answers
 * GET /server/PublishAndroid20220629/taptap_server.php with the TapTap server address from its
 * setting, the system property gameserver.taptap (default https://tds.example/), and answers
 * 503 to the hosts listed in the setting gameserver.unavailable (comma-separated). It prints each
 * request it answers. MainWindow's URLs stay as they are: proxyAllHttp() points the JVM's HTTP and
 * HTTPS proxy settings at this server's CONNECT tunnel and makes the JVM trust the certificate that
 * the build makes for the named domain and IP (target/gameserver.p12), so that nothing goes to them.
 */
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class GameServer {
    public static final String TAPTAP_PATH = "/server/PublishAndroid20220629/taptap_server.php";
    private static final File KEYSTORE = new File("target/gameserver.p12");
    private static final String PASSWORD = "gameserver";

    private final HttpsServer server;
    private final ServerSocket tunnel;

    public GameServer() throws IOException, GeneralSecurityException {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::handle);
        server.start();
        tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        daemon(this::acceptTunnels);
    }

    public void proxyAllHttp() {
        String port = String.valueOf(tunnel.getLocalPort());
        for (String scheme : new String[] {"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", port);
        }
        System.setProperty("javax.net.ssl.trustStore", KEYSTORE.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    public void stop() {
        server.stop(0);
        try {
            tunnel.close();
        } catch (IOException ignored) {
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        boolean found = "GET".equals(exchange.getRequestMethod()) && TAPTAP_PATH.equals(exchange.getRequestURI().getPath());
        int status = Arrays.asList(System.getProperty("gameserver.unavailable", "").split(",")).contains(host) ? 503
                : found ? 200 : 404;
        System.out.println("[GameServer] " + exchange.getRequestMethod() + " https://" + host + exchange.getRequestURI() + " " + status);
        byte[] body = (status == 200 ? System.getProperty("gameserver.taptap", "https://tds.example/")
                : status == 503 ? "unavailable" : "not found").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // Each CONNECT, whatever its host, is tunnelled to the HTTPS server; anything else is refused.
    private void acceptTunnels() {
        while (true) {
            try {
                Socket client = tunnel.accept();
                daemon(() -> connect(client));
            } catch (IOException closed) {
                return;
            }
        }
    }

    private void connect(Socket client) {
        try (Socket from = client; Socket to = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
            StringBuilder head = new StringBuilder();
            InputStream in = from.getInputStream();
            for (int b; !head.toString().endsWith("\r\n\r\n") && (b = in.read()) != -1; ) {
                head.append((char) b);
            }
            OutputStream out = from.getOutputStream();
            if (!head.toString().startsWith("CONNECT ")) {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Thread upstream = daemon(() -> pipe(from, to));
            pipe(to, from);
            upstream.join();
        } catch (IOException | InterruptedException ignored) {
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException ignored) {
        }
    }

    private static Thread daemon(Runnable work) {
        Thread thread = new Thread(work, "GameServer");
        thread.setDaemon(true);
        thread.start();
        return thread;
    }
}
