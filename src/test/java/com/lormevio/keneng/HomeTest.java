/*
 * Robolectric tests that use the home screen as a user would. Each test logs the seeded user in
 * through the stub server, builds Splash, checks that it asks for Home, and builds Home from that
 * Intent. It then taps views and reads the application's queue of started Intents to see which
 * screen would open and with what extras. settle runs the main looper on a moving clock until a
 * condition holds, which gives server replies and delayed fills time to land. foundPage waits
 * until every block on a page has rows. texts and text find shown TextViews by their exact text,
 * and tap climbs to the nearest view that takes clicks. Since the started-Intent queue is shared,
 * tests call next() before tapping so that the following read belongs to the tap.
 */
package com.lormevio.keneng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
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
import com.lormevio.keneng.module.channel.ChannelAlbumsActivity;
import com.lormevio.keneng.module.collect.CollectionDetailActivity;
import com.lormevio.keneng.module.collect.CollectionListActivity;
import com.lormevio.keneng.module.common.VideoActivity;
import com.lormevio.keneng.module.home.HomeActivity;
import com.lormevio.keneng.module.home.widget.BannerView;
import com.lormevio.keneng.module.home.widget.impl.AlbumGridThreeColumnPageViewImpl;
import com.lormevio.keneng.module.home.widget.impl.CollectionListPageViewImpl;
import com.lormevio.keneng.module.home.widget.impl.CollectionPackageViewImpl;
import com.lormevio.keneng.module.home.widget.impl.CollectionPageViewImpl;
import com.lormevio.keneng.module.activities.CourseActivitiesActivity;
import com.lormevio.keneng.module.mag.MagListActivity;
import com.lormevio.keneng.module.mag.MagProductActivity;
import com.lormevio.keneng.module.package_.PackageDetailActivity;
import com.lormevio.keneng.module.programs.ProgramsListActivity;
import com.lormevio.keneng.module.search.SearchActivity;
import com.lormevio.keneng.module.songs.AlbumDetailActivity;
import com.lormevio.keneng.module.user.FeedbackActivity;
import com.lormevio.keneng.module.webview.WebViewActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** Home's tabs, the found tab's pages and what they lead to, channel albums, search, the web view. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Ids of the stub server's seed. The assertions expect the started Intents to carry exactly
     * these values, so they must match that seed.
     */
    static final String LIST = "65a0f1c20000000000011001";
    static final String PACKAGE_LIST = "65a0f1c2000000000007a101";
    static final String PACKAGE = "65a0f1c20000000000030001";
    static final String NATURE = "65a0f1c20000000000030002";
    private StubServer server;
    /**
     * Kept from home() so the bottom-bar test can send Home a new Intent and recreate it through
     * the same controller.
     */
    private org.robolectric.android.controller.ActivityController<HomeActivity> controller;

    @Before
    public void setUp() {
        // Reseeds the server, clears the session, the started-Intent queue and toasts, and
        // repoints the app. Every test therefore starts from the same state, and this must run
        // before any login.
        server = AppHost.start();
    }

    /** Logs the seeded user in (as the login screen does), then starts as the program does: Splash → Home. */
    private HomeActivity home(String role) {
        // The session has to be stored before Splash is built, because Splash decides where to go
        // from it. With a stored login it is expected to start Home.
        AppHost.login("13800000001", role);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Robolectric does not launch the next activity. The Intent Splash asked for is read from
        // its shadow, and Home is built from it, so Home gets whatever extras Splash put in.
        Intent toHome = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), toHome.getComponent().getClassName());
        controller = Robolectric.buildActivity(HomeActivity.class, toHome).setup();
        HomeActivity home = controller.get();
        // mDefaultKid is filled from a server reply. Waiting for it means Home's startup calls
        // have been answered before any tap.
        assertTrue("default kid", settle(() -> home.mDefaultKid != null));
        return home;
    }

    /** Runs the main looper, its clock moving on (the blocks fill 50 ms apart), until done. */
    static boolean settle(BooleanSupplier done) {
        // The 8 s limit is wall-clock time. On timeout this returns false instead of throwing, so
        // callers add their own message with assertTrue. settle(() -> true) skips the loop and
        // only runs the final idle.
        long end = System.currentTimeMillis() + 8_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            // idleFor moves the looper's clock forward 50 ms, so delayed posts become due. A plain
            // idle would run only what is already due. Four blocks filled 50 ms apart need at
            // least four rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // The real sleep gives the io threads time to deliver replies between rounds. The
                // looper's clock alone cannot make them arrive.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return false;
            }
        }
        // Runs whatever the last round posted after the condition first held, so the views are
        // current when the caller reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /** The found tab opened by a tap on the bottom bar, its first page loaded with every block filled. */
    private View foundPage(HomeActivity home, int index) {
        // The found tab is made on first use. page() can return null for several rounds after this
        // click, and the loop below simply retries.
        home.findViewById(R.id.tvFound).performClick();
        // A one-slot array lets the lambda hand the page it found back to this method.
        View[] page = new View[1];
        assertTrue("found page " + index, settle(() -> {
            page[0] = page(home, index);
            if (page[0] == null) return false;
            // The page is not ready while it has no blocks. Without this check an empty container
            // would pass the loop below.
            ViewGroup blocks = page[0].findViewById(R.id.mMainContainer);
            if (blocks.getChildCount() == 0) return false;
            for (int i = 0; i < blocks.getChildCount(); i++) {
                ViewGroup content = blocks.getChildAt(i).findViewById(R.id.flContainer);
                View list = content.getChildAt(0);
                // A block's content may wrap its list in one more group. In that case the check
                // goes one level down, to the group that actually holds the rows.
                if (list instanceof ViewGroup && ((ViewGroup) list).getChildCount() > 0) list = ((ViewGroup) list).getChildAt(0);
                // A block counts as filled only when its list has at least one child. One empty
                // block keeps the whole page waiting.
                if (!(list instanceof ViewGroup) || ((ViewGroup) list).getChildCount() == 0) return false;
            }
            return true;
        }));
        return page[0];
    }

    private static View page(HomeActivity home, int index) {
        // Pages are child FoundFragments of the found tab, matched by their "index" argument. The
        // method returns null until both the tab and that page exist.
        Fragment tab = home.getSupportFragmentManager().findFragmentByTag("found_fragment");
        if (tab == null) return null;
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof app.home.found.FoundFragment && f.getArguments().getInt("index") == index) return f.getView();
        }
        return null;
    }

    static List<TextView> texts(View root, String text) {
        List<TextView> found = new ArrayList<>();
        // Matches the whole text exactly, with no trimming, and only on shown views. Hidden pages
        // or collapsed rows never count.
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            found.add((TextView) root);
        }
        if (root instanceof ViewGroup) {
            // Searches depth first in child order, so the list follows layout order and text()
            // returns the first match in the tree.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(texts(((ViewGroup) root).getChildAt(i), text));
        }
        return found;
    }

    static TextView text(View root, String text) {
        List<TextView> found = texts(root, text);
        // A missing text fails here with the text in the message, rather than as an index error on
        // the empty list.
        assertFalse("no text " + text, found.isEmpty());
        return found.get(0);
    }

    /** A tap on the view: it lands on the nearest view (itself or a parent) that takes clicks. */
    static void tap(View view) {
        // A hidden view fails at once, since a user could not have tapped it.
        assertTrue("a user sees what they tap", view.isShown());
        View v = view;
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        // performClick returns true only when a listener ran, so a tap that does nothing fails
        // here.
        assertTrue(v.performClick());
        // Runs what the click posted, such as a startActivity, before the caller reads the queue.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent next() {
        // Pops the oldest started Intent from the application's queue, or null when nothing is
        // waiting.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static Intent started(Class<?> expected) {
        // Takes exactly one Intent. Two taps in a row need two calls, or the second read gets the
        // first tap's Intent.
        Intent intent = next();
        assertNotNull("nothing started, expected " + expected.getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static <T extends View> T block(View page, Class<T> type) {
        // Returns the first block of that class in container order. The page is expected to have
        // only one block of each kind.
        ViewGroup blocks = page.findViewById(R.id.mMainContainer);
        for (int i = 0; i < blocks.getChildCount(); i++) {
            if (type.isInstance(blocks.getChildAt(i))) return type.cast(blocks.getChildAt(i));
        }
        throw new AssertionError("no block " + type.getSimpleName());
    }

    @Test
    public void bottomBarSwitchesTabsMadeOnceAndNewIntentReturnsToSchedule() {
        HomeActivity home = home("PARENT");
        androidx.fragment.app.FragmentManager fm = home.getSupportFragmentManager();
        // Schedule is the tab Home shows first. Found is not made until its button is tapped.
        Fragment schedule = fm.findFragmentByTag("schedule_fragment");
        assertTrue(schedule.isVisible());
        assertNull(fm.findFragmentByTag("found_fragment"));

        home.findViewById(R.id.tvFound).performClick();
        settle(() -> fm.findFragmentByTag("found_fragment") != null);
        Fragment found = fm.findFragmentByTag("found_fragment");
        assertTrue(found.isVisible());
        assertTrue(schedule.isHidden());

        home.findViewById(R.id.tvMy).performClick();
        settle(() -> fm.findFragmentByTag("my_fragment") != null);
        Fragment my = fm.findFragmentByTag("my_fragment");
        assertTrue(my.isVisible());
        assertTrue(found.isHidden());

        // A second visit reuses the same fragment, as assertSame checks, instead of adding a new
        // one.
        home.findViewById(R.id.tvFound).performClick();
        settle(() -> true);
        assertSame(found, fm.findFragmentByTag("found_fragment"));
        assertTrue(found.isVisible());
        assertTrue(my.isHidden());

        // A new Intent to Home brings back the schedule tab and hides the others, without
        // rebuilding them.
        controller.newIntent(new Intent(home, HomeActivity.class));
        settle(() -> true);
        assertSame(schedule, fm.findFragmentByTag("schedule_fragment"));
        assertTrue(schedule.isVisible());
        assertTrue(found.isHidden());

        // a rotation restores the three tabs, and none is added twice
        controller.recreate();
        settle(() -> true);
        // Counts by tag after recreate. A second restored copy would make this 2.
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> "schedule_fragment".equals(f.getTag())).count());
    }

    @Test
    public void foundTabShowsTheParentsPagesWithBannerNewsNaviAndEveryBlockKind() {
        HomeActivity home = home("PARENT");
        View page = foundPage(home, 0);
        View tab = home.getSupportFragmentManager().findFragmentByTag("found_fragment").getView();
        // The parent role gets two pages in the found tab, whose titles are checked next.
        assertEquals(2, ((ViewPager) tab.findViewById(R.id.viewPager)).getAdapter().getCount());
        text(tab, "推荐");
        text(tab, "课程包");

        BannerView banner = page.findViewById(R.id.bannerView);
        assertTrue(banner.isShown());
        // the banner's picture, fetched from the stand-in and drawn
        android.widget.ImageView picture = BannerView.getViewPager(banner).findViewWithTag(AppHost.url() + "files/banner/b1.png");
        assertTrue(settle(() -> picture.getDrawable() != null));
        text(page, "寒假课表已更新");
        text(page, "自然与科学");
        text(page, "学科分类");
        text(page, "精选合集");

        // the unknown "magazine-view" block is skipped: four blocks of five
        assertEquals(4, ((ViewGroup) page.findViewById(R.id.mMainContainer)).getChildCount());
        View list = block(page, CollectionListPageViewImpl.class);
        assertEquals("精选合集", ((TextView) list.findViewById(R.id.tvName)).getText().toString());
        text(list, "启蒙课程包");
        text(list, "四季和动物");
        // Both rows of the list block show the same album count, so both matches are needed.
        assertEquals(2, texts(list, "共2个专辑").size());
        View pack = block(page, CollectionPackageViewImpl.class);
        // (?s) lets .* run across line breaks, because visibleTexts puts one text per line. \d+
        // accepts any percentage the server sends.
        assertTrue(AppHost.visibleTexts(pack).matches("(?s).*上周\\d+%家长订阅.*"));
        text(pack, "数字王国");
        text(pack, "古诗里的动物");
        View pages = block(page, CollectionPageViewImpl.class);
        assertEquals("精选合集", ((TextView) pages.findViewById(R.id.tvName)).getText().toString());
        text(pages, "数学和古诗，一起学");
        View grid = block(page, AlbumGridThreeColumnPageViewImpl.class);
        text(grid, "小熊的四季");
        text(grid, "古诗里的动物");
        assertEquals(2, texts(grid, "共3个内容").size());

        // the second tab's page: a package block only, no banner
        View second = page(home, 1);
        // The second page loads only once it exists, so the test waits until its package text
        // shows.
        assertTrue(settle(() -> AppHost.visibleTexts(second.findViewById(R.id.mMainContainer)).matches("(?s).*上周\\d+%家长订阅.*")));
        assertEquals(1, ((ViewGroup) second.findViewById(R.id.mMainContainer)).getChildCount());
        // This page has no banner, so the banner view is present but not shown.
        assertFalse(second.findViewById(R.id.bannerView).isShown());
    }

    @Test
    public void aKidGetsTheKidsTabs() {
        HomeActivity home = home("KID");
        View page = foundPage(home, 0);
        View tab = home.getSupportFragmentManager().findFragmentByTag("found_fragment").getView();
        // A kid gets one page, under its own title.
        assertEquals(1, ((ViewPager) tab.findViewById(R.id.viewPager)).getAdapter().getCount());
        text(tab, "听故事");
        text(page, "故事分类");
        text(block(page, AlbumGridThreeColumnPageViewImpl.class), "数字王国");
    }

    @Test
    public void pullingDownReloadsThePage() {
        HomeActivity home = home("PARENT");
        View page = foundPage(home, 0);
        View before = block(page, CollectionListPageViewImpl.class);
        View refresh = page.findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        // All three events share down time t. The finger goes down at y 10, moves to 300 at t+100
        // and lifts at 600 at t+200, a 590 px pull downward that starts the refresh.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 300, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 600, 0));
        // A reload builds new block views. A changed identity proves the blocks were rebuilt, and
        // the text check proves the new ones filled.
        assertTrue("new blocks", settle(() -> block(page, CollectionListPageViewImpl.class) != before
                && !texts(block(page, CollectionListPageViewImpl.class), "启蒙课程包").isEmpty()));
        // The reload does not add blocks on top of the old ones: still four.
        assertEquals(4, ((ViewGroup) page.findViewById(R.id.mMainContainer)).getChildCount());
    }

    @Test
    public void bannersOpenTheirScreens() throws java.io.IOException {
        HomeActivity home = home("PARENT");
        View page = foundPage(home, 0);
        ViewPager banners = BannerView.getViewPager(page.findViewById(R.id.bannerView));
        // Throws away Intents queued while Home was being set up.
        next();
        String[] expected = {
                CollectionDetailActivity.class.getName(), CollectionListActivity.class.getName(),
                ChannelAlbumsActivity.class.getName(), VideoActivity.class.getName(), WebViewActivity.class.getName()};
        Intent[] intents = new Intent[expected.length];
        // Six banners but only five expected screens. Index 5 is the banner whose parameter is
        // empty, and tapping it must start nothing.
        for (int i = 0; i < 6; i++) {
            // Jumps without a smooth scroll. After the idle the page is laid out, so its picture
            // can be found by tag.
            banners.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            // Each picture is tagged with its URL, b1.png to b6.png for indexes 0 to 5.
            tap(banners.findViewWithTag(AppHost.url() + "files/banner/b" + (i + 1) + ".png"));
            Intent intent = next();
            if (i == 5) {
                assertNull("a banner with an empty parameter does nothing", intent);
            } else {
                assertEquals(expected[i], intent.getComponent().getClassName());
                intents[i] = intent;
            }
        }
        assertEquals("customerUrl", intents[0].getStringExtra("type"));
        assertEquals(NATURE, intents[0].getStringExtra("id"));
        assertEquals(LIST, intents[1].getStringExtra("list_id"));
        JSONObject channel = JSON.parseObject(intents[2].getStringExtra("data"));
        assertEquals("专辑分类", channel.getString("name"));
        assertEquals("[\"科学\",\"数学\"]", channel.getJSONArray("channel_menu").toJSONString());
        assertEquals(AppHost.url() + "files/video/intro.mp4", intents[3].getStringExtra("KEY_URL"));
        assertEquals(AppHost.url() + "files/news/n001.html", intents[4].getStringExtra("url"));
        // the video and the page are the stand-in's
        for (String url : new String[] {intents[3].getStringExtra("KEY_URL"), intents[4].getStringExtra("url")}) {
            // Opens a real connection to the stub server to show that the URLs handed to the video
            // and web screens answer 200.
            java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            assertEquals(url, 200, connection.getResponseCode());
            connection.disconnect();
        }

        // the list opens with the tapped list loaded
        Activity lists = Robolectric.buildActivity(CollectionListActivity.class, intents[1]).setup().get();
        assertTrue(settle(() -> !texts(lists.getWindow().getDecorView(), "老师推荐的合集").isEmpty()));
        text(lists.getWindow().getDecorView(), "精选合集");
    }

    @Test
    public void navigatorItemsOpenTheirScreensAndTheChannelBrowsesAlbumsByLabel() {
        HomeActivity home = home("PARENT");
        View navi = foundPage(home, 0).findViewById(R.id.naviView);
        // Discards Intents left over from setup, so the tap's Intent is the next one read.
        next();
        tap(text(navi, "自然与科学"));
        Intent detail = started(CollectionDetailActivity.class);
        assertEquals(NATURE, detail.getStringExtra("id"));
        assertEquals("customerUrl", detail.getStringExtra("type"));
        Activity collection = Robolectric.buildActivity(CollectionDetailActivity.class, detail).setup().get();
        assertTrue("the tapped collection", settle(() -> !texts(collection.getWindow().getDecorView(), "四季和动物").isEmpty()));
        // Building the detail screen may itself start something, so the queue is drained before
        // the next tap.
        next();
        tap(text(navi, "精选合集"));
        assertEquals(LIST, started(CollectionListActivity.class).getStringExtra("list_id"));
        tap(text(navi, "学科分类"));
        Intent toChannel = started(ChannelAlbumsActivity.class);

        ChannelAlbumsActivity channel = Robolectric.buildActivity(ChannelAlbumsActivity.class, toChannel).setup().get();
        View root = channel.getWindow().getDecorView();
        text(root, "学科分类");
        RecyclerView albums = channel.findViewById(R.id.dataListView);
        // the first label (语文) is loaded at once
        assertTrue(settle(() -> !texts(albums, "古诗里的动物").isEmpty()));
        tap(text(channel.findViewById(R.id.groupList), "数学"));
        assertTrue(settle(() -> !texts(albums, "数字王国").isEmpty()));
        // Only one album carries the second label, so the list holds exactly one row.
        assertEquals(1, albums.getAdapter().getItemCount());
        tap(text(albums, "数字王国"));
        // The album row passes its own id, not the channel's.
        assertEquals("65a0f1c2000000000000f002", started(AlbumDetailActivity.class).getStringExtra("album_id"));
    }

    @Test
    public void moreButtonsBlockItemsAndFeedbackOpenTheirScreens() {
        HomeActivity home = home("PARENT");
        View page = foundPage(home, 0);
        // Empties the queue so each started() below reads its own tap's Intent.
        next();
        View list = block(page, CollectionListPageViewImpl.class);
        tap(list.findViewById(R.id.ivMore));
        assertEquals(LIST, started(CollectionListActivity.class).getStringExtra("list_id"));
        View pack = block(page, CollectionPackageViewImpl.class);
        tap(pack.findViewById(R.id.ivMore));
        assertEquals(PACKAGE_LIST, started(CollectionListActivity.class).getStringExtra("list_id"));
        View grid = block(page, AlbumGridThreeColumnPageViewImpl.class);
        tap(grid.findViewById(R.id.ivMore));
        Intent more = started(CollectionDetailActivity.class);
        // The grid's more button sends a request path and no type. The detail screen then loads
        // the collection from that path.
        assertNull(more.getStringExtra("type"));
        assertTrue(more.getStringExtra("url"), more.getStringExtra("url").startsWith("index.php/?function=getCollection&kid_id=65a0f1c2000000000000b001"));
        assertTrue(more.getStringExtra("url").endsWith("&collection_id=" + NATURE));
        // The collection-page block hides its more button, so it offers nothing to tap.
        assertFalse(block(page, CollectionPageViewImpl.class).findViewById(R.id.ivMore).isShown());
        Activity whole = Robolectric.buildActivity(CollectionDetailActivity.class, more).setup().get();
        assertTrue("the grid's collection", settle(() -> !texts(whole.getWindow().getDecorView(), "四季和动物").isEmpty()));
        text(whole.getWindow().getDecorView(), "自然与科学");

        tap(text(list, "自然与科学"));
        Intent row = started(CollectionDetailActivity.class);
        assertEquals(NATURE, row.getStringExtra("id"));
        assertEquals("customerUrl", row.getStringExtra("type"));
        // Both the package's title and one of its albums open the package's detail, under PACKAGE.
        tap(text(pack, "启蒙课程包"));
        assertEquals(PACKAGE, started(CollectionDetailActivity.class).getStringExtra("id"));
        tap(text(pack, "古诗里的动物"));
        assertEquals(PACKAGE, started(CollectionDetailActivity.class).getStringExtra("id"));
        View pages = block(page, CollectionPageViewImpl.class);
        tap(text(pages, "数学和古诗，一起学"));
        assertEquals(PACKAGE, started(CollectionDetailActivity.class).getStringExtra("id"));
        tap(text(grid, "小熊的四季"));
        Intent album = started(AlbumDetailActivity.class);
        assertEquals("65a0f1c2000000000000f001", album.getStringExtra("album_id"));

        // The feedback row sits at the bottom of the page, below the blocks.
        tap(page.findViewById(R.id.llFeedback));
        started(FeedbackActivity.class);
    }

    @Test
    public void searchIconSearchesPackagesOnEachKeystroke() {
        HomeActivity home = home("PARENT");
        foundPage(home, 0);
        View tab = home.getSupportFragmentManager().findFragmentByTag("found_fragment").getView();
        next();
        tap(tab.findViewById(R.id.ivSearch));
        Intent toSearch = started(SearchActivity.class);
        // The found tab's search icon opens the package search, type 2.
        assertEquals(2, toSearch.getIntExtra("type", -1));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, toSearch).setup().get();
        View root = search.getWindow().getDecorView();
        text(root, "课程包搜索");
        EditText word = search.findViewById(R.id.etSearch);
        // No submit button is pressed. Setting the text alone must bring results, which the test
        // then waits for.
        word.setText("课");
        assertTrue(settle(() -> !texts(root, "启蒙课程包").isEmpty()));
        // The hint hides as soon as results show.
        assertTrue(search.findViewById(R.id.tvHint).getVisibility() == View.GONE);
        word.setText("课程包");
        settle(() -> true);
        tap(text(root, "启蒙课程包"));
        Intent toPackage = started(PackageDetailActivity.class);
        assertEquals(PACKAGE, toPackage.getStringExtra("collection_id"));
        Activity pack = Robolectric.buildActivity(PackageDetailActivity.class, toPackage).setup().get();
        assertTrue("the tapped package", settle(() -> !texts(pack.getWindow().getDecorView(), "数学和古诗，一起学").isEmpty()));
        // The search screen is still live after the package screen was built, so typing into it
        // goes on working.
        word.setText("恐龙");
        View noData = search.findViewById(R.id.llNoData);
        assertTrue(settle(noData::isShown));
        word.setText("");
        // The hint is back right after the text is cleared, with no settle, so showing it needs no
        // reply.
        assertTrue(search.findViewById(R.id.tvHint).isShown());
    }

    @Test
    public void searchResultsDifferByType() {
        home("PARENT");
        // type 0: every album whose name or tags hold the word
        SearchActivity all = search(0);
        ((EditText) all.findViewById(R.id.etSearch)).setText("动物");
        View allRoot = all.getWindow().getDecorView();
        // Type 0 looks across all albums, so an album this user has not bought appears.
        assertTrue(settle(() -> !texts(allRoot, "古诗里的动物").isEmpty()));
        tap(text(allRoot, "古诗里的动物"));
        assertEquals("65a0f1c2000000000000f003", started(AlbumDetailActivity.class).getStringExtra("album_id"));

        // types 1 and 3: only what this user bought (小熊的四季)
        for (int type : new int[] {1, 3}) {
            SearchActivity bought = search(type);
            View root = bought.getWindow().getDecorView();
            text(root, type == 3 ? "已购内容搜索" : "专辑搜索");
            EditText word = bought.findViewById(R.id.etSearch);
            word.setText("动物");
            View noData = bought.findViewById(R.id.llNoData);
            // The bought types find nothing for a word that matches only unbought albums, and show
            // the empty view.
            assertTrue(settle(noData::isShown));
            word.setText("科学");
            assertTrue(settle(() -> !texts(root, "小熊的四季").isEmpty()));
            // The same search under type 0 would list this unbought album. It must be absent here.
            assertTrue(texts(root, "古诗里的动物").isEmpty());
            tap(text(root, "小熊的四季"));
            assertEquals("65a0f1c2000000000000f001", started(AlbumDetailActivity.class).getStringExtra("album_id"));
        }
    }

    private static SearchActivity search(int type) {
        // Built straight from an Intent with the type extra, without going through a tap.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    @Test
    public void webViewShowsItsTitleAndLoadsItsUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("title", "发现").putExtra("url", AppHost.url() + "files/news/n001.html");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        text(web.getWindow().getDecorView(), "发现");
        // Robolectric's WebView does not fetch pages. Its shadow records the last URL given to
        // load, and that is what is checked.
        assertEquals(AppHost.url() + "files/news/n001.html", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void screensStartedByNothingOpenByIntent() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // These screens are not reached through the other tests. Each is built directly with the
        // least it needs and checked to open.
        Activity programs = Robolectric.buildActivity(ProgramsListActivity.class,
                new Intent(app, ProgramsListActivity.class).putExtra("college", "c1")).setup().get();
        text(programs.getWindow().getDecorView(), "栏目详情");
        Activity mags = Robolectric.buildActivity(MagListActivity.class,
                new Intent(app, MagListActivity.class).putExtra("id", "m1")).setup().get();
        assertNotNull(mags.findViewById(R.id.titleBar));
        Activity course = Robolectric.buildActivity(CourseActivitiesActivity.class).setup().get();
        assertFalse(course.isFinishing());

        MagProductActivity mag = Robolectric.buildActivity(MagProductActivity.class).setup().get();
        // Subscribing starts out unset, and the subscribe button is refused with a toast until the
        // checkbox is ticked.
        assertFalse(MagProductActivity.isSubscribed(mag));
        mag.findViewById(R.id.btnSubscribe).performClick();
        assertEquals("请先同意用户协议!", ShadowToast.getTextOfLatestToast());
        mag.findViewById(R.id.checkbox).performClick();
        assertTrue(MagProductActivity.isSubscribed(mag));
        // The tick is checked through the resource the checkbox's drawable was created from.
        assertEquals(R.mipmap.icon_check_selected,
                shadowOf(((android.widget.ImageView) mag.findViewById(R.id.checkbox)).getDrawable()).getCreatedFromResId());
        // A second tap unticks it again.
        mag.findViewById(R.id.checkbox).performClick();
        assertFalse(MagProductActivity.isSubscribed(mag));
        // The title bar's back area finishes the screen.
        mag.findViewById(R.id.titlebarNormal).performClick();
        assertTrue(mag.isFinishing());
    }
}
