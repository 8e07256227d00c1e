/*
 * Robolectric tests that drive the app's activities end to end. Each test runs against the server
 * AppHost.start returns before it, logs in as a seeded parent first, and then checks both what the
 * screens show and what the server's snapshot holds afterwards. Navigation goes through the intent
 * each screen starts: follow checks its target and builds that activity with the same intent, so
 * the extras carry over. The other helpers wait on the looper with AppHost.idleUntil before
 * reading lists, find views by exact text, read the image address a row's icon was loaded with,
 * and look up kids and team members in the snapshot by name.
 */
package com.lormevio.keneng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.api.ApiService;
import app.update.LormevioDataManager;
import app.update.ServiceFactory;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.module.SplashActivity;
import com.lormevio.keneng.module.home.HomeActivity;
import com.lormevio.keneng.module.team.JoinTeamActivity;
import com.lormevio.keneng.module.team.MyTeamListActivity;
import com.lormevio.keneng.module.team.NewTeamActivity;
import com.lormevio.keneng.module.team.TeamDetailActivity;
import com.lormevio.keneng.module.user.AchieveHallActivity;
import com.lormevio.keneng.module.user.AnnouncementListActivity;
import com.lormevio.keneng.module.user.EditUserInfoActivity;
import com.lormevio.keneng.module.user.MyAlbumPurchaseListActivity;
import com.lormevio.keneng.module.user.MyChildActivity;
import com.lormevio.keneng.module.webview.WebViewActivity;
import com.lormevio.keneng.module.user.MedalRuleActivity;
import com.lormevio.keneng.module.user.ShowAchieveHallSessionActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** The achievement hall, my children, album purchases, announcements and teams. */
@RunWith(RobolectricTestRunner.class)
public class AchievementTest {
    /**
     * Seeded ids. They are compared with the "$id" inside a snapshot document's _id, or with its
     * user_id field.
     */
    static final String PARENT = "65a0f1c2000000000000a001";
    static final String KID = "65a0f1c2000000000000b001";
    /**
     * Set in setUp before every test. Each snapshot() call reads the server's current state, so
     * the tests re-read it after every action instead of caching it.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = AppHost.start();
    }

    /** Logs the seeded parent in through the login functions and stores the session as the app does. */
    private void login() {
        // Every test calls this before building its first activity, so the screens find a stored
        // session when they start.
        AppHost.login("13800000001", "PARENT");
    }

