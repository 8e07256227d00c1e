// Stands in for the app's backend: login by SMS pin, the privacy policy, the user's own record and kids.
package stub.server;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;

final class AccountFunctions {
    /** A new pin for the same mobile only after this long (the SMS gateway's limit). */
    static final long RESEND_SECONDS = 60;
    static final long PIN_VALID_SECONDS = 600;
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(StubServer server) {
        server.define("createLoginPin", AccountFunctions::createLoginPin);
        server.define("verifyLoginPin", (state, call) -> verifyLoginPin(state, call, "PARENT"));
        server.define("verifyLoginPinAsKid", (state, call) -> verifyLoginPin(state, call, "KID"));
        server.define("getUserPrivacyPolicy", (state, call) -> document(state, "privacy_policy"));
        server.define("getUserByUserID", AccountFunctions::getUserByUserID);
        server.define("getUserAgreement", (state, call) -> document(state, "user_agreement"));
        server.define("getInvitationPageWording", AccountFunctions::getInvitationPageWording);
        server.define("checkInvitationCode", AccountFunctions::checkInvitationCode);
        server.define("getDefaultKid", AccountFunctions::getDefaultKid);
        server.define("checkKidAge", AccountFunctions::checkKidAge);
        server.define("updateKidAge", AccountFunctions::updateKidAge);
        server.define("saveDeviceStatus", AccountFunctions::saveDeviceStatus);
        server.define("saveGuestInfo", AccountFunctions::saveDeviceInfo);
        server.define("saveDeviceInfo", AccountFunctions::saveDeviceInfo);
    }

    /** Raw body: {"Code":"OK"} when sent; another Code when the mobile is empty or asks too often. */
    static Reply createLoginPin(State state, Call call) {
        String mobile = call.param("mobile");
        JSONObject answer = new JSONObject(true);
        JSONObject last = state.find("pins", "mobile", mobile);
        if (mobile.isEmpty()) {
            answer.put("Code", "MOBILE_NUMBER_ILLEGAL");
        } else if (last != null && State.now() - last.getLongValue("time") < RESEND_SECONDS) {
            answer.put("Code", "BUSINESS_LIMIT_CONTROL");
        } else {
            String pin = String.format("%04d", RANDOM.nextInt(10000));
            if (last != null) state.collection("pins").remove(last);
            JSONObject record = new JSONObject(true);
            record.put("mobile", mobile);
            record.put("pin", pin);
            record.put("time", State.now());
            state.insert("pins", record);
            // the SMS gateway: the pin goes to the stand-in's output
            System.out.println("[server] SMS to " + mobile + ": login pin " + pin);
            answer.put("Code", "OK");
        }
        answer.put("Message", answer.getString("Code"));
        return Reply.raw(answer);
    }

    /**
     * Checks the mobile's pin (once), makes the user on the first login of that mobile, opens a
     * session for the role: data {_id:{$id}, login_token, new_user, ...the user's record}.
     * A wrong pin answers "-2", an expired one "-1" (as the app's other code checks use them).
     */
    static Reply verifyLoginPin(State state, Call call, String role) {
        String mobile = call.param("mobile");
        JSONObject pin = state.find("pins", "mobile", mobile);
        if (pin == null || !pin.getString("pin").equals(call.param("pin"))) {
            return Reply.error("-2", "验证码错误");
        }
        state.collection("pins").remove(pin);
        if (State.now() - pin.getLongValue("time") > PIN_VALID_SECONDS) {
            return Reply.error("-1", "验证码已过期，请重新获取");
        }
        JSONObject user = state.find("users", "mobile", mobile);
        boolean newUser = user == null;
        if (newUser) {
            user = new JSONObject(true);
            user.put("_id", State.idOf(state.newId()));
            user.put("mobile", mobile);
            user.put("keneng_points", 0);
            user.put("exp_points", 0);
            user.put("exp_level", 1);
            user.put("create_time", String.valueOf(State.now()));
            state.insert("users", user);
        }
        JSONObject session = new JSONObject(true);
        session.put("login_token", state.newId() + Long.toHexString(RANDOM.nextLong()));
        session.put("user_id", State.id(user));
        session.put("role", role);
        session.put("create_time", String.valueOf(State.now()));
        state.insert("sessions", session);

        JSONObject data = new JSONObject(true);
        data.putAll(user);
        data.put("login_token", session.getString("login_token"));
        data.put("new_user", newUser);
        return Reply.ok(data);
    }

    /** A text page of the documents collection: data {name, content (HTML)}. */
    static Reply document(State state, String type) {
        JSONObject doc = state.find("documents", "type", type);
        if (doc == null) return Reply.error("-1", "暂无内容");
        JSONObject data = new JSONObject(true);
        data.put("name", doc.getString("name"));
        data.put("content", doc.getString("content"));
        return Reply.ok(data);
    }

    /** The new parent's invitation page: data {line_one, line_two}. */
    static Reply getInvitationPageWording(State state, Call call) {
        call.user(state);
        JSONObject doc = state.find("documents", "type", "invitation_page");
        JSONObject data = new JSONObject(true);
        data.put("line_one", doc == null ? "" : doc.getString("line_one"));
        data.put("line_two", doc == null ? "" : doc.getString("line_two"));
        return Reply.ok(data);
    }

