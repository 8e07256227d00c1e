/*
 * Robolectric tests for HomeActivity's schedule tab and the screens it opens: search, album
 * detail, progress, the collection editor and the player. They run against a StubServer seeded
 * with the users LIN and WANG. A test logs in through AppHost and may shape server state first by
 * calling the API directly, for example to arrange the weeks, save a weight or set slots. It then
 * opens HomeActivity and acts on it by tapping views, typing into fields and dragging picker
 * wheels with synthetic touch events. Assertions read shown text through recursive view helpers
 * and read stored documents through the server's snapshot. After each test, settle lets pending
 * calls finish before the next test reseeds the server.
 */
package com.lormevio.keneng;

import com.lormevio.keneng.module.songs.AlbumDetailActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiService;
import app.home.collection.ScheduleHomeFragment;
import app.update.LormevioDataManager;
import app.update.ServiceFactory;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.module.audio.AudioPlayActivity;
import com.lormevio.keneng.module.common.ShowSessionArrangeProgressActivity;
import com.lormevio.keneng.module.home.HomeActivity;
import com.lormevio.keneng.module.package_.PackageDetailActivity;
import com.lormevio.keneng.module.schedule.AddScheduleActivity;
import com.lormevio.keneng.module.search.SearchActivity;
import com.lormevio.keneng.widget.ScrollPickerView;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** The schedule tab (HomeActivity's first tab) and the screens it opens, acted on as the user. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
    /** Seeded parent with two slots (Mon 19:00, Sat 09:30) and one album. */
    private static final String LIN = "13800000001";
    /** Seeded parent with three slots and four contents: weighted, paused, finished, mixed. */
    private static final String WANG = "13800000010";
    /**
     * WANG's user id, used to pick out WANG's slot settings and as the owner of the lesson the
     * search test inserts by hand.
     */
    private static final String WANG_ID = "65a0f1c2000000000000a010";

    private StubServer server;

    @Before
    public void setUp() {
        server = AppHost.start();
    }

    /** Lets the test's last calls and their follow-ups land before the next test reseeds the stand-in. */
    @After
    public void settle() {
        // Without this, a reply still in flight could land in the next test's freshly seeded
        // state.
        AppHost.settle();
    }

    /** Logs in through the stand-in and stores the session, as a past login leaves it. */
    private void login(String mobile, String role) {
        AppHost.login(mobile, role);
    }

    private ScheduleHomeFragment openSchedule(String mobile, String role) {
        login(mobile, role);
        return openSchedule();
    }

    /** Arranges the logged-in user's weeks, as a saved slot change does. */
    private static void arrange() {
        // The arrangement is written on the server. Screens opened afterwards read those sessions.
        AppHost.call(ServiceFactory.getSecureService(ApiService.class).refreshFutureSessionArrangement()).assertComplete();
    }

    private static ScheduleHomeFragment openSchedule() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The schedule tab is looked up by its fragment tag. settle then lets its first requests
        // reply before the tab is used.
        ScheduleHomeFragment tab = (ScheduleHomeFragment) home.getSupportFragmentManager().findFragmentByTag("schedule_fragment");
        assertNotNull(tab);
        AppHost.settle();
        return tab;
    }

    /** The first view under root showing exactly text. */
    private static TextView text(View root, String text) {
        // Depth-first search in child order that returns the first exact match, or null. Unlike
        // texts, it also finds views that are not shown.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String texts(View root) {
        StringBuilder out = new StringBuilder();
        // Only shown TextViews are collected, each followed by '|'. For example, a slot row reads
        // "星期一|19:00|", which is two shown texts in layout order.
        if (root instanceof TextView && root.isShown()) out.append(((TextView) root).getText()).append('|');
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.append(texts(((ViewGroup) root).getChildAt(i)));
        }
        return out.toString();
    }

    /** Taps the tab title and answers the page's view. */
    private static View page(ScheduleHomeFragment tab, String title) {
        // Tab titles sit inside magic_indicator. The click turns the pager, and the view of the
        // fragment at the pager's current item is returned.
        TextView titleView = text(tab.getView().findViewById(R.id.magic_indicator), title);
        assertNotNull("tab " + title, titleView);
        titleView.performClick();
        AppHost.settle();
        return tab.getFragments().get(tab.getViewPager().getCurrentItem()).getView();
    }

    private static Dialog dialogWith(int viewId) {
        Dialog[] found = new Dialog[1];
        // Waits up to 5 s for a dialog. Each showing dialog that contains the view overwrites
        // found, so the last match in the shown list wins.
        AppHost.idleUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(viewId) != null) found[0] = d;
            }
            return found[0] != null;
        }, 5_000);
        assertNotNull("dialog", found[0]);
        return found[0];
    }

    /** Drags the wheel by steps rows (up: the selection moves on; down, negative: back) and lets it settle. */
    private static void spin(ScrollPickerView<?> picker, int steps) {
        // The 100 ms idle lets the dialog lay out the wheel before it is dragged. One row's height
        // is the wheel's height divided by its visible rows; for example, 500 px with 5 visible
        // rows gives 100 px.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        float row = picker.getHeight() / (float) ScrollPickerView.VISIBLE_ITEMS;
        assertTrue("picker laid out", row > 0);
        long t = SystemClock.uptimeMillis();
        float y = picker.getHeight() / 2f;
        int n = Math.abs(steps);
        // The sign of steps gives the direction. Positive steps move the finger up, which moves
        // the selection on.
        row = Math.signum(steps) * row;
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        // Each MOVE event lies one row further than the last, and UP lands n rows from DOWN. The
        // 400 ms idle afterwards lets the wheel settle on a row.
        for (int i = 1; i <= n; i++) {
            picker.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 10, y - i * row, 0));
        }
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + n + 1, MotionEvent.ACTION_UP, 10, y - n * row, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private static List<View> rows(RecyclerView list) {
        // AT_MOST 5000 px leaves room for every row of the short lists used here, so each row
        // becomes a laid-out child.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 5000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    private JSONArray slotsOf(String userId) {
        // Gives the time_slots of the first setting document owned by the user, or null when the
        // user has none.
        for (Object o : server.snapshot().getJSONArray("session_settings")) {
            JSONObject s = (JSONObject) o;
            if (userId.equals(s.getString("user_id"))) return s.getJSONArray("time_slots");
        }
        return null;
    }

    @Test
    public void headerCountsSlotsAndRanksAmongUsers() {
        ScheduleHomeFragment tab = openSchedule(LIN, "PARENT");
        TextView total = tab.getView().findViewById(R.id.tvTotalAlbums);
        TextView surpass = tab.getView().findViewById(R.id.tvSurpassPencent);
        assertEquals("家长版", ((TextView) tab.getView().findViewById(R.id.tvUserRole)).getText().toString());
        // LIN is seeded with two slots, so the header counts 2.
        assertEquals("本周您的孩子已安排2课时的收听计划，", total.getText().toString());
        // getSessionsRank's share of the users with fewer slots, shown as a percentage
        assertTrue(surpass.getText().toString().matches("超过 [1-9]\\d?％ 的孩子！"));
        tab.getView().findViewById(R.id.ivSearch).performClick();
        Intent search = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(SearchActivity.TYPE_SCHEDULE_SEARCH, search.getIntExtra("type", -1));
    }

    @Test
    public void scheduleSearchFindsBoughtAlbumsAndOpensThoseWhoseLessonHasCome() {
        // 小熊的四季's first lesson comes the day after tomorrow, shaped as the arrangement writes it
        JSONObject lesson = JSON.parseObject("{\"user_id\":\"" + WANG_ID + "\",\"content_id\":\"65a0f1c2000000000000f001\","
                + "\"content_type\":\"album\",\"arrange_type\":\"alone\",\"content_info\":{\"album_channel\":\"科学\"},"
                + "\"song_info\":{\"_id\":{\"$id\":\"65a0f1c20000000000010001\"},\"song_name\":\"春天的花\",\"album_name\":\"小熊的四季\"}}");
        // arrange_time is in seconds. 2 × 24 × 3600 = 172800 s puts the lesson two days after now.
        lesson.put("arrange_time", System.currentTimeMillis() / 1000 + 2 * 24 * 3600);
        server.insert("arranged_sessions", lesson);
        ScheduleHomeFragment tab = openSchedule(WANG, "PARENT");
        tab.getView().findViewById(R.id.ivSearch).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(tab.getActivity()).getNextStartedActivity()).setup().get();
        View root = search.getWindow().getDecorView();
        assertNotNull(text(root, "已购内容搜索"));
        EditText word = search.findViewById(R.id.etSearch);
        word.setText("恐龙");
        AppHost.settle();
        // A word matching no bought content shows the empty hint.
        assertTrue(text(root, "暂无内容").isShown());
        // 古诗里的动物's lessons have come: it opens
        word.setText("动物");
        AppHost.settle();
        tapRow(text(root, "古诗里的动物"));
        // The album's lessons have already come, so the row opens the album with its album_id.
        assertEquals("65a0f1c2000000000000f003", shadowOf(search).getNextStartedActivity().getStringExtra("album_id"));
        // 小熊的四季's is after today: refused
        word.setText("科学");
        AppHost.settle();
        tapRow(text(root, "小熊的四季"));
        // The album's only inserted lesson lies in the future, so the row is refused with a toast
        // and nothing is started.
        assertEquals("还没到安排的时间", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(search).getNextStartedActivity());
    }

    /** A tap on the row that shows the view. */
    private static void tapRow(View view) {
        View row = view;
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void slotEditorAddsAnUploadedSlotAndArrangesTheWeek() {
        ScheduleHomeFragment tab = openSchedule(LIN, "PARENT");
        View editor = page(tab, "课时安排");
        RecyclerView list = editor.findViewById(R.id.recycleView);
        List<View> rows = rows(list);
        // LIN's two slots plus the add row.
        assertEquals(3, rows.size());
        assertEquals("星期一|19:00|", texts(rows.get(0)));
        assertEquals("星期六|09:30|", texts(rows.get(1)));
        // the add row is last: it opens the week/hour/minute picker
        rows.get(2).findViewById(R.id.ivAdd).performClick();
        Dialog picker = dialogWith(R.id.scroll_week_view);
        // The picker opens on Monday 00:00. Two week rows lead to Wednesday and seven hour rows to
        // 07, while six minute rows give 30, so a minute row is 5 minutes (6 × 5 = 30).
        spin(picker.findViewById(R.id.scroll_week_view), 2);
        spin(picker.findViewById(R.id.scroll_hour_view), 7);
        spin(picker.findViewById(R.id.scroll_minute_view), 6);
        picker.findViewById(R.id.btnGo).performClick();
        rows = rows(list);
        // The new slot is sorted between Monday and Saturday, at index 1.
        assertEquals("星期三|07:30|", texts(rows.get(1)));
        // This id is LIN's, and the server still holds LIN's two seeded slots because the add
        // stays local until saved.
        assertEquals("the add is local until saved", 2, slotsOf("65a0f1c2000000000000a001").size());

        // Saving uploads the slots, after which the server holds three. The header refreshes once
        // its reply lands, which is why the check waits for "3课时" before asserting.
        editor.findViewById(R.id.tvUpdateCourse).performClick();
        Dialog done = dialogWith(R.id.tvHintInfo);
        assertEquals("1个学习时间段", ((TextView) done.findViewById(R.id.tvHintInfo)).getText().toString());
        assertEquals(3, slotsOf("65a0f1c2000000000000a001").size());
        TextView total = tab.getView().findViewById(R.id.tvTotalAlbums);
        AppHost.idleUntil(() -> total.getText().toString().contains("3课时"), 5_000);
        assertEquals("本周您的孩子已安排3课时的收听计划，", total.getText().toString());
    }

    @Test
    public void weekTimetableShowsEachWeeksSessionsAndPlaysASong() {
        login(WANG, "PARENT");
        arrange();
        ScheduleHomeFragment tab = openSchedule();
        // Page 0 of the tab is the week timetable.
        View week = tab.getFragments().get(0).getView();
        RecyclerView list = week.findViewById(R.id.recycleView);
        // this week: Sunday 23:55, one lesson of the "alone" album
        List<View> rows = rows(list);
        assertEquals(1, rows.size());
        String row = texts(rows.get(0));
        // This week WANG has one lesson, Sunday 23:55 to 00:10, which lists the album's three
        // songs.
        assertTrue(row, row.contains("23:55-00:10|") && row.contains("|科学 • 小熊的四季|春天的花|夏天的雨|秋天的叶|"));
        // no slot this week from 6 to 10 or from 18 to 22 o'clock
        assertTrue(((TextView) week.findViewById(R.id.tvMorningHint)).getText().toString().matches("\\d\\d%的家长在早晨6-10点的时间段给孩子安排了课时"));
        assertEquals(View.VISIBLE, week.findViewById(R.id.llNightHint).getVisibility());

        // the week strip's bar after this week's
        rows(week.findViewById(R.id.lineRecycleView)).get(5).performClick();
        AppHost.settle();
        rows = rows(list);
        assertEquals(2, rows.size());
        row = texts(rows.get(0));
        assertTrue(row, row.contains("00:00-00:15|数学 • 数字王国|认识1到5|认识6到10|比一比大小|咏鹅|小池|"));
        assertTrue(texts(rows.get(1)), texts(rows.get(1)).contains("23:55-00:10|数学 • 古诗里的动物|所见|"));
        ViewGroup songs = rows.get(0).findViewById(R.id.llSongContainer);
        // Child 1 of the song container is the lesson's second song, and tapping it starts the
        // player with that song's id.
        songs.getChildAt(1).performClick();
        Intent play = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(AudioPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("65a0f1c20000000000010005", play.getStringExtra("song_id"));

        // Two weeks back there are no sessions. The list hides, and the first shown line of the
        // empty view is checked.
        week.findViewById(R.id.tvLastWeek).performClick();
        AppHost.settle();
        week.findViewById(R.id.tvLastWeek).performClick();
        AppHost.settle();
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("往日不可追，\n来日犹可期。", texts(week.findViewById(R.id.parentNoDataView)).split("\\|")[0]);
    }

    private static void tap(View root, int id) {
        root.findViewById(id).performClick();
        AppHost.settle();
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (View row : rows(list)) names.add(((TextView) row.findViewById(R.id.tvCollectionName)).getText().toString());
        return names;
    }

    /** The weight setting of the album 小熊的四季, saved as the app's weight dialog saves it. */
    private static void saveWeight(String weight, String arrangeType, String subject) {
        JSONObject setting = new JSONObject();
        setting.put("content_id", "65a0f1c2000000000000f001");
        setting.put("content_type", "album");
        setting.put("content_weight", weight);
        setting.put("arrange_type", arrangeType);
        setting.put("content_subject", subject);
        // The setting goes up as a JSON body, the same body the weight dialog sends.
        AppHost.call(ServiceFactory.getSecureService(ApiService.class).updateContentWeightSetting(
                RequestBody.create(MediaType.parse("application/json"), setting.toJSONString()))).assertComplete();
    }

    @Test
    public void courseListSplitsByStateAndSetsAWeight() {
        login(WANG, "PARENT");
        // Weight 1 with alone arrangement, which the album row then shows as one lesson each time
        // with alone scheduling.
        saveWeight("1", "alone", "科学");
        arrange();
        ScheduleHomeFragment tab = openSchedule();
        View courses = page(tab, "课程列表");
        RecyclerView list = courses.findViewById(R.id.recycleView);
        // The all filter lists the four seeded contents in this order.
        assertEquals(Arrays.asList("小熊的四季", "古诗里的动物", "自然与科学", "启蒙课程包"), names(list));
        View album = rows(list).get(0);
        assertEquals("每次学习1个课时", ((TextView) album.findViewById(R.id.tvCollectionIntro)).getText().toString());
        assertEquals("单独排课", ((TextView) album.findViewById(R.id.tvArrangeType)).getText().toString());
        assertEquals("进度：0/3", ((TextView) album.findViewById(R.id.tvProgress)).getText().toString());
        // Each filter tap reloads the list: the ongoing filter gives two contents, finished gives
        // one and paused gives one.
        tap(courses, R.id.tvOnGoing);
        assertEquals(Arrays.asList("小熊的四季", "启蒙课程包"), names(list));
        tap(courses, R.id.tvFinished);
        assertEquals(Arrays.asList("古诗里的动物"), names(list));
        tap(courses, R.id.tvPause);
        assertEquals(Arrays.asList("自然与科学"), names(list));

        tap(courses, R.id.tvAll);
        rows(list).get(0).findViewById(R.id.ivContentWeightSetting).performClick();
        Dialog weight = dialogWith(R.id.btnSure);
        // Switching to mix and spinning the audio wheel saves weight "2" with mix arrangement. The
        // subject saved earlier is kept.
        weight.findViewById(R.id.tvMix).performClick();
        spin(weight.findViewById(R.id.scroll_audio_view), 2);
        weight.findViewById(R.id.btnSure).performClick();
        // Waits until the row shows mix scheduling, which means the save's reply has arrived and
        // the list has reloaded.
        AppHost.idleUntil(() -> "混合排课".equals(((TextView) rows(list).get(0).findViewById(R.id.tvArrangeType)).getText().toString()), 5_000);
        assertEquals("每次学习2个音频", ((TextView) rows(list).get(0).findViewById(R.id.tvCollectionIntro)).getText().toString());
        JSONObject saved = server.snapshot().getJSONArray("content_weights").getJSONObject(0);
        assertEquals("2", saved.getString("content_weight"));
        assertEquals("mix", saved.getString("arrange_type"));
        assertEquals("科学", saved.getString("content_subject"));

        // Row 3 is the course package, which opens PackageDetailActivity instead of an album.
        rows(list).get(3).performClick();
        assertEquals(PackageDetailActivity.class.getName(),
                shadowOf(tab.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aParentsCourseListShowsWhatTheKidAskedFor() {
        login(LIN, "KID");
        // As the kid, the album screen's button reads "我想听" once loaded. Tapping it sends the
        // request the parent then sees.
        AlbumDetailActivity album = Robolectric.buildActivity(AlbumDetailActivity.class,
                new Intent().putExtra("album_id", "65a0f1c2000000000000f003")).setup().get();
        TextView want = album.findViewById(R.id.tvPurchaseAlbum);
        AppHost.idleUntil(() -> "我想听".equals(want.getText().toString()), 5_000);
        want.performClick();
        AppHost.settle();

        // Logging in again as the parent on the same mobile number shows the kid's request in
        // childApplyRecycleView.
        login(LIN, "PARENT");
        View courses = page(openSchedule(), "课程列表");
        RecyclerView asked = courses.findViewById(R.id.childApplyRecycleView);
        AppHost.idleUntil(() -> !rows(asked).isEmpty(), 5_000);
        assertTrue(texts(rows(asked).get(0)), texts(rows(asked).get(0)).contains("古诗里的动物"));
    }

    @Test
    public void progressScreenListsAContentsSessionsByTime() {
        login(WANG, "PARENT");
        arrange();
        ScheduleHomeFragment tab = openSchedule();
        RecyclerView list = page(tab, "课程列表").findViewById(R.id.recycleView);
        // Row 1 is 古诗里的动物. Its progress opens a screen that lists its sessions by day, here one
        // day holding three songs.
        rows(list).get(1).findViewById(R.id.llProgress).performClick();
        Intent open = shadowOf(tab.getActivity()).getNextStartedActivity();
        ShowSessionArrangeProgressActivity progress = Robolectric.buildActivity(ShowSessionArrangeProgressActivity.class, open).setup().get();
        TextView name = progress.findViewById(R.id.tvCollectionName);
        AppHost.idleUntil(() -> "古诗里的动物".equals(name.getText().toString()), 5_000);
        List<View> days = rows(progress.findViewById(R.id.recycleView));
        assertEquals(1, days.size());
        assertTrue(texts(days.get(0)), texts(days.get(0)).endsWith("|咏鹅|小池|所见|"));
    }

    @Test
    public void collectionEditorUploadsEachChangeAndRearranges() {
        login(WANG, "PARENT");
        // The collection editor opens on the collection given by collection_id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddScheduleActivity.class)
                .putExtra("collection_id", "65a0f1c20000000000030002");
        AddScheduleActivity editor = Robolectric.buildActivity(AddScheduleActivity.class, intent).setup().get();
        TextView name = editor.findViewById(R.id.tv_collection_name);
        AppHost.idleUntil(() -> "自然与科学".equals(name.getText().toString()), 5_000);
        assertEquals("共2个内容", ((TextView) editor.findViewById(R.id.tvContentCount)).getText().toString());
        RecyclerView list = editor.findViewById(R.id.recycleView);
        rows(list).get(0).findViewById(R.id.ivAdd).performClick();
        Dialog picker = dialogWith(R.id.scroll_week_view);
        // From Monday 00:00, four week rows give Friday and twenty hour rows give 20:00, and the
        // minute wheel stays at 00.
        spin(picker.findViewById(R.id.scroll_week_view), 4);
        spin(picker.findViewById(R.id.scroll_hour_view), 20);
        picker.findViewById(R.id.btnGo).performClick();
        // Each change uploads immediately. Two rows means the new slot plus the add row.
        AppHost.idleUntil(() -> rows(list).size() == 2, 5_000);
        assertEquals("星期五|20:00|", texts(rows(list).get(0)));
        JSONObject setting = server.snapshot().getJSONArray("collection_session_settings").getJSONObject(0);
        // Days are stored numbered from Monday as 1, so Friday is 5, and the time is stored as
        // HHmm with no colon.
        assertEquals("[{\"day\":5,\"time\":\"2000\"}]", setting.getJSONArray("time_slots").toJSONString());

        editor.findViewById(R.id.tvUpdateCourse).performClick();
        AppHost.idleUntil(() -> "课时安排更新成功！".equals(ShadowToast.getTextOfLatestToast()), 5_000);
        // the collection's own Friday slots take its six songs, five a lesson, though its weight pauses it
        List<String> songs = new ArrayList<>();
        for (Object o : server.snapshot().getJSONArray("arranged_sessions")) {
            JSONObject lesson = (JSONObject) o;
            if ("65a0f1c20000000000030002".equals(lesson.getString("content_id"))) songs.add(lesson.getJSONObject("song_info").getString("song_name"));
        }
        // The six songs come from the collection's own arrangement. The lesson filter matches the
        // collection id.
        assertEquals(Arrays.asList("春天的花", "夏天的雨", "秋天的叶", "咏鹅", "小池", "所见"), songs);

        // Removing the only slot uploads an empty time_slots list at once.
        rows(list).get(0).findViewById(R.id.ivDec).performClick();
        AppHost.idleUntil(() -> rows(list).size() == 1, 5_000);
        assertEquals(0, server.snapshot().getJSONArray("collection_session_settings").getJSONObject(0).getJSONArray("time_slots").size());
    }

    @Test
    public void slotsSortWithTheAddRowLastAndADuplicateIsRefused() {
        ScheduleHomeFragment tab = openSchedule(WANG, "PARENT");
        View editor = page(tab, "课时安排");
        RecyclerView list = editor.findViewById(R.id.recycleView);
        // stored Sunday first, shown by day and time
        List<View> rows = rows(list);
        // WANG's slots are stored with Sunday first, but shown sorted by day and time.
        assertEquals("星期一|00:00|", texts(rows.get(0)));
        assertEquals("星期日|23:55|", texts(rows.get(1)));
        assertEquals(View.VISIBLE, rows.get(2).findViewById(R.id.ivAdd).getVisibility());
        // the picker opens on Monday 00:00, a slot already there
        rows.get(2).findViewById(R.id.ivAdd).performClick();
        // Confirming the picker's default of Monday 00:00 duplicates a slot, so the row count
        // stays at three.
        dialogWith(R.id.scroll_week_view).findViewById(R.id.btnGo).performClick();
        assertEquals(3, rows(list).size());
        // editing Sunday onto Monday 00:00 is refused too
        rows(list).get(1).findViewById(R.id.rlEdit).performClick();
        Dialog edit = dialogWith(R.id.scroll_week_view);
        // From Sunday 23:55, six week rows back reach Monday, twenty-three hour rows back reach
        // 00, and eleven minute rows back reach 00 (11 × 5 = 55). The result is a duplicate, so
        // the edit is refused.
        spin(edit.findViewById(R.id.scroll_week_view), -6);
        spin(edit.findViewById(R.id.scroll_hour_view), -23);
        spin(edit.findViewById(R.id.scroll_minute_view), -11);
        edit.findViewById(R.id.btnGo).performClick();
        assertEquals("星期日|23:55|", texts(rows(list).get(1)));

        rows(list).get(0).findViewById(R.id.ivDec).performClick();
        AppHost.idleUntil(() -> rows(list).size() == 2, 5_000);
        // Only the Sunday slot is left, stored as day 7 at 2355.
        assertEquals("[{\"day\":7,\"time\":\"2355\"}]", slotsOf(WANG_ID).toJSONString());
    }

    @Test
    public void theArrangementFollowsWeightsAndAKidWaitsForTheDay() {
        login(WANG, "KID");
        // Weight 2 with mix arrangement and no subject, saved as the kid before the arrangement
        // runs.
        saveWeight("2", "mix", null);
        arrange();
        ScheduleHomeFragment tab = openSchedule();
        assertEquals("孩子版", ((TextView) tab.getView().findViewById(R.id.tvUserRole)).getText().toString());
        View week = tab.getFragments().get(0).getView();
        RecyclerView list = week.findViewById(R.id.recycleView);
        // both contents mix now: two audios of each in turn, five to a lesson
        String row = texts(rows(list).get(0));
        assertTrue(row, row.contains("|科学 • 小熊的四季|春天的花|夏天的雨|秋天的叶|"));
        assertTrue(row, row.contains("|数学 • 数字王国|认识1到5|认识6到10|"));

        week.findViewById(R.id.tvNextWeek).performClick();
        AppHost.settle();
        // Next week's Monday is this week's Monday, or today if it is Monday, plus one week. The
        // strip shows that Monday and the day six days later, each as MM月dd日.
        ZonedDateTime monday = ZonedDateTime.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).plusWeeks(1);
        assertEquals(DateTimeFormatter.ofPattern("MM月dd日").format(monday) + "-" + DateTimeFormatter.ofPattern("MM月dd日").format(monday.plusDays(6)),
                ((TextView) week.findViewById(R.id.tvDays)).getText().toString());
        row = texts(rows(list).get(0));
        assertTrue(row, row.contains("00:00-00:15|数学 • 数字王国|比一比大小|咏鹅|小池|所见|"));
        ((ViewGroup) rows(list).get(0).findViewById(R.id.llSongContainer)).getChildAt(0).performClick();
        TextView hint = dialogWith(R.id.tvHintInfo).findViewById(R.id.tvHintInfo);
        assertTrue(hint.getText().toString(), hint.getText().toString().startsWith("上课的时间还没到"));
        assertEquals(null, shadowOf(tab.getActivity()).getNextStartedActivity());

        View courses = page(tab, "课程列表");
        assertEquals(4, rows(courses.findViewById(R.id.recycleView)).size());
        // Found switches HomeActivity to the fragment tagged found_fragment.
        courses.findViewById(R.id.tvChildFound).performClick();
        AppHost.settle();
        assertTrue(tab.getActivity().getSupportFragmentManager().findFragmentByTag("found_fragment").isVisible());
    }

    @Test
    public void aKidPlaysTodaysSongsOnlyInOrder() {
        login(WANG, "KID");
        JSONObject today = new JSONObject();
        // getValue gives 1 for Monday up to 7 for Sunday, matching the stored day numbering. 2359
        // puts the only slot later today.
        today.put("day", ZonedDateTime.now().getDayOfWeek().getValue());
        today.put("time", "2359");
        JSONObject body = new JSONObject();
        body.put("time_slots", Arrays.asList(today));
        AppHost.call(ServiceFactory.getSecureService(ApiService.class).updateUserSessionSetting(
                RequestBody.create(MediaType.parse("application/json"), body.toJSONString()))).assertComplete();
        arrange();
        ScheduleHomeFragment tab = openSchedule();
        RecyclerView week = tab.getFragments().get(0).getView().findViewById(R.id.recycleView);
        AppHost.idleUntil(() -> !rows(week).isEmpty(), 5_000);
        ViewGroup songs = rows(week).get(0).findViewById(R.id.llSongContainer);
        // the second song waits for the first one's quiz
        songs.getChildAt(1).performClick();
        assertEquals("请先完成上一节课的问答", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(tab.getActivity()).getNextStartedActivity());
        // The first song of today's lesson has no earlier quiz to wait for, so it opens the
        // player.
        songs.getChildAt(0).performClick();
        Intent play = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals("65a0f1c20000000000010001", play.getStringExtra("song_id"));
    }
}