    private static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // getNextStartedActivity takes the intent off the queue, so each call to follow consumes
        // one started activity. It returns null when nothing was started, which the assertion
        // turns into a readable failure.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no Activity started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup() drives the activity through create, start and resume. It receives the very
        // intent the previous screen built, so that screen's extras are what it reads.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The list's rows once it shows count of them (laid out by the looper). */
    private static List<View> rows(RecyclerView list, int count) {
        // Waits up to 5 seconds for an adapter and at least count laid-out rows. The exact item
        // count is asserted afterwards, so extra items fail even when the first rows matched.
        AppHost.idleUntil(() -> list.getAdapter() != null && list.getChildCount() >= count, 5_000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        // Checked after the wait, so a timeout surfaces here as a count mismatch, not a
        // null-pointer error.
        assertEquals(count, list.getAdapter().getItemCount());
        return rows;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The shown view under root whose text is text (a tab title, say). */
    private static View withText(View root, String text) {
        // Depth-first search in child order that returns the first TextView whose whole text
        // equals text, or null. Callers that tap the result fail on null.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The address the app asked Glide to show in the row's icon. */
    private static String badge(View row) {
        // Glide keeps its request for a view as a tag under glide_custom_view_target_tag. The
        // request's private model field holds what was passed to load, read here by reflection as
        // the icon's address.
        Object request = row.findViewById(R.id.ivIcon).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        try {
            java.lang.reflect.Field model = request.getClass().getDeclaredField("model");
            model.setAccessible(true);
            return String.valueOf(model.get(request));
        } catch (ReflectiveOperationException e) {
            // Reflection failures become an AssertionError, so the test fails, not errors, when
            // the field cannot be read.
            throw new AssertionError(e);
        }
    }

    @Test
    public void hallFromTheMineTabShowsTracksBandsAndFinishedCollections() {
        // Goes the user's route: splash, then home, then the mine tab's child item, then the hall.
        login();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        HomeActivity home = follow(splash, HomeActivity.class);
        home.findViewById(R.id.tvMy).performClick();
        // The mine tab's items exist only once that tab has built its views, so the click waits
        // for itemChild.
        AppHost.idleUntil(() -> home.findViewById(R.id.itemChild) != null, 5_000);
        home.findViewById(R.id.itemChild).performClick();
        AchieveHallActivity hall = follow(home, AchieveHallActivity.class);
        // The titles arrive after the hall loads. Waiting for all four keeps the list comparison
        // from seeing a partial list.
        AppHost.idleUntil(() -> hall.getTitles().size() == 4, 5_000);
        assertEquals(java.util.Arrays.asList("收听", "答题", "专项", "听课"), hall.getTitles());

        View tabs = hall.findViewById(R.id.magic_indicator);
        withText(tabs, "答题").performClick();
        // A tab tap is expected to move the pager to the same index, so the fragment at index 1 is
        // the answers tab.
        assertEquals(1, ((ViewPager) hall.findViewById(R.id.viewPager)).getCurrentItem());
        Fragment answers = hall.getMFragments().get(1);
        List<View> tracks = rows(answers.getView().findViewById(R.id.recycleView), 2);
        // 小雨 answered 12: past 答题能手 (10), next 答题达人 (50)
        View quiz = tracks.get(0);
        assertEquals("答对题数", text(quiz, R.id.tvName));
        assertEquals("答题能手", text(quiz, R.id.tvBandName));
        assertEquals("12/50", text(quiz, R.id.tvAnswerCount));
        assertEquals("下一级：答题达人", text(quiz, R.id.tvNextLevel));

        quiz.performClick();
        // Tapping a track row opens that track's medal rule, whose title must match the row's
        // name.
        MedalRuleActivity rule = follow(hall, MedalRuleActivity.class);
        assertEquals("答对题数", text(rule.getWindow().getDecorView(), R.id.tvName));
        // Medal rows follow the rule's band order. Each badge's file name ends in _true or _false
        // depending on whether the band was reached.
        List<View> medals = rows(rule.findViewById(R.id.recycleView), 3);
        // 12 reaches the bands at 1 and 10, not the one at 50
        assertTrue(badge(medals.get(1)).endsWith("quiz10_true.png"));
        assertTrue(badge(medals.get(2)).endsWith("quiz50_false.png"));

        withText(tabs, "听课").performClick();
        // Index 3 is the fourth title, 听课.
        Fragment sessions = hall.getMFragments().get(3);
        View finished = rows(sessions.getView().findViewById(R.id.recycleView), 1).get(0);
        assertEquals("自然与科学", text(finished, R.id.tvName));
        finished.performClick();
        ShowAchieveHallSessionActivity shown = follow(hall, ShowAchieveHallSessionActivity.class);
        assertEquals("自然与科学", text(shown.getWindow().getDecorView(), R.id.tvName));
        // the share of the kids in the state who finished it
        assertTrue(text(shown.getWindow().getDecorView(), R.id.tvSurpassPercent).matches("[1-9]\\d?%的小朋友获得了该成就"));
    }

    private static String stat(View card, int id) {
        // The stat container's first child is the TextView that holds the number.
        return ((TextView) ((ViewGroup) card.findViewById(id)).getChildAt(0)).getText().toString();
    }

    private JSONObject kid(String name) {
        // Linear scan of the snapshot's kids, matching kid_name exactly. It returns the first
        // match, or null when none has that name, so a missing kid fails at the caller's chained
        // getJSONObject.
        for (Object o : server.snapshot().getJSONArray("kids")) {
            if (name.equals(((JSONObject) o).getString("kid_name"))) return (JSONObject) o;
        }
        return null;
    }

    @Test
    public void myChildrenListsKidsAndEditsOrAddsOne() {
        login();
        // Splash and Home leave the session as the app does: user_id, HTTP_USER_TYPE and the default kid_id
        follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), HomeActivity.class);
        AppHost.settle();
        // The controller is kept so the screen can be paused and resumed after the edit.
        org.robolectric.android.controller.ActivityController<MyChildActivity> screen =
                Robolectric.buildActivity(MyChildActivity.class).setup();
        MyChildActivity children = screen.get();
        ViewGroup cards = children.findViewById(R.id.kidInfoContainer);
        // One card per kid of the parent. Two are expected before any card is read.
        AppHost.idleUntil(() -> cards.getChildCount() == 2, 5_000);
        View first = cards.getChildAt(0);
        assertEquals("小雨", text(first, R.id.tvKidNickName));
        assertEquals("4", stat(first, R.id.weekAnswerCount));
        // 小石's 6 this week rank above 小雨's 4 and 朵朵's 2
        assertEquals("2", stat(first, R.id.weekRank));
        assertEquals("1", stat(cards.getChildAt(1), R.id.weekRank));
        // 12 answers pass the 1, 5 and 10 honours; 20 is next
        ViewGroup honours = first.findViewById(R.id.totalHonor);
        // The honours list is the container's first child. Its adapter count is the number of
        // honour items the card shows.
        assertEquals(4, ((RecyclerView) honours.getChildAt(0)).getAdapter().getItemCount());

        // 小石, not the session's kid: the edit names that kid
        cards.getChildAt(1).findViewById(R.id.tvKidNickName).performClick();
        // The tap on a card's name starts the edit screen for that card's kid.
        EditUserInfoActivity edit = follow(children, EditUserInfoActivity.class);
        EditText name = edit.findViewById(R.id.etNickName);
        assertEquals("小石", name.getText().toString());
        name.setText("石头");
        edit.findViewById(R.id.btnSubmit).performClick();
        // The edit screen finishes once its save has gone through, so the snapshot is read only
        // after that.
        AppHost.idleUntil(edit::isFinishing, 5_000);
        // The renamed kid keeps its id and the session's kid is untouched, which shows the edit
        // went to the tapped card's kid.
        assertEquals("65a0f1c2000000000000b002", kid("石头").getJSONObject("_id").getString("$id"));
        assertEquals(KID, kid("小雨").getJSONObject("_id").getString("$id"));
        // Pausing and resuming the same instance is expected to reload the cards. The wait covers
        // the reload, and the cards container is the same view as before.
        screen.pause().resume();
        AppHost.idleUntil(() -> "石头".equals(text(cards.getChildAt(1), R.id.tvKidNickName)), 5_000);
        assertEquals("石头", text(cards.getChildAt(1), R.id.tvKidNickName));

        // no kid id: a new kid of the user's
        Intent noKid = new Intent(children, EditUserInfoActivity.class).putExtra("kid_name", "");
        EditUserInfoActivity add = Robolectric.buildActivity(EditUserInfoActivity.class, noKid).setup().get();
        ((EditText) add.findViewById(R.id.etNickName)).setText("小星");
        add.findViewById(R.id.btnSubmit).performClick();
        AppHost.idleUntil(add::isFinishing, 5_000);
        // The new kid belongs to PARENT, and the earlier kids, including the renamed one, remain.
        assertEquals(PARENT, kid("小星").getString("user_id"));
        assertNotNull(kid("小雨"));
        assertNotNull(kid("石头"));
    }

    /** The user's pull-up at the end of a refresh layout. */
    private static void pullUp(View layout) {
        // One gesture sent straight to the layout: down at y 400, then moves from 350 to 50 in
        // 50-pixel steps, then up at 10. Event times go from 0 to 400 ms, so each move's time is
        // 400 − y: y 350 is at 50 ms.
        long now = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 400, 0));
        for (int y = 350; y >= 10; y -= 50) {
            layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 400 - y, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 400, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void albumPurchasesListBoughtAlbumsWithAnsweredCounts() {
        login();
        MyAlbumPurchaseListActivity purchases = Robolectric.buildActivity(MyAlbumPurchaseListActivity.class).setup().get();
        // The purchase list holds one bought album.
        View row = rows(purchases.findViewById(R.id.recycleView), 1).get(0);
        assertEquals("小熊的四季", text(row, R.id.tvName));
        assertEquals("共3个内容", text(row, R.id.tvCount));
        assertEquals("已答:2个", text(row, R.id.tvAnswerCount));
    }

    @Test
    public void announcementsPageNewestFirstAndOpenTheirLink() {
        login();
        AnnouncementListActivity list = Robolectric.buildActivity(AnnouncementListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycleView);
        // The first page holds ten rows, newest first. With 公告12 on top, the older page holds the
        // last two of the twelve.
        View newest = rows(rows, 10).get(0);
        assertEquals("公告12", text(newest, R.id.tvMsgType));
        assertEquals("第12条公告", text(newest, R.id.tvMsgContent).trim());

        newest.performClick();
        Intent web = shadowOf(list).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // A row with a link opens WebViewActivity with the server's base URL followed by the file
        // path.
        assertEquals(AppHost.url() + "files/news/a012.html", web.getStringExtra("url"));
        rows.getChildAt(1).performClick();
        // Tapping the second row must start nothing, and the queue is empty after the previous
        // call consumed the web intent.
        assertEquals(null, shadowOf(list).getNextStartedActivity());

        // at the end of the list, a pull-up loads the older page
        rows.scrollToPosition(9);
        // A pull-up only loads more at the end, so the test waits until the list cannot scroll
        // further down.
        AppHost.idleUntil(() -> !rows.canScrollVertically(1), 2_000);
        pullUp(list.findViewById(R.id.refreshLayout));
        // 10 + 2 = 12 once the older page is appended.
        AppHost.idleUntil(() -> rows.getAdapter().getItemCount() == 12, 5_000);
        assertEquals(12, rows.getAdapter().getItemCount());
        // lastCreateTime is the activity's paging value, left at what the loaded page produced.
        assertEquals("1704153600", list.lastCreateTime);
    }

    private static JSONArray members(JSONObject state, String teamName) {
        // Returns the members array of the first team with that exact name, or null when no team
        // matches.
        for (Object o : state.getJSONArray("teams")) {
            if (teamName.equals(((JSONObject) o).getString("team_name"))) return ((JSONObject) o).getJSONArray("members");
        }
        return null;
    }

    @Test
    public void teamsAreJoinedCreatedAndShown() {
        login();
        // the current kid, as Home's KidIdCallback stores it: 小石
        LormevioDataManager.Companion.getGetInstance().addHttpQueryParam("kid_id", "65a0f1c2000000000000b002");
        MyTeamListActivity teams = Robolectric.buildActivity(MyTeamListActivity.class).setup().get();
        teams.findViewById(R.id.btnJoinTeam).performClick();
        JoinTeamActivity join = follow(teams, JoinTeamActivity.class);
        ((EditText) join.findViewById(R.id.etTeamName)).setText("100003");
        join.findViewById(R.id.btnSubmit).performClick();
        AppHost.idleUntil(join::isFinishing, 5_000);
        assertEquals("加入队伍成功", ShadowToast.getTextOfLatestToast());
        // The kid set by the query parameter joined, making two members.
        assertEquals(2, members(server.snapshot(), "小雨的队伍").size());

        teams.findViewById(R.id.btnNewTeam).performClick();
        NewTeamActivity create = follow(teams, NewTeamActivity.class);
        ((EditText) create.findViewById(R.id.etTeamName)).setText("星星队");
        create.findViewById(R.id.btnSubmit).performClick();
        AppHost.idleUntil(create::isFinishing, 5_000);
        JSONObject team = null;
        // Keeps the last team with that name. team stays null if none was created, and the next
        // line then fails.
        for (Object o : server.snapshot().getJSONArray("teams")) if ("星星队".equals(((JSONObject) o).getString("team_name"))) team = (JSONObject) o;
        assertTrue(team.getString("team_code").matches("\\d{6}"));
        // The creating kid, taken from the kid_id query parameter, is the first member.
        assertEquals("65a0f1c2000000000000b002", team.getJSONArray("members").getJSONObject(0).getString("kid_id"));

        Intent detail = new Intent(teams, TeamDetailActivity.class).putExtra("team_id", "65a0f1c2000000000012a401");
        TeamDetailActivity shown = Robolectric.buildActivity(TeamDetailActivity.class, detail).setup().get();
        View root = shown.getWindow().getDecorView();
        // The details load asynchronously, so the test waits on the name before reading the other
        // fields.
        AppHost.idleUntil(() -> text(root, R.id.teamName).equals("小雨的队伍"), 5_000);
        assertEquals("队伍码: 100003", text(root, R.id.teamCode));
        assertEquals("成员数量: 2", text(root, R.id.teamNumber));
        assertEquals("未完成", text(root, R.id.teamStatus));
        assertEquals("家长：Lin", text(root, R.id.tvUserNickName));
        assertEquals("学生：小雨", text(root, R.id.tvkidName));
        // 小雨's 4 and 小石's 6 this week
        View stats = root.findViewById(R.id.teamDetailView);
        // Team totals: 4 + 6 = 10 answers this week.
        assertEquals("10", stat(stats, R.id.weekAnswerCount));
        assertEquals("1", stat(stats, R.id.weekRank));
    }

    @Test
    public void bandProgressBelowTheFirstAndAtTheLastThreshold() {
        login();
        // 小石: no correct answers (below 1), 7 weeks kept up (past the last band, 5)
        LormevioDataManager.Companion.getGetInstance().addHttpQueryParam("kid_id", "65a0f1c2000000000000b002");
        AchieveHallActivity hall = Robolectric.buildActivity(AchieveHallActivity.class).setup().get();
        AppHost.idleUntil(() -> hall.getTitles().size() == 4, 5_000);
        withText(hall.findViewById(R.id.magic_indicator), "答题").performClick();
        List<View> tracks = rows(hall.getMFragments().get(1).getView().findViewById(R.id.recycleView), 2);
        assertEquals("答题新星", text(tracks.get(0), R.id.tvBandName));
        // Shows count over the next band's threshold: 0 against 10.
        assertEquals("0/10", text(tracks.get(0), R.id.tvAnswerCount));
        assertEquals("下一级：答题能手", text(tracks.get(0), R.id.tvNextLevel));
        assertEquals("坚持五周", text(tracks.get(1), R.id.tvBandName));
        assertEquals("7/5", text(tracks.get(1), R.id.tvAnswerCount));
        // Past the last band, the next level names the last band itself and the count reads 7 over
        // its threshold 5.
        assertEquals("下一级：坚持五周", text(tracks.get(1), R.id.tvNextLevel));

        tracks.get(1).performClick();
        MedalRuleActivity rule = follow(hall, MedalRuleActivity.class);
        for (View medal : rows(rule.findViewById(R.id.recycleView), 2)) {
            // Every medal of this track was reached, so each badge ends with _true.png.
            assertTrue(badge(medal).endsWith("_true.png"));
        }
    }

    @Test
    public void joiningAnUnknownCodeOrTheSameTeamTwiceShowsTheServersMessage() {
        login();
        // The kid comes as an extra on an intent built from the application context, with no
        // screen before it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JoinTeamActivity.class).putExtra("kid_id", KID);
        JoinTeamActivity join = Robolectric.buildActivity(JoinTeamActivity.class, intent).setup().get();
        EditText code = join.findViewById(R.id.etTeamName);
        code.setText("999999");
        join.findViewById(R.id.btnSubmit).performClick();
        // Waits on the latest toast's text, which is the server's message for an unknown code.
        AppHost.idleUntil(() -> "队伍码不存在".equals(ShadowToast.getTextOfLatestToast()), 5_000);
        assertEquals("队伍码不存在", ShadowToast.getTextOfLatestToast());

        // 小雨 is in 小雨的队伍 already
        code.setText("100003");
        join.findViewById(R.id.btnSubmit).performClick();
        AppHost.idleUntil(() -> "已经加入该队伍".equals(ShadowToast.getTextOfLatestToast()), 5_000);
        assertEquals("已经加入该队伍", ShadowToast.getTextOfLatestToast());
        // A refused join leaves the screen open, so the user can try another code.
        assertTrue(!join.isFinishing());
        // The repeated join did not add a second membership.
        assertEquals(1, members(server.snapshot(), "小雨的队伍").size());
    }
}
