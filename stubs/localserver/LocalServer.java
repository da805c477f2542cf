// Stand-in for the store's details pages and the ad and consent servers: one HTTP server on
// 127.0.0.1 that answers each request from the files in a data folder and records POST bodies.
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocalServer {

    private final File dataDir;
    private final HttpServer server;
    /**
     * "<path> <body>" of every POST, in the order they came.
     */
    public final List<String> posts = Collections.synchronizedList(new ArrayList<>());

    /**
     * A request for /a/b?q answers with the file a/b?q of dataDir, else a/b, else 404. Port 0
     * takes any free port.
     */
    public LocalServer(File dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        if (exchange.getRequestMethod().equals("POST")) {
            byte[] body = exchange.getRequestBody().readAllBytes();
            posts.add(path + " " + new String(body, StandardCharsets.UTF_8));
        }
        File file = new File(dataDir, path + "?" + query);
        if (query == null || !file.isFile()) {
            file = new File(dataDir, path);
        }
        byte[] response = file.isFile() ? Files.readAllBytes(file.toPath()) : "Not found".getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(file.isFile() ? 200 : 404, response.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response);
        }
    }
}
