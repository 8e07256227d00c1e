/*
 * Runs the app's start routes under Robolectric against the StubServer that AppHost.start boots
 * before each test. Each test builds an Activity, lets the main looper run until the replies land,
 * and then checks two things: which Activity class the started Intent names, and what the
 * LormevioDataManager session holds. Agreeing to the policy pages the guide into SplashActivity
 * and then the login screen. Refusing finishes GuideActivity and starts nothing. A stored session
 * goes from Splash to Home. An unknown token is cleared and leads to login.
 */
package com.lormevio.keneng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.api.ApiService;
import app.update.LormevioDataManager;
import app.update.ServiceFactory;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.module.GuideActivity;
import com.lormevio.keneng.module.SplashActivity;
import com.lormevio.keneng.module.home.HomeActivity;
import com.lormevio.keneng.module.login.WaitForLoginActivity;
import com.lormevio.keneng.widget.ImageViewPager;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StubServer;

/** The start: privacy consent, guide pages, and the stored-session route. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    private StubServer server;

    @Before
    public void setUp() {
        // Runs before every test, so a login or a request in any test meets a server that AppHost
        // has just started.
        server = AppHost.start();
    }

    /** The shown dialog with the agree button (the loading dialog comes and goes beside it). */
    private static Dialog policyDialog() {
        // A one-slot array, because the lambda can only capture effectively final locals and still
        // has to hand the dialog back.
        Dialog[] found = new Dialog[1];
        // Polls for up to 5 000 ms while the main looper advances. The last showing dialog that
        // holds tvAgree wins, so a loading dialog shown at the same time is passed over.
        AppHost.idleUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(R.id.tvAgree) != null) found[0] = d;
            }
            return found[0] != null;
        }, 5_000);
        // Fails here with a named message if no policy dialog shows within the wait, rather than
        // with a NullPointerException later.
        assertNotNull("privacy policy dialog", found[0]);
        return found[0];
    }

    private static Intent started(Activity from, Class<?> expected) {
        // Reads only this Activity's own queue of started Intents. getNextStartedActivity consumes
        // the Intent, so a second call gives the next one or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no Activity started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void agreeShowsGuidePagesThenSplashThenLogin() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        Dialog policy = policyDialog();
        TextView info = policy.findViewById(R.id.tvPrivacyInfo);
        // The policy text comes from the getUserPrivacyPolicy reply, so an empty view means that
        // reply was not bound.
        assertFalse("policy text from getUserPrivacyPolicy", info.getText().toString().trim().isEmpty());

        policy.findViewById(R.id.tvAgree).performClick();
        // Runs the work the click posted, so the showPrivacy flag is written before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(LormevioDataManager.Companion.getGetInstance().getShowPrivacy());
        ViewPager pages = ImageViewPager.getViewPager(guide.findViewById(R.id.splash_viewpager));
        assertEquals(3, pages.getAdapter().getCount());

        // Jumps straight to the last of the three pages (index 2) without smooth scrolling. The
        // 400 ms idle lets the page change and any delayed start of SplashActivity run.
        pages.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Intent toSplash = started(guide, SplashActivity.class);
        assertTrue(guide.isFinishing());
        assertFalse(LormevioDataManager.Companion.getGetInstance().getShowGuide());

        // Splash is built with the very Intent that Guide started, as the system would deliver it.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, toSplash).setup().get();
        Intent toLogin = started(splash, WaitForLoginActivity.class);
        assertTrue(splash.isFinishing());
        WaitForLoginActivity login = Robolectric.buildActivity(WaitForLoginActivity.class, toLogin).setup().get();
        assertEquals("登录", ((TextView) login.findViewById(R.id.btnLogin)).getText().toString());
    }

    @Test
    public void disagreeClosesTheApp() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        policyDialog().findViewById(R.id.tvDisAgree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(guide.isFinishing());
        assertTrue(LormevioDataManager.Companion.getGetInstance().getShowPrivacy());
        // After a refusal nothing may be queued as started from the guide.
        assertEquals(null, shadowOf(guide).getNextStartedActivity());
    }

    @Test
    public void storedSessionGoesFromSplashToHome() {
        // Stores a session for the seeded parent, so Splash takes the Home route instead of the
        // login route.
        AppHost.login("13800000001", "PARENT");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent toHome = started(splash, HomeActivity.class);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, toHome).setup().get();
        Fragment first = home.getSupportFragmentManager().findFragmentByTag("schedule_fragment");
        assertNotNull("first tab", first);
        assertTrue(first.isVisible());
        // the header counts the seeded parent's two time slots (getUserSessionSetting)
        TextView header = first.getView().findViewById(R.id.tvTotalAlbums);
        // The header is filled only after the session-setting reply arrives, so the test waits for
        // its count before comparing the full sentence.
        AppHost.idleUntil(() -> header.getText().toString().contains("2课时"), 5_000);
        assertEquals("本周您的孩子已安排2课时的收听计划，", header.getText().toString());
        assertFalse(home.isFinishing());
    }

    @Test
    public void unknownTokenLogsOutToTheLoginScreen() {
        LormevioDataManager session = LormevioDataManager.Companion.getGetInstance();
        // The session is written directly with a token the server never issued, so the server
        // answers the first secured call with "-9".
        session.setUserId("65a0f1c2000000000000a001");
        session.setLoginToken("expired-token");
        session.setUserRole("PARENT");

        Robolectric.buildActivity(SplashActivity.class).setup();
        // the first secured call (the start's saveDeviceStatus, then Home's) meets the unknown token
        AppHost.idleUntil(() -> session.getLoginToken().isEmpty(), 5_000);
        // The login start is read from the application's queue, not from the Splash's.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the \"-9\" reply opens the login screen", login);
        assertEquals(WaitForLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("", session.getLoginToken());
        assertEquals("", session.getUserId());
    }
}
