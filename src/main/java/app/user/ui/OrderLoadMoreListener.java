/*
 * Listener whose a callback asks MyOrderListActivity to request the latest orders, ignoring the
 * layout passed in.
 */
package app.user.ui;

import com.lormevio.keneng.module.user.MyOrderListActivity;

import b.h.a.a.a.i_2;
import b.h.a.a.e.d_2;

public final class OrderLoadMoreListener implements d_2 {
    public final MyOrderListActivity activity;

    public OrderLoadMoreListener(MyOrderListActivity myOrderListActivity) {
        this.activity = myOrderListActivity;
    }

    @Override
    public final void a(i_2 refreshLayout) {
        this.activity.requestLatestOrders();
    }
}
