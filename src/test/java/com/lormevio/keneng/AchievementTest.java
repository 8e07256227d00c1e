package com.lormevio.keneng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.api.ApiService;
import app.update.LormevioDataManager;
import app.update.ServiceFactory;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.module.SplashActivity;
import com.lormevio.keneng.module.home.HomeActivity;
import com.lormevio.keneng.module.user.AchieveHallActivity;
import com.lormevio.keneng.module.user.MedalRuleActivity;
import com.lormevio.keneng.module.user.ShowAchieveHallSessionActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

/** The achievement hall, my children, album purchases, announcements and teams (issue 12). */
@RunWith(RobolectricTestRunner.class)
public class AchievementTest {
    static final String PARENT = "65a0f1c2000000000000a001";
    static final String KID = "65a0f1c2000000000000b001";
    private StubServer server;

    @Before
    public void setUp() {
        LormevioDataManager.Companion.getGetInstance().clearUserData();
        server = AppHost.start();
    }

    /** Logs the seeded parent in through the login functions and stores the session as the app does. */
    private void login() {
        String mobile = "13800000001";
        AppHost.call(ServiceFactory.getPlainService(ApiService.class).createLoginPin(mobile)).assertComplete();
        BaseNewResponse reply = AppHost.call(ServiceFactory.getSecureService(ApiService.class)
                .verifyLoginPin(mobile, server.pinFor(mobile))).values().get(0);
        JSONObject data = JSON.parseObject(reply.getData());
        LormevioDataManager session = LormevioDataManager.Companion.getGetInstance();
        session.setLoginToken(data.getString("login_token"));
        session.setUserId(data.getJSONObject("_id").getString("$id"));
        session.setPhone(mobile);
        session.setUserRole("PARENT");
    }

    private static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no Activity started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The list's rows once it shows count of them (laid out by the looper). */
    private static List<View> rows(RecyclerView list, int count) {
        AppHost.idleUntil(() -> list.getAdapter() != null && list.getChildCount() >= count, 5_000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        assertEquals(count, list.getAdapter().getItemCount());
        return rows;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void hallFromTheMineTabShowsTracksBandsAndFinishedCollections() {
        login();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        HomeActivity home = follow(splash, HomeActivity.class);
        home.findViewById(R.id.tvMy).performClick();
        AppHost.idleUntil(() -> home.findViewById(R.id.itemChild) != null, 5_000);
        home.findViewById(R.id.itemChild).performClick();
        AchieveHallActivity hall = follow(home, AchieveHallActivity.class);
        AppHost.idleUntil(() -> hall.getTitles().size() == 4, 5_000);
        assertEquals(java.util.Arrays.asList("收听", "答题", "专项", "听课"), hall.getTitles());

        ViewPager pager = hall.findViewById(R.id.viewPager);
        pager.setCurrentItem(1, false);
        Fragment answers = hall.getMFragments().get(1);
        List<View> tracks = rows(answers.getView().findViewById(R.id.recycleView), 2);
        // 小雨 answered 12: past 答题能手 (10), next 答题达人 (50)
        View quiz = tracks.get(0);
        assertEquals("答对题数", text(quiz, R.id.tvName));
        assertEquals("答题能手", text(quiz, R.id.tvBandName));
        assertEquals("12/50", text(quiz, R.id.tvAnswerCount));
        assertEquals("下一级：答题达人", text(quiz, R.id.tvNextLevel));

        quiz.performClick();
        MedalRuleActivity rule = follow(hall, MedalRuleActivity.class);
        assertEquals("答对题数", text(rule.getWindow().getDecorView(), R.id.tvName));
        rows(rule.findViewById(R.id.recycleView), 3);

        pager.setCurrentItem(3, false);
        Fragment sessions = hall.getMFragments().get(3);
        View finished = rows(sessions.getView().findViewById(R.id.recycleView), 1).get(0);
        assertEquals("自然与科学", text(finished, R.id.tvName));
        finished.performClick();
        ShowAchieveHallSessionActivity shown = follow(hall, ShowAchieveHallSessionActivity.class);
        assertEquals("自然与科学", text(shown.getWindow().getDecorView(), R.id.tvName));
        // two of three kids have finished it: one in three has not
        assertEquals("33%的小朋友获得了该成就", text(shown.getWindow().getDecorView(), R.id.tvSurpassPercent));
    }
}
