/*
 * Robolectric tests of album, package and collection pages, buying with points, wishes,
 * favourites, recent plays and purchase lists. Each test runs against the server AppHost.start
 * returns and begins by logging in as a chosen mobile and role. Screens are built from their
 * intent by open and waited on through AppHost.idleUntil. They are checked by text, by the intent
 * they start next, by the dialogs and toasts Robolectric records, and by the documents the
 * server's snapshot holds. Points are added per test with addPoints. The asserted balances, such
 * as 100 − 25 = 75 and 50 − 40 = 10, show the parent starting each of these tests with none.
 */
package com.lormevio.keneng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.api.ApiService;
import app.update.LormevioDataManager;
import app.update.ServiceFactory;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.module.audio.AudioPlayActivity;
import com.lormevio.keneng.module.collect.CollectActivity;
import com.lormevio.keneng.module.collect.CollectionDetailActivity;
import com.lormevio.keneng.module.collect.CollectionListActivity;
import com.lormevio.keneng.module.home.HomeActivity;
import com.lormevio.keneng.module.package_.PackageDetailActivity;
import com.lormevio.keneng.module.search.SearchActivity;
import com.lormevio.keneng.module.user.MyPurchaseListActivity;
import com.lormevio.keneng.module.songs.AlbumDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** Album, package and collection pages, buying with points, wishes, favourites, purchase lists. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
    /**
     * Seeded ids. They are compared with intent extras and with snapshot fields such as
     * content_id, user_id and the "$id" of _id.
     */
    static final String PARENT = "65a0f1c2000000000000a001";
    static final String SEASONS = "65a0f1c2000000000000f001";
    static final String POEMS = "65a0f1c2000000000000f003";
    static final String PACKAGE = "65a0f1c20000000000030001";
    static final String NATURE = "65a0f1c20000000000030002";
    /** Bought the package; its kid answered the first poem's quiz; one lesson arranged (seeded). */
    static final String WU = "65a0f1c20000000000080001";

    /**
     * Set before each test. Every snapshot() read reflects what the app has sent so far.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = AppHost.start();
    }

    /** Logs in through the app's own calls and stores the session as the login screen does. */
    private void login(String mobile, String role) {
        // Tests that switch users call clearUserData before logging in again.
        AppHost.login(mobile, role);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // The controller is not returned, so the activity stays resumed. Tests that need to pause,
        // stop or restart a screen build their own controller.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    private static Intent albumIntent(String albumId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumDetailActivity.class);
        intent.putExtra("album_id", albumId);
        // from 0 marks a plain album open. Albums opened from a collection grid carry 1, as the
        // collection test checks.
        intent.putExtra("from", 0);
        intent.putExtra("collection_purchase_available_album", true);
        return intent;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void waitText(Activity activity, int id, String expected) {
        // Waits, then asserts, so a timeout fails with the expected and the actual text.
        AppHost.idleUntil(() -> text(activity, id).equals(expected), 5_000);
        assertEquals(expected, text(activity, id));
    }

    /** The rows of the RecyclerView, as laid out, once it has some. */
    private static RecyclerView list(Activity activity, int id) {
        // Searches from the decor view so that views inside fragments and pagers are found.
        return list(activity.getWindow().getDecorView(), id);
    }

    private static RecyclerView list(View root, int id) {
        RecyclerView list = root.findViewById(id);
        // Waits up to 5 seconds for an adapter and at least one laid-out row. The assertion
        // reports a missing adapter clearly.
        AppHost.idleUntil(() -> list.getAdapter() != null && list.getChildCount() > 0, 5_000);
        assertNotNull(list.getAdapter());
        return list;
    }

    @Test
    public void albumPageShowsHeaderTabsAndNumberedSongs() {
        login("13800000001", "PARENT");
        AlbumDetailActivity page = open(AlbumDetailActivity.class, albumIntent(SEASONS));
        waitText(page, R.id.tvAlbumName, "小熊的四季");
        assertEquals("听故事认识春夏秋冬", text(page, R.id.tvAlbumSubName));
        assertEquals("共3个内容", text(page, R.id.tvCount));
        // PARENT already owns this album before any purchase in this test.
        assertEquals("已购买", text(page, R.id.tvPurchaseAlbum));

        page.findViewById(R.id.llContent).performClick();
        ViewPager pager = page.findViewById(R.id.recycleViewSongs);
        // The content tab moves the pager to index 1, the songs page.
        assertEquals(1, pager.getCurrentItem());
        RecyclerView songs = list(page.getSongsFragment().getView(), R.id.recycleViewSongs);
        View first = songs.getChildAt(0);
        // Song numbers are shown two digits wide, zero padded.
        assertEquals("01", ((TextView) first.findViewById(R.id.tvNumber)).getText().toString());
        assertEquals("春天的花", ((TextView) first.findViewById(R.id.tvSongName)).getText().toString());
        assertEquals("未答", ((TextView) first.findViewById(R.id.tvAnswer)).getText().toString());
        assertEquals(3, songs.getAdapter().getItemCount());
        View root = page.getWindow().getDecorView();
        // This withText only matches shown views, so the tag must be visible, not just present.
        assertNotNull(withText(page.findViewById(R.id.tagsContainer), "自然"));
        page.findViewById(R.id.llKecheng).performClick();
        // The paragraph text starts with two ideographic spaces. The match is exact, so these are
        // part of the expected string.
        AppHost.idleUntil(() -> withText(root, "\u3000\u3000听故事认识春夏秋冬。") != null, 5_000);
        assertNotNull("intro paragraphs", withText(root, "\u3000\u3000听故事认识春夏秋冬。"));
        page.findViewById(R.id.llParent).performClick();
        AppHost.idleUntil(() -> withText(root, "\u3000\u3000适合4到8岁的孩子。") != null, 5_000);
        assertNotNull("父母的话", withText(root, "\u3000\u3000适合4到8岁的孩子。"));

        // a 课时 album: songs first, then the intro, no 父母的话
        AlbumDetailActivity keshi = open(AlbumDetailActivity.class, albumIntent("65a0f1c2000000000000f002"));
        waitText(keshi, R.id.tvAlbumName, "数字王国");
        // Two pages instead of the album page's three tabs, since the parent's-words page is gone.
        assertEquals(2, ((ViewPager) keshi.findViewById(R.id.recycleViewSongs)).getAdapter().getCount());
        assertEquals(View.GONE, keshi.findViewById(R.id.llParent).getVisibility());
        assertEquals("认识1到5", ((TextView) row(songs(keshi), 0).findViewById(R.id.tvSongName)).getText().toString());
    }

    private static Intent packageIntent(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PackageDetailActivity.class);
        intent.putExtra("collection_id", id);
        return intent;
    }

    /** The last shown dialog holding the view, once there is one. */
    private static Dialog dialogWith(int viewId) {
        // A one-element array lets the lambda set the result. It is cleared on every poll, so a
        // dialog that was dismissed between polls is not returned.
        Dialog[] found = new Dialog[1];
        AppHost.idleUntil(() -> {
            found[0] = null;
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // No break: the last showing dialog that holds the view wins, which is the newest
                // one when several are open.
                if (d.isShowing() && d.findViewById(viewId) != null) found[0] = d;
            }
            return found[0] != null;
        }, 5_000);
        assertNotNull("dialog with view " + viewId, found[0]);
        return found[0];
    }

    /** Waits for a shown alert with this message. */
    private static void waitAlert(String message) {
        assertTrue("alert " + message, AppHost.idleUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // android.R.id.message is the message TextView of an AlertDialog. Dialogs without
                // one give null and are skipped.
                TextView text = d.isShowing() ? d.findViewById(android.R.id.message) : null;
                if (text != null && message.equals(text.getText().toString())) return true;
            }
            return false;
        }, 5_000));
    }

    /** The row at the position, scrolled to as the user would. */
    private static View row(RecyclerView list, int position) {
        // Scrolls first because findViewHolderForAdapterPosition returns null for positions that
        // are not laid out.
        list.scrollToPosition(position);
        AppHost.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 5_000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void waitToast(String expected) {
        // Only the latest toast is compared. A test that expects the same text twice resets
        // ShadowToast between the taps.
        AppHost.idleUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()), 5_000);
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    private JSONObject user(String id) {
        return find("users", "_id", id);
    }

    private JSONArray docs(String collection) {
        JSONArray docs = server.snapshot().getJSONArray(collection);
        // A missing collection gives an empty array, so scans return null and counts return 0
        // without a null check.
        return docs == null ? new JSONArray() : docs;
    }

    /** The first document of the state whose field (or _id) is the value, or null. */
    private JSONObject weightOf(String userId, String contentId) {
        // Matches on both user_id and content_id and returns the first such weight, or null.
        return docs("content_weights").stream().map(w -> (JSONObject) w)
                .filter(w -> userId.equals(w.getString("user_id")) && contentId.equals(w.getString("content_id"))).findFirst().orElse(null);
    }

    private JSONObject find(String collection, String field, String value) {
        for (Object o : docs(collection)) {
            JSONObject doc = (JSONObject) o;
            // An _id is stored as an object, so its "$id" is compared. Any other field is compared
            // as a string.
            String v = "_id".equals(field) ? doc.getJSONObject("_id").getString("$id") : doc.getString(field);
            if (value.equals(v)) return doc;
        }
        return null;
    }

    private static RecyclerView songs(AlbumDetailActivity page) {
        // The songs fragment may not exist yet. The content tab is tapped only after it does, and
        // then the test waits for the fragment's view.
        AppHost.idleUntil(() -> page.getSongsFragment() != null, 5_000);
        page.findViewById(R.id.llContent).performClick();
        AppHost.idleUntil(() -> page.getSongsFragment().getView() != null, 5_000);
        return list(page.getSongsFragment().getView(), R.id.recycleViewSongs);
    }

    @Test
    public void songOfBoughtAlbumPlaysTheWholeAlbum() {
        login("13800000001", "PARENT");
        AlbumDetailActivity page = open(AlbumDetailActivity.class, albumIntent(SEASONS));
        RecyclerView rows = songs(page);
        // Row 1 is the second song. The album page starts the player with that song and from
        // "album".
        row(rows, 1).performClick();
        Intent play = shadowOf(page).getNextStartedActivity();
        assertEquals(AudioPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("65a0f1c20000000000010002", play.getStringExtra("song_id"));
        assertEquals("album", play.getStringExtra("from"));
    }

    @Test
    public void songLocksAndQuizOrder() {
        // unbought: every row is locked and a tap is refused
        login("13800000001", "PARENT");
        AlbumDetailActivity locked = open(AlbumDetailActivity.class, albumIntent(POEMS));
        RecyclerView rows = songs(locked);
        // Before any purchase, the lock overlay shows on the song rows.
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.llLock).getVisibility());
        row(rows, 0).performClick();
        waitToast("请先解锁音频");
        assertNull(shadowOf(locked).getNextStartedActivity());

        // a kid of a bought album: lesson 3 waits for lesson 2's quiz, lesson 2 follows the answered lesson 1
        LormevioDataManager.Companion.getGetInstance().clearUserData();
        login("13800000080", "KID");
        AlbumDetailActivity bought = open(AlbumDetailActivity.class, albumIntent(POEMS));
        rows = songs(bought);
        // The kid's first lesson shows as answered.
        assertEquals("已答", ((TextView) row(rows, 0).findViewById(R.id.tvAnswer)).getText().toString());
        // Lesson 3 is refused with a toast and nothing starts. Lesson 2 opens, since lesson 1's
        // quiz is done.
        row(rows, 2).performClick();
        waitToast("请先完成上一节课的问答");
        assertNull(shadowOf(bought).getNextStartedActivity());
        row(rows, 1).performClick();
        assertEquals("65a0f1c20000000000010008", shadowOf(bought).getNextStartedActivity().getStringExtra("song_id"));
    }

    /** Buys the album shown on the page: its button, then the confirm dialog's 购买. */
    private static void buy(Activity page, int button) {
        page.findViewById(button).performClick();
        // button1 is the AlertDialog's positive button, which is the confirm dialog's 购买.
        Dialog confirm = dialogWith(android.R.id.button1);
        confirm.findViewById(android.R.id.button1).performClick();
    }

    @Test
    public void buyAlbumWithPointsThenSetItsWeight() {
        login("13800000001", "PARENT");
        // The account starts with no points here, so the balance is 100 before buying and 100 − 25
        // = 75 after.
        server.addPoints(PARENT, 100);
        // The first page is built by hand so it can be stopped now and restarted after the
        // purchase.
        ActivityController<AlbumDetailActivity> before = Robolectric.buildActivity(AlbumDetailActivity.class, albumIntent(POEMS)).setup();
        assertEquals(View.VISIBLE, row(songs(before.get()), 0).findViewById(R.id.llLock).getVisibility());
        before.pause().stop();
        AlbumDetailActivity page = open(AlbumDetailActivity.class, albumIntent(POEMS));
        waitText(page, R.id.tvPurchaseAlbum, "25可能点解锁专辑");
        buy(page, R.id.tvPurchaseAlbum);

        // The purchase-success dialog is told apart from others by its tvPoints view.
        Dialog success = dialogWith(R.id.tvPoints);
        assertEquals("恭喜你解锁古诗里的动物", ((TextView) success.findViewById(R.id.tvText)).getText().toString());
        assertEquals("你的当前余额为75可能点", ((TextView) success.findViewById(R.id.tvPoints)).getText().toString());
        assertEquals("已购买", text(page, R.id.tvPurchaseAlbum));
        assertEquals(75, user(PARENT).getIntValue("keneng_points"));
        assertNotNull(find("purchases", "content_id", POEMS));

        success.findViewById(R.id.btnSure).performClick();
        // Confirming the success dialog opens the weight dialog, which holds scroll_keshi_view.
        // Its btnSure saves the weight shown there.
        Dialog weight = dialogWith(R.id.scroll_keshi_view);
        weight.findViewById(R.id.btnSure).performClick();
        // The weight is saved asynchronously, so the test waits for the document before reading
        // its fields.
        AppHost.idleUntil(() -> find("content_weights", "content_id", POEMS) != null, 5_000);
        JSONObject saved = find("content_weights", "content_id", POEMS);
        assertEquals("1", saved.getString("content_weight"));
        assertEquals("alone", saved.getString("arrange_type"));
        assertEquals("album", saved.getString("content_type"));

        // back on the first page: it reloads and the songs are open
        before.restart().resume();
        // restart and resume make the old page reload, and its button then shows the purchase.
        waitText(before.get(), R.id.tvPurchaseAlbum, "已购买");
        View first = row(songs(before.get()), 0);
        assertEquals(View.GONE, first.findViewById(R.id.llLock).getVisibility());
        assertEquals("未答", ((TextView) first.findViewById(R.id.tvAnswer)).getText().toString());
    }

    @Test
    public void tooFewPointsBuyNothing() {
        login("13800000001", "PARENT");
        AlbumDetailActivity album = open(AlbumDetailActivity.class, albumIntent(POEMS));
        waitText(album, R.id.tvPurchaseAlbum, "25可能点解锁专辑");
        buy(album, R.id.tvPurchaseAlbum);
        // With no points, even the 25-point album is refused by an alert, not a toast.
        waitAlert("可能点不足");

        // 30 points are short of the package's 40
        server.addPoints(PARENT, 30);
        PackageDetailActivity pack = open(PackageDetailActivity.class, packageIntent(PACKAGE));
        waitText(pack, R.id.tvPurchaseCollection, "40可能点解锁课程包");
        buy(pack, R.id.tvPurchaseCollection);
        waitAlert("可能点不足");
        assertEquals(30, user(PARENT).getIntValue("keneng_points"));
        // PARENT still has only the one purchase it had before, the album seen as bought
        // elsewhere, so neither refusal wrote a document.
        assertEquals(1, docs("purchases").stream().filter(p -> PARENT.equals(((JSONObject) p).getString("user_id"))).count());
    }

    @Test
    public void heartTogglesTheWishAndKidAsksToListen() {
        login("13800000001", "PARENT");
        AlbumDetailActivity page = open(AlbumDetailActivity.class, albumIntent(POEMS));
        waitText(page, R.id.tvAlbumName, "古诗里的动物");
        page.findViewById(R.id.ivWish).performClick();
        waitToast("成功加入心愿清单");
        assertNotNull(find("wishes", "album_id", POEMS));
        page.findViewById(R.id.ivWish).performClick();
        // The second tap on the heart removes the wish and its document.
        waitToast("已从心愿清单中移除");
        assertNull(find("wishes", "album_id", POEMS));

        LormevioDataManager.Companion.getGetInstance().clearUserData();
        // Same mobile, logged in with the KID role. The buy button now reads 我想听 and sends a
        // request to the parent.
        login("13800000001", "KID");
        for (int time = 0; time < 2; time++) {
            // the second time on a new page: the stand-in answers "-1", which the app counts as sent
            AlbumDetailActivity kid = open(AlbumDetailActivity.class, albumIntent(POEMS));
            waitText(kid, R.id.tvPurchaseAlbum, "我想听");
            // Clears the earlier toast, so the wait sees this tap's toast.
            ShadowToast.reset();
            kid.findViewById(R.id.tvPurchaseAlbum).performClick();
            waitToast("已向家长申请安排课程");
        }
        // Two requests leave one document, of type album.
        assertEquals(1, docs("wants").size());
        assertEquals("album", docs("wants").getJSONObject(0).getString("type"));
    }

    @Test
    public void packagePageMustReadBuyAndLockedAlbums() {
        login("13800000001", "PARENT");
        server.addPoints(PARENT, 50);
        PackageDetailActivity page = open(PackageDetailActivity.class, packageIntent(PACKAGE));
        // The must-read dialog shows on the first visit. Its btnOk tells it apart from other
        // dialogs.
        Dialog mustRead = dialogWith(R.id.btnOk);
        assertEquals("课程包须知", ((TextView) mustRead.findViewById(R.id.tvName)).getText().toString());
        mustRead.findViewById(R.id.btnOk).performClick();
        waitText(page, R.id.tv_collection_name, "启蒙课程包");
        assertEquals("共2个专辑", text(page, R.id.tvCount));
        View root = page.getWindow().getDecorView();
        AppHost.idleUntil(() -> withText(root, "\u3000\u3000两门课，一次买齐。") != null, 5_000);
        assertNotNull("课程 page", withText(root, "\u3000\u3000两门课，一次买齐。"));
        page.findViewById(R.id.llParent).performClick();
        AppHost.idleUntil(() -> withText(root, "\u3000\u3000适合5到8岁的孩子。") != null, 5_000);
        assertNotNull("父母的话 page", withText(root, "\u3000\u3000适合5到8岁的孩子。"));

        page.findViewById(R.id.llContent).performClick();
        RecyclerView albums = list(page.getMContentList().getView(), R.id.recycleView);
        // Before the package is bought, its album rows refuse with a toast.
        row(albums, 0).performClick();
        waitToast("请先购买课程包");

        buy(page, R.id.tvPurchaseCollection);
        Dialog success = dialogWith(R.id.tvPoints);
        // 50 − 40 = 10 points left.
        assertEquals("你的当前余额为10可能点", ((TextView) success.findViewById(R.id.tvPoints)).getText().toString());
        JSONObject purchase = docs("purchases").stream().map(p -> (JSONObject) p)
                .filter(p -> PARENT.equals(p.getString("user_id")) && PACKAGE.equals(p.getString("content_id"))).findFirst().get();
        // The purchase stores its price_info, and total_album_price is kept as the string "45".
        assertEquals("45", purchase.getJSONObject("price_info").getString("total_album_price"));
        success.findViewById(R.id.btnSure).performClick();
        dialogWith(R.id.scroll_keshi_view).findViewById(R.id.btnSure).performClick();
        AppHost.idleUntil(() -> weightOf(PARENT, PACKAGE) != null, 5_000);
        assertEquals("collection", weightOf(PARENT, PACKAGE).getString("content_type"));
        // bought, but no lesson of it arranged yet
        row(albums, 0).performClick();
        waitToast("请安排课程");
        assertNull(shadowOf(page).getNextStartedActivity());

        // a second visit: read already, no must-read
        ShadowDialog.reset();
        open(PackageDetailActivity.class, packageIntent(PACKAGE));
        AppHost.settle();
        for (Dialog d : ShadowDialog.getShownDialogs()) assertNull(d.findViewById(R.id.btnOk));
    }

    @Test
    public void packageAlbumOpensOnceItsLessonTimeHasCome() {
        login("13800000080", "PARENT");
        PackageDetailActivity page = open(PackageDetailActivity.class, packageIntent(PACKAGE));
        waitText(page, R.id.tvPurchaseCollection, "已购买");
        page.findViewById(R.id.llContent).performClick();
        RecyclerView albums = list(page.getMContentList().getView(), R.id.recycleView);
        // Progress shows answered over the album's three items, with none answered.
        assertEquals("0/3", ((TextView) row(albums, 0).findViewById(R.id.tvProgress)).getText().toString());
        // The second album's lesson is not arranged yet, so its row is locked and refuses with
        // 请安排课程.
        assertEquals(View.VISIBLE, row(albums, 1).findViewById(R.id.ivLocker).getVisibility());
        row(albums, 1).performClick();
        waitToast("请安排课程");
        row(albums, 0).performClick();
        Intent album = shadowOf(page).getNextStartedActivity();
        assertEquals(AlbumDetailActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("65a0f1c2000000000000f002", album.getStringExtra("album_id"));
    }

    @Test
    public void kidHearsTheTrialSongOfALockedPackageAndAsksForIt() {
        // Every media source reports a 60-second duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        login("13800000001", "KID");
        PackageDetailActivity page = open(PackageDetailActivity.class, packageIntent(PACKAGE));
        waitText(page, R.id.tvPurchaseCollection, "我想听");
        assertEquals("认识1到5", text(page, R.id.tvSongName));
        page.findViewById(R.id.llTrialSong).performClick();
        // a second tap while the song prepares: a device refuses start() until it is prepared
        shadowOf(page.getTrialPlayer().player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        page.findViewById(R.id.llTrialSong).performClick();
        // The second tap must not stop playback from starting once the player is prepared.
        AppHost.idleUntil(() -> page.getTrialPlayer() != null && page.getTrialPlayer().isPlaying(), 5_000);
        assertTrue(page.getTrialPlayer().isPlaying());
        // The parent's-words tab is not shown to a kid.
        assertFalse(page.findViewById(R.id.llParent).getVisibility() == View.VISIBLE);

        page.findViewById(R.id.tvPurchaseCollection).performClick();
        waitToast("已向家长申请安排课程");
        // A kid's request for a package is stored with type collection, with the package id in
        // album_id.
        assertEquals("collection", find("wants", "album_id", PACKAGE).getString("type"));
    }

    private static Intent collectionIntent(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectionDetailActivity.class);
        // The type customerUrl together with id is how a collection list row opens this page.
        intent.putExtra("type", "customerUrl");
        intent.putExtra("id", id);
        return intent;
    }

    @Test
    public void collectionPageWishBuyAndAlbumGrid() {
        login("13800000001", "PARENT");
        server.addPoints(PARENT, 60);
        CollectionDetailActivity page = open(CollectionDetailActivity.class, collectionIntent(NATURE));
        waitText(page, R.id.tv_collection_name, "自然与科学");
        // The album count is shown without the 共 prefix the other counts use.
        assertEquals("2个专辑", text(page, R.id.tvAlbumCount));

        page.findViewById(R.id.ivWish).performClick();
        waitToast("成功加入心愿清单");
        // A wish for a collection is stored with type collection.
        assertEquals("collection", find("wishes", "album_id", NATURE).getString("type"));

        buy(page, R.id.tvPurchaseCollection);
        Dialog success = dialogWith(R.id.tvPoints);
        // 60 − 50 = 10 points left.
        assertEquals("你的当前余额为10可能点", ((TextView) success.findViewById(R.id.tvPoints)).getText().toString());
        assertEquals("已购买", text(page, R.id.tvPurchaseCollection));
        success.findViewById(R.id.btnSure).performClick();
        dialogWith(R.id.scroll_keshi_view).findViewById(R.id.btnSure).performClick();
        AppHost.idleUntil(() -> find("content_weights", "content_id", NATURE) != null, 5_000);
        assertEquals("collection", find("content_weights", "content_id", NATURE).getString("content_type"));

        // The album grid is read after the purchase. Row 1 opens the second album with from 1 and
        // the collection flag set.
        RecyclerView grid = list(page, R.id.collectRecycleView);
        row(grid, 1).performClick();
        Intent album = shadowOf(page).getNextStartedActivity();
        assertEquals(POEMS, album.getStringExtra("album_id"));
        assertEquals(1, album.getIntExtra("from", 0));
        assertTrue(album.getBooleanExtra("collection_purchase_available_album", false));
    }

    @Test
    public void collectionPageByTheAlbumGridsMoreUrl() {
        login("13800000001", "PARENT");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectionDetailActivity.class);
        // Opened by a url extra only, a relative path whose query carries the function name, kid
        // id and collection id, with no type or id extras.
        intent.putExtra("url", "index.php/?function=getCollection&kid_id=65a0f1c2000000000000b001&collection_id=" + NATURE);
        CollectionDetailActivity page = open(CollectionDetailActivity.class, intent);
        waitText(page, R.id.tv_collection_name, "自然与科学");
        // Unbought here, so the button shows the 50-point price.
        assertEquals("50可能点解锁合集", text(page, R.id.tvPurchaseCollection));
    }

    @Test
    public void collectionListRowsOpenTheirCollection() {
        login("13800000001", "PARENT");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectionListActivity.class);
        // The list id selects which collection list loads.
        intent.putExtra("list_id", "65a0f1c20000000000011001");
        CollectionListActivity page = open(CollectionListActivity.class, intent);
        waitText(page, R.id.tvCollectionListName, "精选合集");
        assertEquals("共2个合集", text(page, R.id.tvCollectionsCount));
        assertEquals("共4个专辑", text(page, R.id.tvAlbumCount));
        row(list(page, R.id.recycleView), 1).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(CollectionDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("customerUrl", next.getStringExtra("type"));
        // The row's collection opens with type customerUrl and its id.
        assertEquals(NATURE, next.getStringExtra("id"));
    }

    /** The Intent that a tap on the mine tab's item starts. */
    private static Intent fromMineTab(int item) {
        // A fresh home screen each call. The mine tab's items show only after it loads, so the
        // test waits until the item is shown.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tvMy).performClick();
        AppHost.idleUntil(() -> home.findViewById(item) != null && home.findViewById(item).isShown(), 5_000);
        home.findViewById(item).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(CollectActivity.class.getName(), intent.getComponent().getClassName());
        // The intent is returned, not the started screen, so the test opens CollectActivity with
        // the extras that pick favourites or recent plays.
        return intent;
    }

    private static String songName(RecyclerView rows, int position) {
        return ((TextView) row(rows, position).findViewById(R.id.song_name)).getText().toString();
    }

    /** A pull up at the end of the list, as the user's finger does. */
    private static void pullUp(View layout, RecyclerView rows) {
        // Scrolls to the last item and waits until the list cannot scroll down, since loading more
        // only happens at the end.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        AppHost.idleUntil(() -> !rows.canScrollVertically(1), 2_000);
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // Down 5 pixels above the bottom and up 5 pixels below the top 50 ms later, at the
        // horizontal centre, with no moves in between.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, layout.getHeight() - 5f, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 5f, 0));
    }

    @Test
    public void favouritesNewestFirstThenOlderOnLoadMore() {
        login("13800000080", "PARENT");
        CollectActivity page = open(CollectActivity.class, fromMineTab(R.id.itemFav));
        RecyclerView rows = list(page, R.id.collectRecycleView);
        // The first page holds five favourites, newest first.
        assertEquals("共5条内容", text(page, R.id.allSongs));
        assertEquals("所见", songName(rows, 0));
        assertEquals("夏天的雨", songName(rows, 4));

        pullUp(page.findViewById(R.id.refreshLayout), rows);
        // Loading more adds one older favourite, bringing the total to 6.
        waitText(page, R.id.allSongs, "共6条内容");
        assertEquals("春天的花", songName(rows, 5));
        row(rows, 0).performClick();
        Intent play = shadowOf(page).getNextStartedActivity();
        assertEquals("65a0f1c20000000000010009", play.getStringExtra("song_id"));
        // Favourites start the player with from "archive". Recent plays use "recent".
        assertEquals("archive", play.getStringExtra("from"));
    }

    @Test
    public void recentPlaysNewestFirst() {
        login("13800000080", "PARENT");
        CollectActivity page = open(CollectActivity.class, fromMineTab(R.id.itemRecentlyPlay));
        RecyclerView rows = list(page, R.id.collectRecycleView);
        assertEquals("共2条内容", text(page, R.id.allSongs));
        assertEquals("认识1到5", songName(rows, 0));
        assertEquals("数字王国", ((TextView) row(rows, 0).findViewById(R.id.album_name)).getText().toString());
        row(rows, 1).performClick();
        Intent play = shadowOf(page).getNextStartedActivity();
        assertEquals("65a0f1c20000000000010007", play.getStringExtra("song_id"));
        assertEquals("recent", play.getStringExtra("from"));
    }

    /** The shown view with exactly this text under root, or null. */
    private static View withText(View root, String text) {
        // Requires isShown, so text on hidden tabs or pages does not match.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void purchaseListsShowBoughtPackagesAndAlbums() {
        login("13800000080", "PARENT");
        MyPurchaseListActivity page = open(MyPurchaseListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyPurchaseListActivity.class));
        // the seeded parent owns three albums: one bought alone, two in the package
        AppHost.idleUntil(() -> text(page, R.id.tvTotalAlbums).startsWith("3"), 5_000);
        assertEquals("3", text(page, R.id.tvTotalAlbums));

        // The fragments come in tab order: bought packages at index 0 and bought albums at index
        // 1.
        View packages = ((androidx.fragment.app.Fragment) MyPurchaseListActivity.getFragments(page).get(0)).getView();
        RecyclerView packageRows = list(packages, R.id.recycleView);
        assertEquals("启蒙课程包", ((TextView) row(packageRows, 0).findViewById(R.id.tvCollectionName)).getText().toString());
        row(packageRows, 0).performClick();
        Intent pack = shadowOf(page).getNextStartedActivity();
        assertEquals(PackageDetailActivity.class.getName(), pack.getComponent().getClassName());
        assertEquals(PACKAGE, pack.getStringExtra("collection_id"));

        withText(page.findViewById(R.id.magic_indicator), "已购专辑").performClick();
        // After the tab tap, the albums fragment's view is read only once queued work has run.
        AppHost.settle();
        View albums = ((androidx.fragment.app.Fragment) MyPurchaseListActivity.getFragments(page).get(1)).getView();
        RecyclerView albumRows = list(albums, R.id.recycleView);
        assertEquals("小熊的四季", ((TextView) row(albumRows, 0).findViewById(R.id.tvName)).getText().toString());
        row(albumRows, 0).performClick();
        assertEquals(SEASONS, shadowOf(page).getNextStartedActivity().getStringExtra("album_id"));

        page.findViewById(R.id.rlSearchContainer).performClick();
        Intent search = shadowOf(page).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // The search opened from this page is limited to purchased albums, through the type extra.
        assertEquals(SearchActivity.TYPE_PURCHASED_ALBUM, search.getIntExtra("type", -1));
    }
}
