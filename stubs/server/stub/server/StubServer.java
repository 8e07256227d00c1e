// Stands in for the app's backend (https://server.example/index.php/?function=NAME): HTTP on 127.0.0.1, one state.
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * The frame: reads the request (query, JSON body, headers), picks the function by the "function"
 * parameter, runs it on the state under one lock and writes the reply. The functions live in one
 * class per area (AccountFunctions, ...), each registering itself in the constructor.
 */
public final class StubServer {

    /** One backend function: computes its reply from the state and the call. */
    public interface Function {
        Reply call(State state, Call call);
    }

    private final Map<String, Function> functions = new HashMap<>();
    private final State state = new State();
    private HttpServer http;
    /** Calls being answered, and when the last one ended (ms): see awaitQuiet. */
    private final java.util.concurrent.atomic.AtomicInteger inFlight = new java.util.concurrent.atomic.AtomicInteger();
    private volatile long lastCallEnd;
    private final java.util.concurrent.atomic.AtomicLong calls = new java.util.concurrent.atomic.AtomicLong();

    public StubServer() {
        AccountFunctions.register(this);
        ScheduleFunctions.register(this);
        HomeFunctions.register(this);
        CatalogFunctions.register(this);
        PlayerFunctions.register(this);
        UserFunctions.register(this);
        AchieveFunctions.register(this);
        PayFunctions.register(this);
    }

    void define(String name, Function function) {
        functions.put(name, function);
    }

    /**
     * Listens on 127.0.0.1 at a free port and answers the base URL the app must use: the app's
     * paths are relative ("index.php/?function=NAME"), so it ends with "/".
     */
    public synchronized String start() {
        if (http == null) {
            try {
                http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException("server stand-in cannot listen", e);
            }
            http.createContext("/", this::handle);
            http.createContext("/files/", this::serveFile);
            http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            http.start();
        }
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    /**
     * Waits (up to 3 s) until no call has come or been open for quietMs, so that a call the app sent
     * before a reseed is not answered from the new state.
     */
    public void awaitQuiet(long quietMs) {
        long start = System.currentTimeMillis();
        long end = start + 3000;
        while (System.currentTimeMillis() < end && (inFlight.get() > 0
                || System.currentTimeMillis() - Math.max(lastCallEnd, start) < quietMs)) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Seeds the state again from server-data.json (tests start from the same data). */
    public void reset() {
        synchronized (state) {
            state.reset();
        }
    }

    /** A deep copy of the whole state, for assertions. */
    public JSONObject snapshot() {
        synchronized (state) {
            return state.copy();
        }
    }

    /** The last pin sent to this mobile (what the SMS would show), or null. */
    public String pinFor(String mobile) {
        synchronized (state) {
            JSONObject pin = state.find("pins", "mobile", mobile);
            return pin == null ? null : pin.getString("pin");
        }
    }

    /** Moves the stand-in's clock on (pins expire, the SMS limit passes). */
    public void advanceClock(long seconds) {
        synchronized (state) {
            state.advanceClock(seconds);
        }
    }

    /** Only a test's own call adds points; nothing in the protocol does. */
    public void addPoints(String userId, long points) {
        synchronized (state) {
            JSONObject user = state.byId("users", userId);
            if (user == null) throw new IllegalArgumentException("no user " + userId);
            user.put("keneng_points", user.getLongValue("keneng_points") + points);
        }
    }

    /** How many calls have come in so far. */
    public long calls() {
        return calls.get();
    }

    /** A test's own arrangement, as addPoints: adds the document (e.g. a play record) to the collection. */
    public void insert(String collection, JSONObject doc) {
        synchronized (state) {
            state.insert(collection, doc);
        }
    }

    /** A test's own change to the state, as the backend's staff would make it (e.g. publishing an app version). */
    public void edit(java.util.function.Consumer<State> change) {
        synchronized (state) {
            change.accept(state);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        calls.incrementAndGet();
        inFlight.incrementAndGet();
        try {
            answer(exchange);
        } finally {
            lastCallEnd = System.currentTimeMillis();
            inFlight.decrementAndGet();
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        Reply reply;
        String name = null;
        try {
            Map<String, Object> params = new HashMap<>();
            query(exchange.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(exchange.getRequestBody());
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) params.putAll(JSON.parseObject(text));
            else query(text, params);
            name = params.get("function") == null ? null : params.get("function").toString();
            Function function = name == null ? null : functions.get(name);
            if (function == null) {
                reply = Reply.error("-404", "unknown function " + name).httpStatus(404);
            } else {
                Call call = new Call(name, new JSONObject(params), exchange.getRequestHeaders());
                synchronized (state) {
                    try {
                        reply = function.call(state, call).withUrls(call);
                    } catch (Reply.Failure failure) {
                        reply = failure.reply;
                    }
                    reply.render();
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.error("-500", String.valueOf(e)).httpStatus(500);
        }
        byte[] out = reply.render();
        System.out.println("[server] " + exchange.getRequestMethod() + " " + name + " -> " + reply.summary());
        exchange.getResponseHeaders().set("Content-Type", reply.contentType());
        exchange.sendResponseHeaders(reply.httpStatus, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** The files at the addresses the state hands out (files/..., see PlayerFunctions.file). */
    private void serveFile(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] out;
        synchronized (state) {
            out = PlayerFunctions.file(state, path);
        }
        System.out.println("[server] " + exchange.getRequestMethod() + " " + path + " -> " + (out == null ? 404 : out.length));
        if (out == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String type = path.endsWith(".mp3") || path.endsWith(".mp4") ? "audio/mpeg" : path.endsWith(".png") ? "image/png"
                : path.endsWith(".html") ? "text/html; charset=utf-8"
                : path.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.getResponseHeaders().set("Content-Length", String.valueOf(out.length));
        exchange.sendResponseHeaders(200, head ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            if (!head) os.write(out);
        }
    }

    /**
     * a=1&b=2 into params; a repeated key keeps the first value: the request's own, since
     * AuthInterceptor appends the session's user_id, kid_id and HTTP_USER_TYPE after it as defaults.
     */
    private static void query(String raw, Map<String, Object> params) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            params.putIfAbsent(key, value);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) buffer.write(chunk, 0, n);
        return buffer.toByteArray();
    }

    static String json(Object value) {
        return JSON.toJSONString(value, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect);
    }
}
