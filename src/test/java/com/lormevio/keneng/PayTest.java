/*
 * Tests recharging points on the price list, order, pay-success and wallet screens, plus an album
 * purchase that needs more points than the user has. setUp logs in through the API instead of the
 * screens: it requests a pin with the plain service, verifies it with the secure service using the
 * pin read from the server, then stores the token and a fixed user id, phone and role in the
 * shared session, which tearDown clears. Alipay and WeChat both fail in this environment, so each
 * payment test checks that the order records its channel but gets no benefits, that no screen
 * opens and that the balance is unchanged. Points come only from server.addPoints.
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
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiService;
import app.update.LormevioDataManager;
import app.update.ServiceFactory;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.model.ProductPayData;
import com.lormevio.keneng.module.home.HomeActivity;
import com.lormevio.keneng.module.pay.CreateNewOrderActivity;
import com.lormevio.keneng.module.pay.MyWalletActivity;
import com.lormevio.keneng.module.pay.PaySuccessActivity;
import com.lormevio.keneng.module.pay.ProductPricesListActivity;
import com.lormevio.keneng.module.songs.AlbumDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** Recharging points: the price list, the order with Alipay and WeChat (both unpaid here), pay success, the wallet. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * This user id is set in the session directly in setUp. addPoints credits the same id, so the
     * balance endpoint reads the credited points.
     */
    private static final String USER = "65a0f1c2000000000000a001";
    /**
     * The id of the price in the list's second row. Choosing that row must produce an order with
     * this price_id.
     */
    private static final String PRICE_68 = "65a0f1c20000000013130002";
    private StubServer server;

    @Before
    public void setUp() {
        server = AppHost.start();
        String mobile = "13800000001";
        // The reply to the pin request is not read. Only the pin stored on the server is used, on
        // the next line.
        AppHost.call(ServiceFactory.getPlainService(ApiService.class).createLoginPin(mobile));
        BaseNewResponse reply = AppHost.call(ServiceFactory.getSecureService(ApiService.class)
                .verifyLoginPin(mobile, server.pinFor(mobile))).values().get(0);
        LormevioDataManager session = LormevioDataManager.Companion.getGetInstance();
        // The verify reply's data is a JSON string. Only its login_token is kept, and user id,
        // phone and role are set by hand below.
        session.setLoginToken(JSON.parseObject(reply.getData()).getString("login_token"));
        session.setUserId(USER);
        session.setPhone(mobile);
        session.setUserRole("PARENT");
    }

    @After
    public void tearDown() {
        // Clearing the session keeps the next test from starting with this test's token and user.
        LormevioDataManager.Companion.getGetInstance().clearUserData();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The list's rows once the request has filled it, laid out as on a phone screen. */
    private static RecyclerView rows(Activity activity, int count) {
        RecyclerView list = activity.findViewById(R.id.recycleView);
        // The wait must see exactly count items, so a list that fills with more or fewer rows
        // fails here.
        assertTrue("list filled", AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count, 5_000));
        // Measuring and laying out at 1080 by 1920 makes the LayoutManager create row views.
        // Without this, findViewByPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Returns the Intent without building the Activity, so a caller can build it through a
     * controller it keeps, as the wallet test does.
     */
    private static Intent started(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no Activity started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static boolean toastShown(String text) {
        // ShadowToast is not reset here, so a toast left over from an earlier step with the same
        // text would already satisfy the wait. Callers check texts that differ from the previous
        // one.
        return AppHost.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5_000);
    }

    /** An order made as the price list makes it, and its order screen's Intent. */
    private Intent orderScreen() {
        // Creates the order through the API, as the price list's charge button does, then reads
        // its id from the _id.$id field of the reply data.
        BaseNewResponse reply = AppHost.call(ServiceFactory.getSecureService(ApiService.class).createProductOrder(PRICE_68)).values().get(0);
        String orderId = JSON.parseObject(reply.getData()).getJSONObject("_id").getString("$id");
        // The name, price and points match the 68 price's row: "68可能点", "68" and "75".
        return new Intent().putExtra("payData", new ProductPayData(orderId, "68可能点", "68", "75"));
    }

    private JSONObject onlyOrder() {
        // There must be exactly one order. The assertion fails if a step created a second one or
        // none.
        JSONArray orders = server.snapshot().getJSONArray("orders");
        assertEquals(1, orders.size());
        return orders.getJSONObject(0);
    }

    private long balance() {
        BaseNewResponse reply = AppHost.call(ServiceFactory.getSecureService(ApiService.class).getUserKenengPointsBalance()).values().get(0);
        // The balance endpoint returns its data as a decimal string, which parseLong reads. Any
        // other form throws NumberFormatException.
        return Long.parseLong(reply.getData());
    }

    @Test
    public void priceListShowsPricesAndChargeOrdersTheSelectedOne() {
        ProductPricesListActivity prices = Robolectric.buildActivity(ProductPricesListActivity.class).setup().get();
        RecyclerView list = rows(prices, 3);
        View second = list.getLayoutManager().findViewByPosition(1);
        assertEquals("75", text(second, R.id.tvPoints));
        assertEquals("售价：68元", text(second, R.id.tvPrice));
        assertEquals("多送7可能点", text(second, R.id.tvProIntro));
        // The first row has no bonus, so its intro is hidden. The second shows 75 points for 68,
        // that is 7 extra.
        assertEquals(View.GONE, list.getLayoutManager().findViewByPosition(0).findViewById(R.id.tvProIntro).getVisibility());

        View charge = prices.findViewById(R.id.btnCharge);
        charge.performClick();
        assertTrue(toastShown("请选择一个充值点"));
        JSONArray none = server.snapshot().getJSONArray("orders");
        // With nothing selected, no order is created, whether the snapshot's orders array is
        // missing or empty.
        assertTrue(none == null || none.isEmpty());

        second.performClick();
        charge.performClick();
        // Charge finishes the list only after the order request returns, so the test waits before
        // reading the order.
        assertTrue(AppHost.idleUntil(prices::isFinishing, 5_000));
        JSONObject order = onlyOrder();
        assertEquals(PRICE_68, order.getString("price_id"));
        // The new order starts with benefits_added false. It must stay false while it is unpaid.
        assertFalse(order.getBooleanValue("benefits_added"));
        ProductPayData payData = (ProductPayData) started(prices, CreateNewOrderActivity.class).getSerializableExtra("payData");
        assertEquals(order.getJSONObject("_id").getString("$id"), payData.order_id);
        assertEquals("68可能点", payData.product_name);
        assertEquals("68", payData.product_price);
        assertEquals("75", payData.product_points);
    }

    @Test
    public void alipayAnswersUnpaidAndNothingChanges() {
        CreateNewOrderActivity order = Robolectric.buildActivity(CreateNewOrderActivity.class, orderScreen()).setup().get();
        // The price comes from the payData extra, not from a request.
        assertEquals("68", text(order.getWindow().getDecorView(), R.id.tvPrice));
        order.findViewById(R.id.ivAliPay).performClick();
        order.findViewById(R.id.btnCharge).performClick();

        assertTrue(toastShown("支付宝不可用，订单未支付"));
        assertEquals("alipay", onlyOrder().getString("pay_channel"));
        assertFalse(onlyOrder().getBooleanValue("benefits_added"));
        assertNull(shadowOf(order).getNextStartedActivity());
        assertFalse(order.isFinishing());
        // setUp credits no points, so an unpaid Alipay order must leave the balance at 0.
        assertEquals(0, balance());
    }

    @Test
    public void wechatFindsNoWeChatAndNothingChanges() {
        CreateNewOrderActivity order = Robolectric.buildActivity(CreateNewOrderActivity.class, orderScreen()).setup().get();
        order.findViewById(R.id.ivWeixinPay).performClick();
        order.findViewById(R.id.btnCharge).performClick();

        assertTrue(toastShown("无法初始化支付平台"));
        // The channel is recorded on the order even though WeChat could not start.
        assertEquals("wechat", onlyOrder().getString("pay_channel"));
        assertFalse(onlyOrder().getBooleanValue("benefits_added"));
        assertNull(shadowOf(order).getNextStartedActivity());
        assertFalse(order.isFinishing());
        assertEquals(0, balance());
    }

    @Test
    public void paySuccessShowsChargedPointsAndBalanceAndOpensWalletOrPrices() {
        // Crediting 75 makes the wallet's balance equal to the 75 points in the paid payData.
        server.addPoints(USER, 75);
        Intent paid = new Intent().putExtra("payData", new ProductPayData("65a0f1c20000000013139999", "68可能点", "68", "75"));
        PaySuccessActivity success = Robolectric.buildActivity(PaySuccessActivity.class, paid).setup().get();
        View root = success.getWindow().getDecorView();
        assertEquals("本次充值：75可能点", text(root, R.id.tvChargePoints));
        // The charged points come from the extra. The balance line is filled in after a request,
        // so the test waits for it.
        assertTrue(AppHost.idleUntil(() -> text(root, R.id.tvWalletPoints).equals("钱包余额：75可能点"), 5_000));

        success.findViewById(R.id.btnMyWallet).performClick();
        started(success, MyWalletActivity.class);
        // Opening the wallet finishes the success screen. A second screen is built below to test
        // the charge button.
        assertTrue(success.isFinishing());

        PaySuccessActivity again = Robolectric.buildActivity(PaySuccessActivity.class, paid).setup().get();
        again.findViewById(R.id.btnCharge).performClick();
        started(again, ProductPricesListActivity.class);
    }

    @Test
    public void walletFromMineTabListsTheUnpaidOrderAfterARechargeAndReloadsOnResume() {
        server.addPoints(USER, 20);
        // Home is built without an Intent, so it opens as for a returning user. tvMy switches to
        // the mine tab, where llCharge opens the wallet.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tvMy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.llCharge).performClick();
        // The controller is kept so the wallet can be paused and resumed later.
        ActivityController<MyWalletActivity> controller = Robolectric.buildActivity(MyWalletActivity.class, started(home, MyWalletActivity.class)).setup();
        MyWalletActivity wallet = controller.get();
        View root = wallet.getWindow().getDecorView();
        assertTrue(AppHost.idleUntil(() -> text(root, R.id.tvKenengPoint).equals("20"), 5_000));
        // No orders exist yet, so the empty-state view is shown.
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.llNoData).getVisibility());

        // recharge: price list, order, Alipay answers unpaid; back on the wallet
        wallet.findViewById(R.id.btnCharge).performClick();
        ProductPricesListActivity prices = Robolectric.buildActivity(ProductPricesListActivity.class, started(wallet, ProductPricesListActivity.class)).setup().get();
        // Row 1 is the 68 price, so the order matches the row asserted at the end.
        rows(prices, 3).getLayoutManager().findViewByPosition(1).performClick();
        prices.findViewById(R.id.btnCharge).performClick();
        assertTrue(AppHost.idleUntil(prices::isFinishing, 5_000));
        CreateNewOrderActivity order = Robolectric.buildActivity(CreateNewOrderActivity.class, started(prices, CreateNewOrderActivity.class)).setup().get();
        order.findViewById(R.id.ivAliPay).performClick();
        order.findViewById(R.id.btnCharge).performClick();
        assertTrue(toastShown("支付宝不可用，订单未支付"));

        // Adding 30 to the earlier 20 gives 50, which the wallet must show after it reloads.
        server.addPoints(USER, 30);
        // Pausing and resuming must reload both the balance and the order list. The order was made
        // while the wallet was in the background.
        controller.pause().resume();
        assertTrue(AppHost.idleUntil(() -> text(root, R.id.tvKenengPoint).equals("50"), 5_000));
        RecyclerView list = rows(wallet, 1);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, wallet.findViewById(R.id.llNoData).getVisibility());
        View row = list.getLayoutManager().findViewByPosition(0);
        // The unpaid Alipay order is listed as failed, with its points shown as "+75可能点" and its
        // price as "-68元".
        assertEquals("失败", text(row, R.id.tvStatus));
        assertEquals("68可能点", text(row, R.id.tvRecord));
        assertEquals("+75可能点", text(row, R.id.tvKenengPoints));
        assertEquals("-68元", text(row, R.id.tvPrice));
    }

    /** The shown dialog's positive button, as the user taps it. */
    private static void tapPositive(String message) {
        // Matches an AlertDialog that is showing and whose message starts with the given prefix,
        // keeping the last match. On timeout the assertTrue fails with the prefix as its message.
        Dialog[] shown = new Dialog[1];
        assertTrue(message, AppHost.idleUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView text = d.findViewById(android.R.id.message);
                if (d instanceof AlertDialog && d.isShowing() && text != null && text.getText().toString().startsWith(message)) shown[0] = d;
            }
            return shown[0] != null;
        }, 5_000));
        ((AlertDialog) shown[0]).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs what the click posts, such as the next dialog or a started Activity, before
        // the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void albumPurchaseWithPointsShortOpensThePriceList() {
        // 10 points is less than the 25 that unlocking costs.
        server.addPoints(USER, 10);
        // The purchase count is taken before the attempt, so the refusal can be shown to add no
        // purchase.
        int purchases = server.snapshot().getJSONArray("purchases").size();
        Intent intent = new Intent().putExtra("album_id", "65a0f1c2000000000000f003");
        AlbumDetailActivity album = Robolectric.buildActivity(AlbumDetailActivity.class, intent).setup().get();
        TextView unlock = album.findViewById(R.id.tvPurchaseAlbum);
        // The unlock label appears once the album details load, and it carries the 25 point cost.
        assertTrue(AppHost.idleUntil(() -> unlock.getText().toString().equals("25可能点解锁专辑"), 5_000));

        unlock.performClick();
        tapPositive("购买专辑需要消耗25可能点");
        // Confirming the cost leads to the not-enough-points dialog. Its positive button opens the
        // price list.
        tapPositive("可能点不足");
        started(album, ProductPricesListActivity.class);
        // The balance stays at 10 and no purchase is recorded.
        assertEquals(10, balance());
        assertEquals(purchases, server.snapshot().getJSONArray("purchases").size());
    }

    @Test
    public void noChannelPaysNothingAndAnUnpaidResultNeverAddsPointsOrMarksPaid() {
        // The 40 points credited here must be the balance after both failed payments.
        server.addPoints(USER, 40);
        CreateNewOrderActivity order = Robolectric.buildActivity(CreateNewOrderActivity.class, orderScreen()).setup().get();
        order.findViewById(R.id.btnCharge).performClick();
        assertTrue(toastShown("请选择一个支付方式！"));
        // With no channel chosen, the order's pay_channel stays null.
        assertNull(onlyOrder().getString("pay_channel"));

        // the screen stays for another try: Alipay, then WeChat, on the same order
        order.findViewById(R.id.ivAliPay).performClick();
        order.findViewById(R.id.btnCharge).performClick();
        assertTrue(toastShown("支付宝不可用，订单未支付"));
        order.findViewById(R.id.ivWeixinPay).performClick();
        order.findViewById(R.id.btnCharge).performClick();
        assertTrue(toastShown("无法初始化支付平台"));
        assertNull(shadowOf(order).getNextStartedActivity());
        // Neither failure changes the balance or opens a screen.
        assertEquals(40, balance());
        BaseNewResponse orders = AppHost.call(ServiceFactory.getSecureService(ApiService.class).getUserOrders()).values().get(0);
        // The first entry from getUserOrders is this test's only order, and it still has
        // benefits_added false.
        assertFalse(JSON.parseArray(orders.getData()).getJSONObject(0).getBooleanValue("benefits_added"));
    }
}
