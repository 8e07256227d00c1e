// Stands in for the app's backend: one reply, either the envelope {status, code, msg, data, exp_record} or a raw body.
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public final class Reply {

    /** Thrown by a function to answer at once (e.g. the "-9" of a missing login). */
    public static final class Failure extends RuntimeException {
        final Reply reply;

        Failure(Reply reply) {
            super(reply.summary(), null, false, false);
            this.reply = reply;
        }
    }

    private final JSONObject envelope;
    private final Object raw;
    int httpStatus = 200;
    private byte[] bytes;

    private Reply(JSONObject envelope, Object raw) {
        this.envelope = envelope;
        this.raw = raw;
    }

    /** status "success"; data is plain JSON (the app's converter hands it on as JSON text). */
    public static Reply ok(Object data) {
        return ok(data, null);
    }

    public static Reply ok(Object data, Object expRecord) {
        return envelope("success", "0", "ok", data, expRecord);
    }

    public static Reply error(String code, String msg) {
        return envelope("error", code, msg, null, null);
    }

    /** No envelope: the body as the app reads it raw (a JSON value, or text when given a String). */
    public static Reply raw(Object body) {
        return new Reply(null, body);
    }

    public static Failure fail(String code, String msg) {
        return new Failure(error(code, msg));
    }

    private static Reply envelope(String status, String code, String msg, Object data, Object expRecord) {
        JSONObject e = new JSONObject(true);
        e.put("status", status);
        e.put("code", code);
        e.put("msg", msg);
        e.put("data", data);
        e.put("exp_record", expRecord);
        return new Reply(e, null);
    }

    /**
     * The data with each file address of the state (files/...) as a URL of this stand-in
     * (CatalogFunctions.url), written into copies: the state keeps its own addresses.
     */
    Reply withUrls(Call call) {
        if (envelope != null) envelope.put("data", urls(envelope.get("data"), call));
        return this;
    }

    private static Object urls(Object value, Call call) {
        if (value instanceof String && ((String) value).startsWith("files/")) return CatalogFunctions.url(call, (String) value);
        if (value instanceof Map) {
            JSONObject copy = new JSONObject(true);
            ((Map<?, ?>) value).forEach((k, v) -> copy.put(String.valueOf(k), urls(v, call)));
            return copy;
        }
        if (value instanceof List) {
            JSONArray copy = new JSONArray();
            ((List<?>) value).forEach(v -> copy.add(urls(v, call)));
            return copy;
        }
        return value;
    }

    Reply httpStatus(int status) {
        this.httpStatus = status;
        return this;
    }

    /** Serialized once, while the state is still locked. */
    byte[] render() {
        if (bytes == null) {
            String text = envelope != null ? StubServer.json(envelope)
                    : raw instanceof String ? (String) raw : StubServer.json(raw);
            bytes = text.getBytes(StandardCharsets.UTF_8);
        }
        return bytes;
    }

    String contentType() {
        return raw instanceof String ? "text/plain; charset=utf-8" : "application/json; charset=utf-8";
    }

    String summary() {
        if (envelope == null) return "raw " + new String(render(), StandardCharsets.UTF_8);
        return envelope.getString("status") + " " + envelope.getString("code") + " " + envelope.getString("msg");
    }
}
