/*
 * Tests the mine tab of HomeActivity and the screens its rows open, against the server that
 * AppHost.start boots before each test. A test logs a seeded account in through AppHost.login and
 * builds HomeActivity from that stored session. It then taps the bottom bar's mine tab and the
 * rows on it, and tapOpens follows each started Intent into a newly built Activity. Lists are read
 * through rows, which forces a layout pass so that RecyclerView children exist. Paging is driven
 * by synthetic pulls on the refresh layout. Effects on the server side are checked in
 * server.snapshot(), filtered by user_id in mine. homeController keeps Home's controller, so a
 * test can stop and restart Home around a child screen.
 */
package com.lormevio.keneng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiService;
import app.home.collection.MyFragment;
import app.update.LormevioDataManager;
import app.update.ServiceFactory;
import app.velmefen.page.ExpRecordFragment;
import app.velmefen.page.ExpTaskFragment;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.module.collect.CollectActivity;
import com.lormevio.keneng.module.collect.CollectionDetailActivity;
import com.lormevio.keneng.module.comment.widget.ReplyView;
import com.lormevio.keneng.module.common.InviteFriendsActivity;
import com.lormevio.keneng.module.home.HomeActivity;
import com.lormevio.keneng.module.login.UserAgreementActivity;
import com.lormevio.keneng.module.login.WaitForLoginActivity;
import com.lormevio.keneng.module.package_.PackageDetailActivity;
import com.lormevio.keneng.module.pay.MyWalletActivity;
import com.lormevio.keneng.module.settings.SettingsActivity;
import com.lormevio.keneng.module.songs.AlbumDetailActivity;
import com.lormevio.keneng.module.user.AboutUsActivity;
import com.lormevio.keneng.module.user.AchieveHallActivity;
import com.lormevio.keneng.module.user.DailyCheckActivity;
import com.lormevio.keneng.module.user.EditUserInfoActivity;
import com.lormevio.keneng.module.user.ExpTaskActivity;
import com.lormevio.keneng.module.user.FeedbackActivity;
import com.lormevio.keneng.module.user.FunctionIntroActivity;
import com.lormevio.keneng.module.user.MyOrderListActivity;
import com.lormevio.keneng.module.user.MyPrivacyPolicyActivity;
import com.lormevio.keneng.module.user.MyWishActivity;
import com.lormevio.keneng.module.user.ProgressActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** The mine tab and the screens its rows open, from a stored session on HomeActivity. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {
    /** Seeded parent with exp 120 at level 2. */
    private static final String ZHOU = "13800000002";
    /** Seeded parent with quiz and exp records, wishes, messages and purchases (kid 乐乐). */
    private static final String WANG = "13800000003";
    /**
     * The user_id that the WANG account's records carry in the server snapshot; mine filters the
     * wishes, messages, kids and purchases collections by it.
     */
    private static final String WANG_ID = "65a0f1c2000000000000a003";
    private StubServer server;
    /**
     * Set on each call to openMine. Only the nickname test drives Home's lifecycle through it
     * afterwards.
     */
    private ActivityController<HomeActivity> homeController;

    @Before
    public void setUp() {
        server = AppHost.start();
    }

    /** Lets the replies still on their way land in this test (a late "-9" would log the next test out). */
    /** Logs in through the stand-in and stores the session as the login screen does; answers the reply's data. */
    private JSONObject login(String mobile, String role) {
        // Returns the login reply's data object as AppHost gives it; the account-deletion test
        // reads new_user from it.
        return AppHost.login(mobile, role);
    }

    /** HomeActivity from the stored session, then a tap on the bottom bar's mine tab. */
    private MyFragment openMine(String mobile, String role) {
        login(mobile, role);
        return openMine();
    }

    /** HomeActivity from the session already stored, then a tap on the bottom bar's mine tab. */
    private MyFragment openMine() {
        // setup runs create, start and resume, so the bottom bar's tvMy view exists before it is
        // tapped.
        homeController = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = homeController.get();
        home.findViewById(R.id.tvMy).performClick();
        // The mine fragment is added after the tap's transaction runs, so the test polls the
        // fragment manager for its tag instead of reading it at once.
        AppHost.idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag("my_fragment") != null, 5_000);
        MyFragment mine = (MyFragment) home.getSupportFragmentManager().findFragmentByTag("my_fragment");
        assertNotNull("mine tab", mine);
        assertTrue(mine.isVisible());
        View root = mine.getView();
        // The exp line gains its "/" and the nickname becomes non-empty only once the user-info
        // reply has been bound. Callers can therefore read the header at once.
        assertTrue(waitFor(() -> text(root, R.id.tvExp).contains("/") && !text(root, R.id.tvNickName).isEmpty()));
        return mine;
    }

    /** The screen that the mine tab's view (by id) opens. */
    private <T extends Activity> T openFromMine(String mobile, int id, Class<T> screen) {
        // Always logs in with the PARENT role, so the screens reached through this method are the
        // parent's versions.
        return tapOpens(openMine(mobile, "PARENT").getView().findViewById(id), screen);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * One 5 000 ms budget for every wait. It returns false on timeout, so callers wrap it in
     * assertTrue.
     */
    private static boolean waitFor(java.util.function.BooleanSupplier done) {
        return AppHost.idleUntil(done, 5_000);
    }

    /** The Intent that the tap on the view starts. */
    private static Intent tapStarts(View view, Class<?> expected) {
        Activity from = activityOf(view);
        // The idle runs the click's posted work before the queues are read.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A start made through the application context lands on the application's queue, not the
        // Activity's, so that queue is checked second.
        if (intent == null) intent = shadowOf(from.getApplication()).getNextStartedActivity();
        assertNotNull("no Activity started by the tap", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static Activity activityOf(View view) {
        android.content.Context c = view.getContext();
        while (!(c instanceof Activity)) c = ((android.content.ContextWrapper) c).getBaseContext();
        return (Activity) c;
    }

    /** The Activity the view's tap starts, built as the system would. */
    private static <T extends Activity> T tapOpens(View view, Class<T> expected) {
        Intent intent = tapStarts(view, expected);
        // Builds the Activity with the started Intent, so the extras the tap put in reach it.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The rows the list shows now, after a layout pass. */
    private static List<View> rows(RecyclerView list) {
        // The 50 ms idle lets posted adapter updates land. The fixed 1080 × 5000 px box then lays
        // out far more rows than a phone screen would, so the short seeded lists are attached as a
        // whole.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        List<View> rows = new ArrayList<>();
        // Only attached children are returned, so rows outside the laid-out box would be missing.
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    private static List<String> column(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) texts.add(text(row, id));
        return texts;
    }

    /** A finger's pull on the refresh layout: down (refresh) or up (load more). */
    private static void pull(View layout, boolean down) {
        // A pull down moves y from 100 through 500 to 900, and a pull up from 900 through 500 to
        // 100. The events are 100 ms apart and x stays at 200. The middle point is (100 + 900) / 2
        // = 500 either way.
        long t = SystemClock.uptimeMillis();
        float from = down ? 100 : 900;
        float to = down ? 900 : 100;
        MotionEvent press = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, from, 0);
        MotionEvent move = MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 200, (from + to) / 2, 0);
        MotionEvent lift = MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 200, to, 0);
        layout.dispatchTouchEvent(press);
        layout.dispatchTouchEvent(move);
        layout.dispatchTouchEvent(lift);
        // The events come from MotionEvent's pool, so they are returned to it once dispatched.
        press.recycle();
        move.recycle();
        lift.recycle();
    }

    private JSONArray mine(String collection, String userId) {
        JSONArray found = new JSONArray();
        // Takes a fresh snapshot on every call, so the result reflects the server state at the
        // moment of the call.
        for (Object o : server.snapshot().getJSONArray(collection)) {
            if (userId.equals(((JSONObject) o).getString("user_id"))) found.add(o);
        }
        return found;
    }

    // 1. Mine tab

    @Test
    public void mineTabShowsPhoneNicknamePointsAndLevel() {
        View root = openMine(ZHOU, "PARENT").getView();
        assertTrue(waitFor(() -> text(root, R.id.tvExp).contains("/") && !text(root, R.id.tvNickName).isEmpty()));
        // The mobile number is shown masked: the first three and last four digits stay, with four
        // asterisks between them.
        assertEquals("138****0002", text(root, R.id.tvUserName));
        assertEquals("朵朵", text(root, R.id.tvNickName));
        assertEquals("0", text(root, R.id.tvPoints));
        assertEquals("2", text(root, R.id.tvLevel));
        assertEquals("120 / 300", text(root, R.id.tvExp));
        ProgressBar bar = root.findViewById(R.id.ivProgress);
        // The bar carries the same numbers as the "120 / 300" text: max is the level's ceiling and
        // progress is the current exp.
        assertEquals(300, bar.getMax());
        assertEquals(120, bar.getProgress());
        // the parent's view: no middle block, the purchases row reads 我的购买
        assertEquals(View.GONE, root.findViewById(R.id.rlMiddle).getVisibility());
        assertEquals("我的购买", ((com.lormevio.keneng.widget.MyItemView) root.findViewById(R.id.itemPurchaseRecord)).nameText.getText().toString());
    }

    @Test
    public void kidsMineTabShowsTheMiddleBlock() {
        // The same seeded account logged in with the KID role switches the layout and renames the
        // purchases row.
        View root = openMine(ZHOU, "KID").getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.rlMiddle).getVisibility());
        assertEquals("购买记录", ((com.lormevio.keneng.widget.MyItemView) root.findViewById(R.id.itemPurchaseRecord)).nameText.getText().toString());
    }

    @Test
    public void eachMineRowOpensItsScreen() {
        View root = openMine(ZHOU, "PARENT").getView();
        Object[][] rows = {
                {R.id.itemTrace, ProgressActivity.class}, {R.id.itemDaka, DailyCheckActivity.class},
                {R.id.rlExp, ExpTaskActivity.class}, {R.id.llCharge, MyWalletActivity.class},
                {R.id.llReward, InviteFriendsActivity.class}, {R.id.itemWish, MyWishActivity.class},
                {R.id.itemFeedback, FeedbackActivity.class}, {R.id.itemPurchaseRecord, MyOrderListActivity.class},
                {R.id.itemSettings, SettingsActivity.class}, {R.id.itemChild, AchieveHallActivity.class},
                {R.id.itemFav, CollectActivity.class}, {R.id.itemRecentlyPlay, CollectActivity.class}};
        // Each tap consumes its started Intent, so a row that started nothing would fail instead
        // of reading an earlier row's Intent. The favourites row and the recently-played row both
        // open CollectActivity.
        for (Object[] row : rows) tapStarts(root.findViewById((Integer) row[0]), (Class<?>) row[1]);
    }

    // 2. Growth track

    @Test
    public void growthTrackPagesTheKidsQuizRecordsNewestFirst() {
        ProgressActivity progress = openFromMine(WANG, R.id.itemTrace, ProgressActivity.class);
        RecyclerView list = progress.findViewById(R.id.progressRecycleView);
        assertTrue(waitFor(() -> list.getAdapter() != null));
        // six records, four a page: songs 6..3 first
        assertEquals(Arrays.asList("比一比大小", "认识6到10", "认识1到5", "秋天的叶"), column(list, R.id.song_name));
        assertEquals("第3课", text(rows(list).get(0), R.id.song_name_abbrev));
        // A pull up asks for the next page of older records.
        pull(progress.findViewById(R.id.refreshLayout), false);
        // 4 + 2 = 6 once the second page is appended.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 6));
        assertEquals(Arrays.asList("比一比大小", "认识6到10", "认识1到5", "秋天的叶", "夏天的雨", "春天的花"), column(list, R.id.song_name));
        // nothing older: the list stays
        pull(progress.findViewById(R.id.refreshLayout), false);
        // The test cannot wait for a change that should not happen, so it settles pending work and
        // then checks that the count held.
        AppHost.settle();
        assertEquals(6, list.getAdapter().getItemCount());
        list.scrollToPosition(0); // back at the top, where a pull down refreshes
        // Lays the list out again after the scroll, so the pull below reaches a list that is at
        // its top.
        rows(list);
        pull(progress.findViewById(R.id.refreshLayout), true);
        // The refresh replaces the list with page one, so the count falls back from 6 to 4.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 4));
        assertEquals("比一比大小", column(list, R.id.song_name).get(0));
    }

    // 3. Check-in calendar

    @Test
    public void checkInCalendarFlowersTheDaysTheKidListened() {
        // two songs started today, as the player starts them: getSong writes the play records
        login(WANG, "PARENT");
        // The secured service carries the stored token, so the play records are written for the
        // WANG account.
        ApiService api = ServiceFactory.getSecureService(ApiService.class);
        for (String song : new String[] {"65a0f1c20000000000010001", "65a0f1c20000000000010002"}) {
            // Each getSong call must complete; that call is what writes today's play record.
            AppHost.call(api.getSong(song, "album")).assertComplete();
        }
        // Uses the session stored above rather than logging in again, so the play records and the
        // calendar belong to the same user.
        DailyCheckActivity check = tapOpens(openMine().getView().findViewById(R.id.itemDaka), DailyCheckActivity.class);
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        int month = today.get(Calendar.MONTH) + 1;
        // tvCount pads the month to two digits and tvCurrentDay does not. For March: "03" in
        // tvCount and "3" in tvCurrentDay.
        String mm = month < 10 ? "0" + month : "" + month;
        assertTrue(waitFor(() -> text(check, R.id.tvCount).contains("天")));
        assertEquals(year + "年" + mm + "月打卡1天", text(check, R.id.tvCount));
        assertEquals(year + "年" + month + "月", text(check, R.id.tvCurrentDay));
        View cell = dayCell(check.findViewById(R.id.calendarDateView), today.get(Calendar.DAY_OF_MONTH));
        assertNotNull("today's flower", ((ImageView) cell.findViewById(R.id.ivFlower)).getDrawable());

        // ivLeft steps one month back. Calendar.add handles the year boundary, so January 2025
        // becomes December 2024 with m2 = 12.
        check.findViewById(R.id.ivLeft).performClick();
        Calendar before = (Calendar) today.clone();
        before.add(Calendar.MONTH, -1);
        int m2 = before.get(Calendar.MONTH) + 1;
        assertTrue(waitFor(() -> text(check, R.id.tvCount).startsWith(before.get(Calendar.YEAR) + "年" + (m2 < 10 ? "0" + m2 : "" + m2))));
        assertEquals(before.get(Calendar.YEAR) + "年" + m2 + "月", text(check, R.id.tvCurrentDay));
        // Both plays happened today, so the month before counts none.
        assertTrue(text(check, R.id.tvCount).endsWith("打卡0天"));
    }

    /** The shown month's cell with the day's number. */
    private static View dayCell(androidx.viewpager.widget.ViewPager pager, int day) {
        for (int p = 0; p < pager.getChildCount(); p++) {
            ViewGroup page = (ViewGroup) pager.getChildAt(p);
            // Each page's tag holds its position as an Integer. Only the page whose tag equals the
            // current item, the month on screen, is searched.
            if (!Integer.valueOf(pager.getCurrentItem()).equals(page.getTag())) continue;
            for (int w = 0; w < page.getChildCount(); w++) {
                ViewGroup week = (ViewGroup) page.getChildAt(w);
                for (int d = 0; d < week.getChildCount(); d++) {
                    View cell = week.getChildAt(d);
                    if (String.valueOf(day).equals(text(cell, R.id.text))) return cell;
                }
            }
        }
        // Fails the test when the shown month has no cell with the day's number.
        throw new AssertionError("no cell for day " + day);
    }

    // 4. Experience

    @Test
    public void experienceShowsLevelRecordsAndTasks() {
        ExpTaskActivity exp = openFromMine(WANG, R.id.rlExp, ExpTaskActivity.class);
        // The wait includes the nickname equalling the kid's name, not just being filled, so the
        // kid's info has been bound before the level and exp are read.
        assertTrue(waitFor(() -> text(exp, R.id.tvExp).contains("/") && text(exp, R.id.tvNickName).equals("乐乐")));
        assertEquals("138****0003", text(exp, R.id.tvUserName));
        // This screen formats the level as "Lv. 2" and prefixes the exp line, unlike the bare
        // numbers on the mine tab.
        assertEquals("Lv. 2", text(exp, R.id.tvLevel));
        assertEquals("经验值：150 / 300", text(exp, R.id.tvExp));

        androidx.viewpager.widget.ViewPager pager = exp.findViewById(R.id.recycleView);
        // Gives the ViewPager time to attach its fragments before fragment() looks them up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = fragment(exp, ExpRecordFragment.class).getView().findViewById(R.id.recycleView);
        assertTrue(waitFor(() -> list.getAdapter() != null));
        // The first page of exp records holds four entries of +10 each.
        assertEquals(Arrays.asList("+10", "+10", "+10", "+10"), column(list, R.id.tvPoints));
        assertEquals("收听一节课", column(list, R.id.task_info).get(0));
        pull(fragment(exp, ExpRecordFragment.class).getView().findViewById(R.id.refreshLayout), false);
        // Loading more brings the count to five, so the fifth record arrives on the next page.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 5));

        // tvTask switches the pager to the task page (index 1) at once; the fragment's content
        // still loads afterwards.
        exp.findViewById(R.id.tvTask).performClick();
        assertEquals(1, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ViewGroup categories = fragment(exp, ExpTaskFragment.class).getView().findViewById(R.id.llContainer);
        // One category view per task category; two are expected from the seeded tasks.
        assertTrue(waitFor(() -> categories.getChildCount() == 2));
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < categories.getChildCount(); i++) {
            View category = categories.getChildAt(i);
            RecyclerView tasks = category.findViewById(R.id.rvTasks);
            assertTrue(waitFor(() -> tasks.getAdapter() != null));
            for (View row : rows(tasks)) {
                shown.add(text(category, R.id.tvCategory) + ":" + text(row, R.id.tvTaskName) + ":" + text(row, R.id.tvTaskState));
            }
        }
        List<String> expected = new ArrayList<>(Arrays.asList("每日任务:收听一节课:已完成", "每日任务:完成一次答题:已完成", "成长任务:邀请一位好友:未完成"));
        // Both lists are sorted in natural order, so the order of categories and rows is not part
        // of the check.
        shown.sort(null);
        expected.sort(null);
        assertEquals(expected, shown);

        // On this screen a tap on the nickname also opens EditUserInfoActivity.
        tapOpens(exp.findViewById(R.id.tvNickName), EditUserInfoActivity.class);
    }

    // 5. Wish list

    @Test
    public void wishListShowsRemovesAndOpensWishes() {
        MyWishActivity wishes = openFromMine(WANG, R.id.itemWish, MyWishActivity.class);
        // The hint starts visible. Closing it hides it and stores false in the session, so it
        // stays hidden on later visits.
        assertEquals(View.VISIBLE, wishes.findViewById(R.id.llHint).getVisibility());
        wishes.findViewById(R.id.ivCloseHint).performClick();
        assertEquals(View.GONE, wishes.findViewById(R.id.llHint).getVisibility());
        assertFalse(LormevioDataManager.Companion.getGetInstance().getShowWishHint());

        RecyclerView list = wishes.findViewById(R.id.recycleView);
        assertTrue(waitFor(() -> list.getAdapter() != null));
        assertEquals(Arrays.asList("数字王国", "启蒙课程包", "自然与科学"), column(list, R.id.tvName));
        // Row 1 is the package, and its content line counts what the package holds.
        assertEquals("共2个内容", text(rows(list).get(1), R.id.tvContent));

        // Each kind of wish opens its own screen under its own extra key: album_id for an album,
        // collection_id for a package, id for a collection.
        Intent album = tapStarts(rows(list).get(0).findViewById(R.id.rlContent), AlbumDetailActivity.class);
        assertEquals("65a0f1c2000000000000f002", album.getStringExtra("album_id"));
        Intent pack = tapStarts(rows(list).get(1).findViewById(R.id.rlContent), PackageDetailActivity.class);
        assertEquals("65a0f1c20000000000030001", pack.getStringExtra("collection_id"));
        Intent collection = tapStarts(rows(list).get(2).findViewById(R.id.rlContent), CollectionDetailActivity.class);
        assertEquals("65a0f1c20000000000030002", collection.getStringExtra("id"));

        // Deleting the first row removes it both from the list (3 → 2) and from the server's
        // wishes.
        rows(list).get(0).findViewById(R.id.tv_delete).performClick();
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 2));
        assertEquals(Arrays.asList("启蒙课程包", "自然与科学"), column(list, R.id.tvName));
        assertEquals(2, mine("wishes", WANG_ID).size());
    }

    // 6. Feedback

    @Test
    public void feedbackListsMessagesWithRepliesAndSendsANewOne() {
        FeedbackActivity feedback = openFromMine(WANG, R.id.itemFeedback, FeedbackActivity.class);
        RecyclerView list = feedback.findViewById(R.id.commentList);
        assertTrue(waitFor(() -> list.getAdapter() != null));
        List<View> rows = rows(list);
        assertEquals("答题的声音可以大一点吗", text(rows.get(0), R.id.tvContent));
        // A message without a reply hides tvReply; a replied one shows the reply with its prefix.
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.tvReply).getVisibility());
        assertEquals("客服回复：谢谢建议，古诗专辑已在准备中。", text(rows.get(1), R.id.tvReply));

        ReplyView reply = feedback.findViewById(R.id.replyView);
        // an empty text is not sent
        reply.getBtnReply().performClick();
        AppHost.settle();
        assertEquals(2, mine("messages", WANG_ID).size());
        assertFalse(feedback.isFinishing());

        reply.getEtComment().setText("想听恐龙的故事");
        reply.getBtnReply().performClick();
        // A successful send finishes the screen, so the wait ends on isFinishing.
        assertTrue(waitFor(feedback::isFinishing));
        JSONArray messages = mine("messages", WANG_ID);
        assertEquals(3, messages.size());
        // The new message is appended after the two seeded ones, at index 2.
        assertEquals("想听恐龙的故事", messages.getJSONObject(2).getString("message_content"));
    }

    // 7. Purchase records

    @Test
    public void purchaseRecordsPageNewestFirstAndOpenTheirPages() {
        MyOrderListActivity orders = openFromMine(WANG, R.id.itemPurchaseRecord, MyOrderListActivity.class);
        RecyclerView list = orders.findViewById(R.id.recycleView);
        assertTrue(waitFor(() -> list.getAdapter() != null));
        assertEquals(Arrays.asList("古诗里的动物", "自然与科学", "启蒙课程包", "数字王国"), column(list, R.id.tvName));
        // The price shows as a number followed by the points unit.
        assertEquals("25可能点", text(rows(list).get(0), R.id.tvPoints));

        View refresh = orders.findViewById(R.id.refreshLayout);
        pull(refresh, false);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 5));
        // The fifth purchase, fetched by the load-more pull, is the oldest one.
        assertEquals("小熊的四季", column(list, R.id.tvName).get(4));
        pull(refresh, true);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 4));
        assertEquals("古诗里的动物", column(list, R.id.tvName).get(0));

        // Rows are tapped out of list order; each kind opens its screen with the same extra keys
        // as the wish list uses.
        Intent album = tapStarts(rows(list).get(0), AlbumDetailActivity.class);
        assertEquals("65a0f1c2000000000000f003", album.getStringExtra("album_id"));
        Intent pack = tapStarts(rows(list).get(2), PackageDetailActivity.class);
        assertEquals("65a0f1c20000000000030001", pack.getStringExtra("collection_id"));
        Intent collection = tapStarts(rows(list).get(1), CollectionDetailActivity.class);
        assertEquals("65a0f1c20000000000030002", collection.getStringExtra("id"));
    }

    // 8. Settings

    @Test
    public void settingsClearCacheAndBackgroundPlay() throws IOException {
        // Writes a file of 300 × 1024 = 307 200 bytes into the cache's image folder, so the shown
        // size starts in KB.
        File images = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "image_manager_disk_cache");
        images.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(images, "cover.0"))) {
            out.write(new byte[300 * 1024]);
        }
        SettingsActivity settings = openFromMine(ZHOU, R.id.itemSettings, SettingsActivity.class);
        assertTrue(text(settings, R.id.tvCacheSize).endsWith("KB"));
        settings.findViewById(R.id.rlCleanCache).performClick();
        // After cleaning, the size ends in "B" but not "KB", that is, it is shown in plain bytes.
        assertTrue(waitFor(() -> text(settings, R.id.tvCacheSize).endsWith("B") && !text(settings, R.id.tvCacheSize).endsWith("KB")));
        assertFalse(new File(images, "cover.0").exists());

        // Background play starts on; one tap on the switch turns it off in the session.
        assertTrue(LormevioDataManager.Companion.getGetInstance().getBackgroundPlayAudio());
        settings.findViewById(R.id.ivSwitch).performClick();
        assertFalse(LormevioDataManager.Companion.getGetInstance().getBackgroundPlayAudio());

        tapOpens(settings.findViewById(R.id.rlAboutUs), AboutUsActivity.class);
    }

    @Test
    public void logoutEndsTheSessionOnBothSides() {
        SettingsActivity settings = openFromMine(ZHOU, R.id.itemSettings, SettingsActivity.class);
        String token = LormevioDataManager.Companion.getGetInstance().getLoginToken();
        settings.findViewById(R.id.rlLogout).performClick();
        assertTrue(waitFor(settings::isFinishing));
        assertLoggedOut(settings, token);
        // Logout keeps the account: the users array still has its second entry.
        assertNotNull("the user stays", server.snapshot().getJSONArray("users").getJSONObject(1));
    }

    @Test
    public void deletingTheAccountRemovesTheUserAndTheNextLoginIsNew() {
        SettingsActivity settings = openFromMine(WANG, R.id.itemSettings, SettingsActivity.class);
        String token = LormevioDataManager.Companion.getGetInstance().getLoginToken();
        settings.findViewById(R.id.rlCancelUser).performClick();
        // The delete row first asks for confirmation in an AppCompat AlertDialog; only its
        // positive button goes on.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(settings::isFinishing));
        assertLoggedOut(settings, token);
        JSONObject state = server.snapshot();
        // No user with WANG's mobile remains on the server.
        for (Object user : state.getJSONArray("users")) assertFalse(WANG.equals(((JSONObject) user).getString("mobile")));
        // The account's kids and purchases are deleted along with it.
        assertEquals(0, mine("kids", WANG_ID).size());
        assertEquals(0, mine("purchases", WANG_ID).size());

        // Logging in again with the same mobile creates a fresh account, so the reply marks
        // new_user.
        assertTrue(login(WANG, "PARENT").getBooleanValue("new_user"));
    }

    private void assertLoggedOut(Activity from, String token) {
        // The login screen is started from the Settings screen itself.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(WaitForLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", LormevioDataManager.Companion.getGetInstance().getLoginToken());
        assertEquals("", LormevioDataManager.Companion.getGetInstance().getUserId());
        // The server has no session left with the old token, so the token cannot be used again.
        for (Object session : server.snapshot().getJSONArray("sessions")) {
            assertFalse(token.equals(((JSONObject) session).getString("login_token")));
        }
    }

    // 9. About us

    @Test
    public void aboutUsShowsTheCompanyAndOpensItsPages() {
        SettingsActivity settings = openFromMine(ZHOU, R.id.itemSettings, SettingsActivity.class);
        AboutUsActivity about = tapOpens(settings.findViewById(R.id.rlAboutUs), AboutUsActivity.class);
        // The company line is filled from a reply, so the test waits for it before comparing the
        // texts.
        assertTrue(waitFor(() -> !text(about, R.id.tvCompany).isEmpty()));
        assertEquals("可能学习科技有限公司", text(about, R.id.tvCompany));
        assertEquals("邮箱：service@keneng.example", text(about, R.id.tvEmail));
        assertEquals("客服电话：400-000-0000", text(about, R.id.tvPhone));
        assertEquals("copyright©2024", text(about, R.id.tvYear));

        MyPrivacyPolicyActivity privacy = tapOpens(about.findViewById(R.id.myPrivacyPolicy), MyPrivacyPolicyActivity.class);
        assertTrue(waitFor(() -> text(privacy, R.id.tvPrivacyPolicy).contains("我们只收集")));
        FunctionIntroActivity intro = tapOpens(about.findViewById(R.id.myFunction), FunctionIntroActivity.class);
        assertTrue(waitFor(() -> text(intro, R.id.tvAgreement).contains("课表")));
        // The agreement screen's start is only checked, not built.
        tapStarts(about.findViewById(R.id.tvAgreement), UserAgreementActivity.class);

        about.findViewById(R.id.myUpgrade).performClick();
        // With no newer version the upgrade row only shows a toast.
        assertTrue(waitFor(() -> "暂无新版本!".equals(ShadowToast.getTextOfLatestToast())));
    }

    // 10. Kid's nickname

    @Test
    public void nicknameEditRenamesTheKidAndTheMineTabShowsIt() {
        View root = openMine(WANG, "PARENT").getView();
        assertTrue(waitFor(() -> "乐乐".equals(text(root, R.id.tvNickName))));
        EditUserInfoActivity edit = tapOpens(root.findViewById(R.id.tvNickName), EditUserInfoActivity.class);
        // Home is paused and stopped, as it would be beneath the edit screen; the restart later
        // brings it back in front.
        homeController.pause().stop();
        EditText name = edit.findViewById(R.id.etNickName);
        assertEquals("乐乐", name.getText().toString());

        name.setText("");
        // An empty name shows a toast and keeps the screen open; nothing is sent.
        edit.findViewById(R.id.btnSubmit).performClick();
        AppHost.settle();
        assertEquals("请输入!", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        name.setText("小乐");
        edit.findViewById(R.id.btnSubmit).performClick();
        assertTrue(waitFor(edit::isFinishing));
        // The server's kid record, the first one under WANG_ID, now has the new name.
        assertEquals("小乐", mine("kids", WANG_ID).getJSONObject(0).getString("kid_name"));
        // Home goes through restart, start and resume, after which the mine tab shows the new name
        // without a new login.
        homeController.restart().start().resume();
        assertTrue(waitFor(() -> "小乐".equals(text(root, R.id.tvNickName))));
    }

    private static androidx.fragment.app.Fragment fragment(androidx.fragment.app.FragmentActivity activity, Class<?> type) {
        // Returns the first fragment of the type that the Activity's own fragment manager holds;
        // fragments nested in child managers are not searched.
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
