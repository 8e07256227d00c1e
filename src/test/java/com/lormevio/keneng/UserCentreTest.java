package com.lormevio.keneng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.api.ApiService;
import app.home.collection.MyFragment;
import app.update.LormevioDataManager;
import app.update.ServiceFactory;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.module.home.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

/** The mine tab and the screens its rows open, from a stored session on HomeActivity. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {
    private static final String PARENT = "13800000002";
    private StubServer server;

    @Before
    public void setUp() {
        LormevioDataManager.Companion.getGetInstance().clearUserData();
        server = AppHost.start();
    }

    /** Logs in through the stand-in and stores the session as the login screen does. */
    private void login(String mobile, String role) {
        ApiService plain = ServiceFactory.getPlainService(ApiService.class);
        AppHost.call(plain.createLoginPin(mobile)).assertComplete();
        ApiService api = ServiceFactory.getSecureService(ApiService.class);
        BaseNewResponse reply = AppHost.call("KID".equals(role) ? api.verifyLoginPinAsKid(mobile, server.pinFor(mobile))
                : api.verifyLoginPin(mobile, server.pinFor(mobile))).values().get(0);
        JSONObject data = JSON.parseObject(reply.getData());
        LormevioDataManager session = LormevioDataManager.Companion.getGetInstance();
        session.setLoginToken(data.getString("login_token"));
        session.setUserId(data.getJSONObject("_id").getString("$id"));
        session.setPhone(mobile);
        session.setUserRole(role);
    }

    /** HomeActivity from the stored session, then a tap on the bottom bar's mine tab. */
    private MyFragment openMine(String mobile, String role) {
        login(mobile, role);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tvMy).performClick();
        AppHost.idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag("my_fragment") != null, 5_000);
        MyFragment mine = (MyFragment) home.getSupportFragmentManager().findFragmentByTag("my_fragment");
        assertNotNull("mine tab", mine);
        assertTrue(mine.isVisible());
        return mine;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The Activity the view's tap starts, built as the system would. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T tapOpens(View view, Class<T> expected) {
        Activity from = (Activity) view.getContext();
        view.performClick();
        AppHost.idleUntil(() -> false, 50);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no Activity started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    @Test
    public void mineTabShowsPhoneNicknamePointsAndLevel() {
        MyFragment mine = openMine(PARENT, "PARENT");
        View root = mine.getView();
        AppHost.idleUntil(() -> text(root, R.id.tvExp).contains("/"), 5_000);
        assertEquals("138****0002", text(root, R.id.tvUserName));
        assertEquals("朵朵", text(root, R.id.tvNickName));
        assertEquals("0", text(root, R.id.tvPoints));
        assertEquals("2", text(root, R.id.tvLevel));
        assertEquals("120 / 300", text(root, R.id.tvExp));
        ProgressBar bar = root.findViewById(R.id.ivProgress);
        assertEquals(300, bar.getMax());
        assertEquals(120, bar.getProgress());
        assertEquals(View.GONE, root.findViewById(R.id.rlMiddle).getVisibility());
    }
}
