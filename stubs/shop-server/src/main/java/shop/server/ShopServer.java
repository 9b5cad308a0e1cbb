/*
 * Stand-in for the shop's HTTP API. A small server on loopback that the app's Retrofit client calls:
 * it does the real work (catalogue, search, members and sign-in, addresses, carts, promotions,
 * delivery slots, orders, payment methods, notifications, recipes) on its own small data, kept in
 * memory and seeded from seed.json beside this class.
 */
package shop.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;

/** The server: an HttpServer, one router, and the handlers of each area registered on it. */
public final class ShopServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final List<Route> routes = new ArrayList<>();
    final Store store;

    private ShopServer(int port) throws IOException {
        store = Store.load();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
        http.createContext("/", this::dispatch);
        CatalogueApi.register(this);
        AccountApi.register(this);
        CartApi.register(this);
        OrderApi.register(this);
        http.start();
    }

    /** Starts a server on the given port of 127.0.0.1 (0 = a free port). */
    public static ShopServer start(int port) {
        try {
            return new ShopServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("shop server could not start: " + e.getMessage(), e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** A fresh token of a member, so a test can read the member's state over HTTP (cart, orders...). */
    public String signIn(String email) {
        synchronized (store) {
            Store.Member m = store.memberByEmail(email);
            return m == null ? null : store.newToken(m);
        }
    }

    /** The uid and token of the last password-reset link asked for a member (what its e-mail would carry). */
    public String[] resetLink(String email) {
        synchronized (store) {
            Store.Member m = store.memberByEmail(email);
            String link = null;
            for (var e : store.resetTokens.entrySet()) if (m != null && e.getValue() == m.id) link = e.getKey();
            return link == null ? null : new String[] {String.valueOf(m.id), link};
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
    }

    // ---- routing ----

    /** A handler returns the body to send as JSON (null = 204) or a {@link Reply}. */
    interface Handler {
        Object handle(Req req) throws Exception;
    }

    private record Route(String method, String[] parts, Handler handler) { }

    /** Registers a handler; a pattern part in braces ({id}) matches one path segment. */
    void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, split(pattern), handler));
    }

    private static String[] split(String path) {
        String p = path.replaceAll("^/+|/+$", "");
        return p.isEmpty() ? new String[0] : p.split("/+");
    }

    private void dispatch(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String[] parts = split(ex.getRequestURI().getRawPath());
            // The route with the fewest {parameters} wins, so "orders/last" beats "orders/{id}".
            Route best = null;
            Map<String, String> bestParams = null;
            boolean pathKnown = false;
            for (Route route : routes) {
                Map<String, String> params = match(route.parts, parts);
                if (params == null) continue;
                pathKnown = true;
                if (!route.method.equals(ex.getRequestMethod())) continue;
                if (best == null || params.size() < bestParams.size()) {
                    best = route;
                    bestParams = params;
                }
            }
            if (best != null) {
                Object out;
                // One request at a time works on the store, so no handler sees another half done.
                synchronized (store) {
                    out = best.handler.handle(new Req(this, ex, bestParams));
                }
                reply = out instanceof Reply r ? r : new Reply(out == null ? 204 : 200, out);
            } else {
                reply = Reply.error(pathKnown ? 405 : 404, pathKnown ? "Method not allowed" : "Not found");
            }
        } catch (Reply.Failure f) {
            reply = f.reply;
        } catch (Exception e) {
            reply = Reply.error(500, String.valueOf(e));
        }
        send(ex, reply);
    }

    private static Map<String, String> match(String[] pattern, String[] parts) {
        if (pattern.length != parts.length) return null;
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < pattern.length; i++) {
            String p = pattern[i];
            String v = URLDecoder.decode(parts[i], StandardCharsets.UTF_8);
            if (p.startsWith("{")) {
                params.put(p.substring(1, p.length() - 1), v);
            } else if (!p.equals(v)) {
                return null;
            }
        }
        return params;
    }

    private static void send(HttpExchange ex, Reply reply) throws IOException {
        byte[] bytes;
        if (reply.body instanceof byte[] raw) {
            bytes = raw;
            ex.getResponseHeaders().set("Content-Type", reply.contentType);
        } else {
            bytes = reply.body == null ? new byte[0] : GSON.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        if (reply.location != null) ex.getResponseHeaders().set("Location", reply.location);
        boolean empty = reply.status == 204 || reply.status == 302 || "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(reply.status, empty ? -1 : bytes.length);
        if (!empty) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }

    /** A status and a body; thrown inside a {@link Failure} to end a handler early. */
    static final class Reply {
        final int status;
        final Object body;
        String contentType = "application/json";
        String location;

        Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }

        /** The error shape the app reads: a message, plus field errors when given. */
        static Reply error(int status, String message) {
            JsonObject body = new JsonObject();
            body.addProperty("message", message);
            return new Reply(status, body);
        }

        static Failure fail(int status, String message) {
            return new Failure(error(status, message));
        }

        static Failure fail(int status, String message, String field) {
            Reply r = error(status, message);
            JsonObject errors = new JsonObject();
            errors.addProperty(field, message);
            ((JsonObject) r.body).add("errors", errors);
            return new Failure(r);
        }

        static Reply bytes(String contentType, byte[] data) {
            Reply r = new Reply(200, data);
            r.contentType = contentType;
            return r;
        }

        static final class Failure extends RuntimeException {
            final Reply reply;

            Failure(Reply reply) {
                super(null, null, false, false);
                this.reply = reply;
            }
        }
    }

    /** One request: path parameters, query, body (JSON or form) and the member its token names. */
    static final class Req {
        final ShopServer server;
        final HttpExchange ex;
        final Map<String, String> params;
        final Map<String, String> query = new LinkedHashMap<>();
        private JsonObject body;

        Req(ShopServer server, HttpExchange ex, Map<String, String> params) {
            this.server = server;
            this.ex = ex;
            this.params = params;
            parseForm(ex.getRequestURI().getRawQuery(), query);
        }

        String param(String name) {
            return params.get(name);
        }

        int intParam(String name) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (NumberFormatException e) {
                throw Reply.fail(404, "Not found");
            }
        }

        String query(String name) {
            return query.get(name);
        }

        int queryInt(String name, int fallback) {
            String v = query.get(name);
            try {
                return v == null || v.isEmpty() ? fallback : Integer.parseInt(v);
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** The body as a JSON object; a form-encoded body becomes an object of strings. */
        JsonObject body() throws IOException {
            if (body != null) return body;
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            body = new JsonObject();
            if (type.contains("x-www-form-urlencoded")) {
                Map<String, String> form = new LinkedHashMap<>();
                parseForm(text, form);
                form.forEach(body::addProperty);
            } else if (!text.isBlank()) {
                JsonElement e = JsonParser.parseString(text);
                if (e.isJsonObject()) body = e.getAsJsonObject();
                else body.add("items", e);
            }
            return body;
        }

        /** This request's full URL with one query parameter set (for next/previous page links). */
        String urlWith(String key, String value) {
            Map<String, String> q = new LinkedHashMap<>(query);
            q.put(key, value);
            StringBuilder url = new StringBuilder(server.baseUrl()).append(ex.getRequestURI().getRawPath().replaceAll("^/+", ""));
            String sep = "?";
            for (var e : q.entrySet()) {
                url.append(sep).append(java.net.URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8))
                    .append('=').append(java.net.URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
                sep = "&";
            }
            return url.toString();
        }

        String token() {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth == null) return null;
            auth = auth.trim();
            int space = auth.indexOf(' ');
            return space < 0 ? auth : auth.substring(space + 1).trim();
        }

        /** The signed-in member, or a 401. */
        Store.Member member() {
            Store.Member m = server.store.memberByToken(token());
            if (m == null) throw Reply.fail(401, "Invalid token.");
            return m;
        }

        /** The signed-in member, or null for a guest. */
        Store.Member memberOrNull() {
            return server.store.memberByToken(token());
        }

        private static void parseForm(String raw, Map<String, String> into) {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                into.put(k, v);
            }
        }
    }
}