    /**
     * Redeems an invitation code once for the session user: an unknown code answers "-2", a used
     * or expired one "-1", an empty one "-3". The code then records who used it, and the user who
     * invited.
     */
    static Reply checkInvitationCode(State state, Call call) {
        JSONObject user = call.user(state);
        String code = call.param("code").toUpperCase();
        if (code.isEmpty()) return Reply.error("-3", "请输入邀请码");
        JSONObject invitation = state.find("invitation_codes", "code", code);
        if (invitation == null) return Reply.error("-2", "邀请码有误");
        if (invitation.getString("used_by") != null || invitation.getLongValue("expire_time") < State.now()) {
            return Reply.error("-1", "邀请码已失效");
        }
        invitation.put("used_by", State.id(user));
        invitation.put("used_time", State.now());
        user.put("invited_by", invitation.getString("user_id"));
        return Reply.ok(new JSONObject());
    }

    /**
     * The session user's default kid (data: the kid). A user without kids (a new one) gets one,
     * named but with no age yet, as the first login leaves it.
     */
    static Reply getDefaultKid(State state, Call call) {
        return Reply.ok(defaultKid(state, State.id(call.user(state))));
    }

    static JSONObject defaultKid(State state, String userId) {
        JSONObject first = null;
        for (Object o : state.collection("kids")) {
            JSONObject kid = (JSONObject) o;
            if (!userId.equals(kid.getString("user_id"))) continue;
            if (kid.getBooleanValue("default")) return kid;
            if (first == null) first = kid;
        }
        if (first == null) {
            first = new JSONObject(true);
            first.put("user_id", userId);
            first.put("kid_name", "宝贝");
            state.insert("kids", first);
        }
        first.put("default", true);
        return first;
    }

    /** The kid of the call: its kid_id (the app adds it to every call) when the user's, else the default kid. */
    static JSONObject kid(State state, Call call) {
        String userId = State.id(call.user(state));
        JSONObject kid = state.byId("kids", call.param("kid_id"));
        return kid != null && userId.equals(kid.getString("user_id")) ? kid : defaultKid(state, userId);
    }

    /** data {age} when the kid has one; code "-1" when not (the app then asks for it). */
    static Reply checkKidAge(State state, Call call) {
        JSONObject kid = kid(state, call);
        String age = kid.getString("age");
        if (age == null || age.isEmpty()) return Reply.error("-1", "请设置孩子的年级");
        JSONObject data = new JSONObject(true);
        data.put("age", age);
        return Reply.ok(data);
    }

    /**
     * Sets the kid's age to what the app sends (its age dialog sends the year that the chosen
     * grade stands for, e.g. "2020"): data {age}. An empty one answers "-1".
     */
    static Reply updateKidAge(State state, Call call) {
        JSONObject kid = kid(state, call);
        String age = call.param("age");
        if (age.isEmpty()) return Reply.error("-1", "请选择孩子的年级");
        kid.put("age", age);
        JSONObject data = new JSONObject(true);
        data.put("age", age);
        return Reply.ok(data);
    }

    /**
     * The app in the foreground ("true") or background ("false"), sent on each switch, also before
     * any login: recorded on the session user as device_status and device_status_time; without a
     * login-token there is no one to record it on, and the reply is the same (data {}).
     */
    static Reply saveDeviceStatus(State state, Call call) {
        String token = call.header("login-token");
        if ((token == null || token.isEmpty()) && call.param("login_token").isEmpty()) return Reply.ok(new JSONObject());
        JSONObject user = call.user(state);
        user.put("device_status", Boolean.parseBoolean(call.param("status")));
        user.put("device_status_time", State.now());
        return Reply.ok(new JSONObject());
    }

    /**
     * A device's push key (POST JSON), as a guest (saveGuestInfo: device_platform, device_push_key)
     * or for the session user (saveDeviceInfo: also login_type, device_system, device_info): one
     * document per push key in devices, taken over by the user who logs in on it. An empty key
     * answers "-1".
     */
    static Reply saveDeviceInfo(State state, Call call) {
        String key = call.param("device_push_key");
        if (key.isEmpty()) return Reply.error("-1", "device_push_key is empty");
        JSONObject device = state.find("devices", "device_push_key", key);
        if (device == null) device = state.insert("devices", new JSONObject(true));
        for (String field : new String[] {"device_platform", "device_push_key", "login_type", "device_system", "device_info"}) {
            if (call.params.containsKey(field)) device.put(field, call.params.get(field));
        }
        if ("saveDeviceInfo".equals(call.function)) device.put("user_id", State.id(call.user(state)));
        device.put("update_time", State.now());
        return Reply.ok(new JSONObject());
    }

    /** The session user's wallet and level: {_id, keneng_points (text), exp_points, exp_level}. */
    static Reply getUserByUserID(State state, Call call) {
        JSONObject user = call.user(state);
        JSONObject data = new JSONObject(true);
        data.put("_id", user.get("_id"));
        data.put("keneng_points", String.valueOf(user.getLongValue("keneng_points")));
        data.put("exp_points", user.getIntValue("exp_points"));
        data.put("exp_level", user.getIntValue("exp_level"));
        return Reply.ok(data);
    }
}
