/*
 * Replaces the app's backend server (not to be had): a small HTTP server on the JDK's
 * com.sun.net.httpserver with Gson and in-memory state. It answers the app's envelope
 * {status, msg, data} (status "1" success, "0" error, "-1" session expired) under the paths the
 * app's Retrofit interfaces declare, relative to appweb/data/ws/rest/ and appwebv2/data/ws/rest/,
 * one handler per endpoint, plus /files/<name> downloads and /admin/* set-up calls for tests.
 * Run alone: java -cp gson.jar:classes gfbserver.GfbServer [port]  (binds 127.0.0.1).
 */
package gfbserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class GfbServer {

    public static final String REST = "/appweb/data/ws/rest/";
    public static final String REST_V2 = "/appwebv2/data/ws/rest/";

    /** An endpoint answering in the envelope: returns the data, or throws ApiException. */
    public interface Endpoint {
        Object handle(Request request) throws ApiException;
    }

    /** An endpoint writing its own answer (file downloads). */
    public interface RawEndpoint {
        void handle(Request request, HttpExchange exchange) throws IOException;
    }

    /** An answer other than success: status "0" (error) or "-1" (session expired). */
    public static class ApiException extends Exception {
        final String status;
        final Object data;

        public ApiException(String msg) {
            this("0", msg, null);
        }

        public ApiException(String status, String msg, Object data) {
            super(msg);
            this.status = status;
            this.data = data;
        }

        public static ApiException sessionExpired() {
            return new ApiException("-1", "登录已失效，请重新登录", null);
        }
    }

    /** A success answer with its own message, which the app shows (e.g. "商品添加到购物车成功"). */
    public static class Reply {
        final String msg;
        final Object data;

        public Reply(String msg, Object data) {
            this.msg = msg;
            this.data = data;
        }
    }

    /** One request: method, path, query, headers and the body (JSON for the app's calls). */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final byte[] body;
        public final String host;
        private JsonObject json;

        Request(HttpExchange exchange, byte[] body) {
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            this.query = parseQuery(exchange.getRequestURI().getRawQuery());
            this.body = body;
            String hostHeader = exchange.getRequestHeaders().getFirst("Host");
            this.host = hostHeader != null ? hostHeader : "127.0.0.1:" + exchange.getLocalAddress().getPort();
        }

        /** The body as a JSON object; an empty body is an empty object. */
        public JsonObject json() throws ApiException {
            if (json == null) {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                try {
                    JsonElement element = text.isEmpty() ? new JsonObject() : new JsonParser().parse(text);
                    if (!element.isJsonObject()) {
                        throw new ApiException("请求格式错误");
                    }
                    json = element.getAsJsonObject();
                } catch (RuntimeException e) {
                    throw new ApiException("请求格式错误");
                }
            }
            return json;
        }

        /** A top-level body value (else a query parameter) as text, or null. */
        public String param(String key) throws ApiException {
            JsonElement value = json().get(key);
            if (value != null && !value.isJsonNull()) {
                return value.isJsonPrimitive() ? value.getAsString() : value.toString();
            }
            return query.get(key);
        }

        /** Like param, but an absent or empty value is the error the app shows. */
        public String required(String key, String msg) throws ApiException {
            String value = param(key);
            if (value == null || value.trim().isEmpty()) {
                throw new ApiException(msg);
            }
            return value.trim();
        }

        /** This server's root URL as the client reached it, e.g. "http://127.0.0.1:8080/". */
        public String rootUrl() {
            return "http://" + host + "/";
        }

        private static Map<String, String> parseQuery(String raw) {
            Map<String, String> map = new HashMap<>();
            if (raw == null) {
                return map;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                try {
                    String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                    String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                    map.put(key, value);
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
            return map;
        }
    }

    static final Gson GSON = new Gson();

    final Store store = new Store();
    final ShopStore shop = new ShopStore();
    final LoanStore loans = new LoanStore();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, RawEndpoint> rawEndpoints = new HashMap<>();
    private HttpServer server;

    public GfbServer() {
        LaunchEndpoints.register(this);
        SessionEndpoints.register(this);
        FileEndpoints.register(this);
        AdminEndpoints.register(this);
        AccountEndpoints.register(this);
        MessageEndpoints.register(this);
        ProductEventEndpoints.register(this);
        WeexEndpoints.register(this);
        ShopEndpoints.register(this);
        MineEndpoints.register(this);
        TradePwdEndpoints.register(this);
        WalletEndpoints.register(this);
        BillEndpoints.register(this);
        CreditEndpoints.register(this);
        KeyLoginEndpoints.register(this);
        ReservedEndpoints.register(this);
        CommissionEndpoints.register(this);
        CardEndpoints.register(this);
    }

    /** Registers an envelope endpoint at a full path, e.g. REST_V2 + "home/index". */
    public void endpoint(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** Registers a raw endpoint for every path under a prefix, e.g. "/files/". */
    public void rawEndpoint(String prefix, RawEndpoint endpoint) {
        rawEndpoints.put(prefix, endpoint);
    }

    public Store getStore() {
        return store;
    }

    /** Starts on 127.0.0.1; port 0 takes a free port. Returns the port bound. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::dispatch);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The root the app's "local" environment points at, e.g. "http://127.0.0.1:8080/". */
    public String getRootUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        try {
            long start = System.currentTimeMillis();
            Request request = new Request(exchange, readAll(exchange.getRequestBody()));
            Endpoint endpoint = endpoints.get(request.path);
            if (endpoint != null) {
                Map<String, Object> envelope = new LinkedHashMap<>();
                try {
                    Object data = endpoint.handle(request);
                    envelope.put("status", "1");
                    envelope.put("msg", data instanceof Reply ? ((Reply) data).msg : "success");
                    envelope.put("data", data instanceof Reply ? ((Reply) data).data : data);
                } catch (ApiException e) {
                    envelope.put("status", e.status);
                    envelope.put("msg", e.getMessage());
                    envelope.put("data", e.data);
                }
                exchange.getResponseHeaders().set("tookMs", String.valueOf(System.currentTimeMillis() - start));
                send(exchange, 200, "application/json;charset=UTF-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
                return;
            }
            for (Map.Entry<String, RawEndpoint> raw : rawEndpoints.entrySet()) {
                if (request.path.startsWith(raw.getKey())) {
                    raw.getValue().handle(request, exchange);
                    return;
                }
            }
            send(exchange, 404, "text/plain;charset=UTF-8", ("no endpoint " + request.path).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    static void send(HttpExchange exchange, int code, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** A JSON object built from key/value pairs, in order; null values are left out. */
    static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    public static void main(String[] args) throws IOException {
        GfbServer server = new GfbServer();
        int port = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("gfbserver on " + server.getRootUrl());
    }
}
