package com.lormevio.keneng;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.http.subscriber.IoScheduler;
import app.http.subscriber.MainScheduler;
import app.api.ApiService;
import app.preference.AppSettings;
import app.update.LormevioDataManager;
import app.update.ServiceFactory;
import call.core.ApiCall;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import io.reactivex.subscribers.TestSubscriber;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import stub.server.StubServer;

/**
 * The host's part, shared by StartApp and the tests: the server stand-in on 127.0.0.1 (one per
 * Robolectric sandbox, so the app's cached services keep a valid address), reseeded for each
 * test, and the app pointed at it through its own setting, AppSettings.setServerUrl.
 */
public final class AppHost {
    private static StubServer server;
    private static String url;

    private AppHost() {
    }

    /** Starts (once) and reseeds the stand-in, empties the session store, points the app at it; call it in @Before. */
    public static synchronized StubServer start() {
        if (server == null) {
            server = new StubServer();
            url = server.start();
        }
        // what the test before left running (a reply on its way, a call that it chains) ends
        // here, before the reseed, and does not reach this test's session or screens
        try {
            settle(1000);
        } catch (RuntimeException leftover) {
            // the test before's screens are gone
        }
        server.reset();
        LormevioDataManager.Companion.getGetInstance().clearUserData();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ShadowToast.reset();
        AppSettings.INSTANCE.setServerUrl(url);
        return server;
    }

    /**
     * Logs in through the stand-in (a pin, then the role's verify call) and stores the session as
     * the login screen does, as a past login leaves it; answers the reply's data.
     */
    public static JSONObject login(String mobile, String role) {
        call(ServiceFactory.getPlainService(ApiService.class).createLoginPin(mobile)).assertComplete();
        ApiService secure = ServiceFactory.getSecureService(ApiService.class);
        String pin = server.pinFor(mobile);
        JSONObject data = JSON.parseObject(call("KID".equals(role) ? secure.verifyLoginPinAsKid(mobile, pin)
                : secure.verifyLoginPin(mobile, pin)).values().get(0).getData());
        LormevioDataManager session = LormevioDataManager.Companion.getGetInstance();
        session.setLoginToken(data.getString("login_token"));
        session.setUserId(data.getJSONObject("_id").getString("$id"));
        session.setPhone(mobile);
        session.setUserRole(role);
        return data;
    }

    public static String url() {
        return url;
    }

    /** The texts of the shown TextViews under view, one a line, as a person reads them. */
    public static String visibleTexts(android.view.View view) {
        if (!view.isShown()) return "";
        StringBuilder texts = new StringBuilder();
        if (view instanceof android.widget.TextView) {
            String text = ((android.widget.TextView) view).getText().toString().trim();
            if (!text.isEmpty()) texts.append(text.replace('\n', ' ')).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts.append(visibleTexts(group.getChildAt(i)));
        }
        return texts.toString();
    }

    /**
     * Runs the main looper until the calls the app makes to the stand-in have all been answered
     * and handled (no new call for 300 ms; 1 s before a reseed, since a cold sandbox can take that long between a reply and its follow-up), as a person waits for a screen to settle.
     */
    public static void settle() {
        settle(300);
    }

    private static void settle(long quietMs) {
        for (int round = 0; round < 20; round++) {
            // each idle can send calls (a reply's follow-up): the wait after it lets them arrive,
            // and replies that came during the wait are delivered by the next round
            long before = server.calls();
            shadowOf(Looper.getMainLooper()).idle();
            server.awaitQuiet(quietMs);
            if (server.calls() == before && shadowOf(Looper.getMainLooper()).isIdle()) return;
        }
    }

    /** Runs the main looper (where MainScheduler delivers) until done or timeoutMs passed. */
    public static boolean idleUntil(java.util.function.BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /** Runs the call as the app does (io, then main thread) into a plain subscriber and waits. */
    public static <T> TestSubscriber<T> call(ApiCall<T> call) {
        TestSubscriber<T> subscriber = new TestSubscriber<>();
        call.a(IoScheduler.scheduler).a(MainScheduler.scheduler).a(subscriber);
        if (!idleUntil(subscriber::isTerminated, 10_000)) throw new AssertionError("no reply in 10 s");
        return subscriber;
    }

    /**
     * The host's media: Robolectric's MediaPlayer gets a MediaInfo (60 s, prepared at once) for any
     * URL, so what the app plays runs to its end as the looper's clock advances.
     */
    public static void playMedia() {
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(MEDIA_MS, 0));
    }

    public static final int MEDIA_MS = 60_000;
}
