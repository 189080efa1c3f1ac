// Stub server: a stand-in for the three servers the app talks to (the Parse server holding the
// remote config, the game item API and the host of emote videos), for local runs and tests.
// JDK only. Run alone from /work/main with: java stubs/server/stubserver/StubServer.java
// Port: system property "stub.port", else env STUB_PORT, else 8089 (0 picks a free port).
// Data folder: system property "stub.data", else "stubs/data" (relative to the working directory).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    public static final int DEFAULT_PORT = 8089;

    private static final String JSON = "application/json; charset=utf-8";

    // Item API paths (query strings are ignored) and the data files that answer them.
    private static final Map<String, String> API = new HashMap<>();

    static {
        API.put("/v1/items/list", "list.json");
        API.put("/v1/items/upcoming", "upcoming.json");
        API.put("/v1/shop", "shop.json");
        API.put("/v1/rarities", "rarities.json");
        API.put("/v1/battlepass", "battlepass.json");
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final Path data;

    private StubServer(HttpServer server, ExecutorService executor, Path data) {
        this.server = server;
        this.executor = executor;
        this.data = data;
    }

    /** Starts a server on 127.0.0.1:port serving the data folder given by dataDir(). */
    public static StubServer start(int port) throws IOException {
        return start(port, dataDir());
    }

    /** Starts a server on 127.0.0.1:port serving the given data folder. Port 0 picks a free one. */
    public static StubServer start(int port, Path dataDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        StubServer stub = new StubServer(server, executor, dataDir.toAbsolutePath());
        server.createContext("/", stub::handle);
        server.setExecutor(executor);
        server.start();
        return stub;
    }

    /** The port this server is bound to (the real one when started with port 0). */
    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The base address, e.g. "http://localhost:8089/". */
    public String baseUrl() {
        return "http://localhost:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The port setting: system property "stub.port", else env STUB_PORT, else 8089. */
    public static int port() {
        String value = System.getProperty("stub.port");
        if (value == null || value.trim().isEmpty()) {
            value = System.getenv("STUB_PORT");
        }
        if (value == null || value.trim().isEmpty()) {
            return DEFAULT_PORT;
        }
        return Integer.parseInt(value.trim());
    }

    /** The data folder setting: system property "stub.data", else "stubs/data". */
    public static Path dataDir() {
        return Paths.get(System.getProperty("stub.data", "stubs/data"));
    }

    public static void main(String[] args) throws Exception {
        StubServer stub = start(port());
        Runtime.getRuntime().addShutdownHook(new Thread(stub::stop));
        System.out.println("Stub server on " + stub.baseUrl() + " serving " + stub.data);
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            if (path.equals("/parse/config") && method.equals("GET")) {
                parseConfig(ex);
            } else if (API.containsKey(path) && method.equals("GET")) {
                sendFile(ex, data.resolve(API.get(path)), JSON);
            } else if (path.matches("/videos/[A-Za-z0-9_-]+\\.mp4") && (method.equals("GET") || method.equals("HEAD"))) {
                sendFile(ex, data.resolve("videos").resolve(path.substring("/videos/".length())), "video/mp4");
            } else {
                notFound(ex);
            }
        } finally {
            ex.close();
        }
    }

    // The Parse SDK sends GET <server>config and decodes {"params": {...}}; "param" holds the
    // text of config.json as a string, with every "{port}" replaced by this server's port.
    private void parseConfig(HttpExchange ex) throws IOException {
        Path file = data.resolve("config.json");
        if (!Files.isRegularFile(file)) {
            notFound(ex);
            return;
        }
        String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        text = text.replace("{port}", String.valueOf(getPort()));
        send(ex, 200, JSON, ("{\"params\":{\"param\":" + quote(text) + "}}").getBytes(StandardCharsets.UTF_8));
    }

    // HEAD answers the headers only, with Content-Length set by hand: the JDK server sets none
    // for HEAD. A missing file gives 404 with no Content-Length, which clients read as -1.
    private void sendFile(HttpExchange ex, Path file, String type) throws IOException {
        if (!Files.isRegularFile(file)) {
            notFound(ex);
            return;
        }
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.getResponseHeaders().set("Content-Length", String.valueOf(Files.size(file)));
            ex.sendResponseHeaders(200, -1);
            return;
        }
        send(ex, 200, type, Files.readAllBytes(file));
    }

    private void notFound(HttpExchange ex) throws IOException {
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        send(ex, 404, JSON, "{\"code\":404,\"error\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // A JSON string literal; non-ASCII characters are escaped, so the reply is plain ASCII and
    // reads the same whatever charset the client decodes it with.
    private static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c == '\n') {
                sb.append("\\n");
            } else if (c == '\r') {
                sb.append("\\r");
            } else if (c == '\t') {
                sb.append("\\t");
            } else if (c < 0x20 || c > 0x7e) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }
}
