// Stands in for the app's backend, which can't be had: a plain JDK HTTP server on the port of the
// "demo.backend.url" setting. Every API answer is HTTP 200 with {"code","message","data"}; modules add their routes in
// registerModules(). Start: java -cp <classes and gson> backend.BackendServer
package backend;

import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {

    public interface Route {
        /** Returns the envelope's data (never null), or a Raw answer. */
        Object handle(ApiRequest request) throws Exception;
    }

    /** An answer sent as it is, outside the envelope (files, pages). */
    public static class Raw {
        final String contentType;
        final byte[] body;

        public Raw(String contentType, byte[] body) {
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** Path -> route; a path ending in "/" serves every path below it. */
    private static final Map<String, Route> ROUTES = new ConcurrentHashMap<>();

    static {
        registerModules();
    }

    /** One line per module. */
    private static void registerModules() {
        CoreApi.register();
        CatalogApi.register();
        UploadApi.register();
        Places.register();
        PublishApi.register();
        AccountApi.register();
        NewsApi.register();
        ArticleApi.register();
        PersonalApi.register();
    }

    public static void route(String path, Route route) {
        ROUTES.put(path, route);
    }

    public static void main(String[] args) throws IOException {
        int port = URI.create(util.ApiEndpoints.BASE).getPort();
        start(port);
        System.out.println("Backend stand-in listening on port " + port);
    }

    /** Requests are handled one at a time, on the server's own thread. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", BackendServer::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Object data;
        int code = 200;
        String message = "成功";
        try {
            data = find(exchange.getRequestURI().getPath()).handle(new ApiRequest(exchange));
        } catch (ApiException e) {
            code = e.code;
            message = e.getMessage();
            data = "";
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            message = e.toString();
            data = "";
        }
        Raw raw;
        if (data instanceof Raw) {
            raw = (Raw) data;
        } else {
            Map<String, Object> envelope = new LinkedHashMap<>();
            envelope.put("code", code);
            envelope.put("message", message);
            envelope.put("data", data == null ? "" : data);
            raw = new Raw("application/json; charset=utf-8", new GsonBuilder().disableHtmlEscaping().create().toJson(envelope).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", raw.contentType);
        // Files and pages (paths outside /api/) fail with the HTTP status, as an image loader or browser expects.
        exchange.sendResponseHeaders(code != 200 && !exchange.getRequestURI().getPath().startsWith("/api/") ? code : 200, raw.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(raw.body);
        }
    }

    private static Route find(String path) throws ApiException {
        Route route = ROUTES.get(path);
        for (Map.Entry<String, Route> entry : ROUTES.entrySet()) {
            if (route == null && entry.getKey().endsWith("/") && path.startsWith(entry.getKey())) route = entry.getValue();
        }
        if (route == null) throw new ApiException(404, "没有这个接口：" + path);
        return route;
    }
}
