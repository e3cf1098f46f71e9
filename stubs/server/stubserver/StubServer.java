package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norrenia.core.utils.SPUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend (not the real server): an in-memory JDK HttpServer on a free
 * loopback port. Each feature registers its endpoints in the constructor. Success is HTTP 200 with
 * a JSON or plain-text body; failure is 4xx with {"message": "..."}. Requests carry the logged-in
 * user's token in the Authorization header.
 */
public class StubServer {

    /** A failed request: the HTTP code and the message the app shows. */
    public static class Failure extends Exception {
        final int code;

        public Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public interface Route {
        /** Returns a String (sent as plain text), null (empty body) or an object sent as JSON. */
        Object handle(Call call) throws Exception;
    }

    /** One request: path parameters, query, JSON body and the caller's user id (null for a guest). */
    public static class Call {
        public final List<String> params = new ArrayList<>();
        public final Map<String, String> query = new HashMap<>();
        public JsonObject body = new JsonObject();
        public byte[] raw;
        public Long userId;
        public HttpExchange exchange;

        public long userOrFail() throws Failure {
            if (userId == null) {
                throw new Failure(401, "请先登录");
            }
            return userId;
        }

        public long longParam(int index) {
            return Long.parseLong(params.get(index));
        }

        public String str(String key) {
            return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : null;
        }
    }

    private static class Entry {
        final String method;
        final Pattern pattern;
        final Route route;

        Entry(String method, Pattern pattern, Route route) {
            this.method = method;
            this.pattern = pattern;
            this.route = route;
        }
    }

    public final Gson gson = new Gson();
    public final AtomicLong ids = new AtomicLong(1000);
    /** token -> user id */
    public final Map<String, Long> tokens = new ConcurrentHashMap<>();
    private final List<Entry> routes = new ArrayList<>();
    private final HttpServer http;

    private StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::dispatch);
    }

    /** Starts on a free loopback port and points the app's API base URL setting at it. */
    public static StubServer start() {
        try {
            StubServer server = new StubServer();
            UpdateEndpoints.register(server);
            ServiceAccountEndpoints.register(server);
            CmsEndpoints.register(server);
            LoginEndpoints.register(server);
            CommunityEndpoints.register(server);
            CommentEndpoints.register(server);
            server.http.start();
            SPUtils.put("api_base_url", server.url());
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Makes a token for the user, as a login does. */
    public String issueToken(long userId) {
        String token = "token-" + userId + "-" + ids.incrementAndGet();
        tokens.put(token, userId);
        return token;
    }

    /** path: the path below the base URL; "{}" stands for one path segment, handed in as a param. */
    public void route(String method, String path, Route route) {
        Pattern pattern = Pattern.compile("/" + Pattern.quote(path).replace("{}", "\\E([^/]+)\\Q"));
        routes.add(new Entry(method, pattern, route));
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        int code = 200;
        Object result;
        try {
            result = handle(exchange);
        } catch (Failure f) {
            code = f.code;
            JsonObject message = new JsonObject();
            message.addProperty("message", f.getMessage());
            result = message;
        } catch (Exception e) {
            code = 500;
            JsonObject message = new JsonObject();
            message.addProperty("message", String.valueOf(e));
            result = message;
        }
        byte[] bytes;
        if (result == null) {
            bytes = new byte[0];
        } else if (result instanceof byte[]) {
            bytes = (byte[]) result;
        } else if (result instanceof String) {
            bytes = ((String) result).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        } else {
            bytes = gson.toJson(result).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object handle(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        for (Entry entry : routes) {
            Matcher m = entry.pattern.matcher(path);
            if (!entry.method.equals(exchange.getRequestMethod()) || !m.matches()) {
                continue;
            }
            Call call = new Call();
            call.exchange = exchange;
            for (int i = 1; i <= m.groupCount(); i++) {
                call.params.add(m.group(i));
            }
            String q = exchange.getRequestURI().getRawQuery();
            if (q != null) {
                for (String pair : q.split("&")) {
                    String[] kv = pair.split("=", 2);
                    call.query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                            kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
                }
            }
            try (InputStream in = exchange.getRequestBody()) {
                call.raw = in.readAllBytes();
            }
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (call.raw.length > 0 && type != null && type.contains("json")) {
                call.body = JsonParser.parseString(new String(call.raw, StandardCharsets.UTF_8)).getAsJsonObject();
            }
            String token = exchange.getRequestHeaders().getFirst("Authorization");
            call.userId = token == null ? null : tokens.get(token);
            return entry.route.handle(call);
        }
        throw new Failure(404, "接口不存在: " + path);
    }
}
