/*
 * Runs the app's ApiService calls against a StubServer started fresh in setUp, and collects each
 * call's outcome in a TestSubscriber through AppHost.call. The tests compare what the subscriber
 * receives with the server's snapshot, with pins read back via pinFor, and with points added via
 * addPoints. The helpers send a pin through the plain service, log in through the secure one, and
 * unwrap the ServerException from a failed subscriber. The last test writes into the shared
 * LormevioDataManager session and clears it in a finally block, so later tests start without a
 * token.
 */
package com.lormevio.keneng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import app.api.ApiService;
import app.update.LormevioDataManager;
import app.update.ServiceFactory;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ServerException;
import io.reactivex.subscribers.TestSubscriber;
import okhttp3.ResponseBody;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stub.server.StubServer;

/** The wire contract through the app's own ServiceFactory, ApiService and ApiCall. */
@RunWith(RobolectricTestRunner.class)
public class ApiWireTest {
    private StubServer server;
    private ApiService api;

    @Before
    public void setUp() {
        server = AppHost.start();
        // Calls through this service either deliver a BaseNewResponse or fail with a
        // ServerException, while sendPin uses the plain service to read the raw body.
        api = ServiceFactory.getSecureService(ApiService.class);
    }

    @Test
    public void successDataReachesSubscriberAsJsonText() {
        TestSubscriber<BaseNewResponse> s = AppHost.call(api.getUserPrivacyPolicy());
        s.assertNoErrors().assertValueCount(1);
        // getData holds the payload as JSON text, so it is parsed here before the content is
        // compared with the first stored document.
        JSONObject data = JSON.parseObject(s.values().get(0).getData());
        JSONObject stored = server.snapshot().getJSONArray("documents").getJSONObject(0);
        assertEquals(stored.getString("content"), data.getString("content"));
    }

    @Test
    public void pinLoginMakesTheUserOnFirstLogin() throws Exception {
        String mobile = "13900000009";
        assertEquals("OK", sendPin(mobile));
        assertNotEquals("OK", sendPin(mobile)); // the gateway's resend limit
        // The pin is read back from the server, so the test does not depend on how pins are
        // generated.
        JSONObject first = login(mobile, server.pinFor(mobile));
        assertTrue(first.getBoolean("new_user"));
        assertFalse(first.getString("login_token").isEmpty());
        JSONObject user = find(server.snapshot(), "users", mobile);
        assertEquals(user.getJSONObject("_id").getString("$id"), first.getJSONObject("_id").getString("$id"));

        String seeded = "13800000001";
        assertEquals("OK", sendPin(seeded));
        // 13800000001 is already in the server's data, so this login reports new_user false and
        // returns the stored id.
        JSONObject kid = JSON.parseObject(AppHost.call(api.verifyLoginPinAsKid(seeded, server.pinFor(seeded))).values().get(0).getData());
        assertFalse(kid.getBoolean("new_user"));
        assertEquals("65a0f1c2000000000000a001", kid.getJSONObject("_id").getString("$id"));
    }

    @Test
    public void errorStatusFailsWithServerExceptionCarryingCodeAndMessage() throws Exception {
        String mobile = "13800000002";
        sendPin(mobile);
        // Adding one modulo 10000 and padding to four digits always gives a different code: 0042
        // becomes 0043, and 9999 wraps to 0000.
        String wrong = String.format("%04d", (Integer.parseInt(server.pinFor(mobile)) + 1) % 10000);
        ServerException e = failure(AppHost.call(api.verifyLoginPin(mobile, wrong)));
        assertEquals("-2", e.getCode());
        assertEquals("验证码错误", e.getMessage());
    }

    @Test
    public void securedFunctionWithoutLoginTokenFailsWithMinus9() throws Exception {
        String id = "65a0f1c2000000000000a001";
        // No login token has been set yet, so the server rejects the call with -9.
        ServerException e = failure(AppHost.call(api.getUserByUserId(id)));
        assertEquals("-9", e.getCode());

        // with the session's token (AuthInterceptor's headers) it answers the points a test added
        sendPin("13800000001");
        String token = login("13800000001", server.pinFor("13800000001")).getString("login_token");
        LormevioDataManager session = LormevioDataManager.Companion.getGetInstance();
        session.setUserId(id);
        session.setLoginToken(token);
        // The session is a shared singleton, so the finally block must clear it even when an
        // assertion fails.
        try {
            server.addPoints(id, 30);
            TestSubscriber<BaseNewResponse> s = AppHost.call(api.getUserByUserId(id));
            s.assertNoErrors();
            assertEquals("30", JSON.parseObject(s.values().get(0).getData()).getString("keneng_points"));
        } finally {
            session.setLoginToken("");
            session.setUserId("");
        }
    }

    private String sendPin(String mobile) throws Exception {
        // The plain service hands back the raw ResponseBody, and its top-level Code field carries
        // the gateway's status.
        ResponseBody body = AppHost.call(ServiceFactory.getPlainService(ApiService.class).createLoginPin(mobile)).values().get(0);
        return JSON.parseObject(body.string()).getString("Code");
    }

    private JSONObject login(String mobile, String pin) {
        TestSubscriber<BaseNewResponse> s = AppHost.call(api.verifyLoginPin(mobile, pin));
        s.assertNoErrors();
        return JSON.parseObject(s.values().get(0).getData());
    }

    private static ServerException failure(TestSubscriber<?> s) {
        // This fails the test unless the error is a ServerException, so the cast below cannot
        // fail.
        s.assertError(ServerException.class);
        return (ServerException) s.errors().get(0);
    }

    private static JSONObject find(JSONObject state, String collection, String mobile) {
        // The scan is linear and returns the first entry whose mobile matches. With no match it
        // throws an AssertionError naming the mobile and the collection.
        for (Object o : state.getJSONArray(collection)) {
            if (mobile.equals(((JSONObject) o).getString("mobile"))) return (JSONObject) o;
        }
        throw new AssertionError("no " + mobile + " in " + collection);
    }
}
