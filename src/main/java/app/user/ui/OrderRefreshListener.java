/*
 * Listener whose b callback asks MyOrderListActivity for more data, keyed by the create time
 * stored after its last load, with 1 as the load type.
 */
package app.user.ui;

import com.lormevio.keneng.module.user.MyOrderListActivity;

import b.h.a.a.a.i_2;
import b.h.a.a.e.b_2;

public final class OrderRefreshListener implements b_2 {
    public final MyOrderListActivity activity;

    public OrderRefreshListener(MyOrderListActivity myOrderListActivity) {
        this.activity = myOrderListActivity;
    }

    @Override
    public final void b(i_2 refreshLayout) {
        String lastCreateTime = this.activity.getLastCreateTime();
        // When the activity holds no create time, no request is made.
        if (lastCreateTime != null) {
            this.activity.requestMyAlbums(lastCreateTime, 1);
        }
    }
}
