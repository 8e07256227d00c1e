package com.lormevio.keneng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.api.ApiService;
import app.update.LormevioDataManager;
import app.update.ServiceFactory;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.module.songs.AlbumDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.server.StubServer;

/** Album, package and collection pages, buying with points, wishes, favourites, purchase lists. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
    static final String PARENT = "65a0f1c2000000000000a001";
    static final String SEASONS = "65a0f1c2000000000000f001";

    private StubServer server;

    @Before
    public void setUp() {
        LormevioDataManager.Companion.getGetInstance().clearUserData();
        server = AppHost.start();
    }

    /** Logs in through the app's own calls and stores the session as the login screen does. */
    private void login(String mobile, String role) {
        ApiService api = ServiceFactory.getSecureService(ApiService.class);
        AppHost.call(ServiceFactory.getPlainService(ApiService.class).createLoginPin(mobile)).assertComplete();
        String pin = server.pinFor(mobile);
        JSONObject data = JSON.parseObject(AppHost.call("KID".equals(role) ? api.verifyLoginPinAsKid(mobile, pin)
                : api.verifyLoginPin(mobile, pin)).values().get(0).getData());
        LormevioDataManager session = LormevioDataManager.Companion.getGetInstance();
        session.setLoginToken(data.getString("login_token"));
        session.setUserId(data.getJSONObject("_id").getString("$id"));
        session.setPhone(mobile);
        session.setUserRole(role);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    private static Intent albumIntent(String albumId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumDetailActivity.class);
        intent.putExtra("album_id", albumId);
        intent.putExtra("from", 0);
        intent.putExtra("collection_purchase_available_album", true);
        return intent;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void waitText(Activity activity, int id, String expected) {
        AppHost.idleUntil(() -> text(activity, id).equals(expected), 5_000);
        assertEquals(expected, text(activity, id));
    }

    /** The rows of the RecyclerView, as laid out, once it has some. */
    private static RecyclerView list(View root, int id) {
        RecyclerView list = root.findViewById(id);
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
        assertEquals("已购买", text(page, R.id.tvPurchaseAlbum));

        page.findViewById(R.id.llContent).performClick();
        ViewPager pager = page.findViewById(R.id.recycleViewSongs);
        assertEquals(1, pager.getCurrentItem());
        RecyclerView songs = list(page.getSongsFragment().getView(), R.id.recycleViewSongs);
        View first = songs.getChildAt(0);
        assertEquals("01", ((TextView) first.findViewById(R.id.tvNumber)).getText().toString());
        assertEquals("春天的花", ((TextView) first.findViewById(R.id.tvSongName)).getText().toString());
        assertEquals("未答", ((TextView) first.findViewById(R.id.tvAnswer)).getText().toString());
        assertEquals(3, songs.getAdapter().getItemCount());
    }
}
