/*
 * Listener whose b callback asks MyAlbumPurchaseListActivity for more purchases, keyed by the
 * create time the activity stored after its last load, with 1 as the load type.
 */
package app.user.ui;

import com.lormevio.keneng.module.user.MyAlbumPurchaseListActivity;

import b.h.a.a.a.i_2;
import b.h.a.a.e.b_2;

public final class AlbumPurchaseRefreshListener implements b_2 {
    public final MyAlbumPurchaseListActivity activity;

    public AlbumPurchaseRefreshListener(MyAlbumPurchaseListActivity myAlbumPurchaseListActivity) {
        this.activity = myAlbumPurchaseListActivity;
    }

    @Override
    public final void b(i_2 refreshLayout) {
        String lastCreateTime = this.activity.getLastCreateTime();
        // When the activity holds no create time, no request is made.
        if (lastCreateTime != null) {
            this.activity.fetchPurchases(lastCreateTime, 1);
        }
    }
}
