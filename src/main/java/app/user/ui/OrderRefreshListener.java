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
        String lastCreateTime = MyOrderListActivity.getLastCreateTime(this.activity);
        if (lastCreateTime != null) {
            MyOrderListActivity.requestOrdersFor(this.activity, lastCreateTime, 1);
        }
    }
}
