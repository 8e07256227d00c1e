// Stands in for the app's backend: one request as a function sees it (parameters, session headers).
package stub.server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.Headers;

public final class Call {
    public final String function;
    /** Query parameters (a repeated key keeps the last) with the JSON body's fields on top. */
    public final JSONObject params;
    private final Headers headers;

    Call(String function, JSONObject params, Headers headers) {
        this.function = function;
        this.params = params;
        this.headers = headers;
    }

    /** The parameter as text, or "" when it is missing. */
    public String param(String name) {
        String value = params.getString(name);
        return value == null ? "" : value.trim();
    }

    /** The parameter as a whole number, or fallback when it is missing or not a number. */
    public long number(String name, long fallback) {
        try {
            return Long.parseLong(param(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public String header(String name) {
        return headers.getFirst(name);
    }

    /**
     * The session of this call: its login-token (header, as AuthInterceptor sends it, or a
     * login_token parameter) must name a known session, and a user-id header, when sent, must be
     * that session's user. Otherwise the call answers code "-9" (the app logs out).
     */
    public JSONObject session(State state) {
        String token = header("login-token");
        if (token == null || token.isEmpty()) token = param("login_token");
        JSONObject session = token.isEmpty() ? null : state.find("sessions", "login_token", token);
        String userId = header("user-id");
        if (session == null || (userId != null && !userId.isEmpty() && !userId.equals(session.getString("user_id")))) {
            throw Reply.fail("-9", "登录已失效，请重新登录");
        }
        return session;
    }

    /** The user of this call's session (see session). */
    public JSONObject user(State state) {
        JSONObject user = state.byId("users", session(state).getString("user_id"));
        if (user == null) throw Reply.fail("-9", "登录已失效，请重新登录");
        return user;
    }
}
