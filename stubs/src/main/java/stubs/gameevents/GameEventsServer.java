// Stand-in for the game-events server (not the real one): an HTTP server on loopback that keeps each
// posted body and answers OK, or what a test sets. Requests to https://gameevents.example go to it.
package stubs.gameevents;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameEventsServer {

    private static final String HOST = "gameevents.example";
    private static final String PORT = "stubs.gameevents.port";

    public final List<String> bodies = new CopyOnWriteArrayList<>();
    private volatile String answer = "OK";

    public GameEventsServer() throws IOException {
        String loopback = InetAddress.getLoopbackAddress().getHostAddress();
        HttpServer server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        server.createContext("/", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        route(loopback, server.getAddress().getPort());
    }

    /** The body of the answers from now on. */
    public void answer(String answer) {
        this.answer = answer;
    }

    /** Sends https://gameevents.example to the newest server; the factory is set once per JVM. */
    private static synchronized void route(String loopback, int port) throws IOException {
        if (System.getProperty(PORT) == null) {
            URL jdkHttps = new URL("https://" + HOST);
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    if (!HOST.equals(url.getHost())) {
                        return new URL(jdkHttps, url.toString()).openConnection();
                    }
                    int to = Integer.parseInt(System.getProperty(PORT));
                    return new URL("http", loopback, to, url.getFile()).openConnection();
                }
            });
        }
        System.setProperty(PORT, String.valueOf(port));
    }
}
