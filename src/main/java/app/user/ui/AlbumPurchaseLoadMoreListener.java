/*
 * Listener whose a callback asks MyAlbumPurchaseListActivity to reload the first page, using
 * nothing from the layout it is given.
 */
package app.user.ui;

import com.lormevio.keneng.module.user.MyAlbumPurchaseListActivity;

import b.h.a.a.a.i_2;
import b.h.a.a.e.d_2;

public final class AlbumPurchaseLoadMoreListener implements d_2 {
    public final MyAlbumPurchaseListActivity activity;

    public AlbumPurchaseLoadMoreListener(MyAlbumPurchaseListActivity myAlbumPurchaseListActivity) {
        this.activity = myAlbumPurchaseListActivity;
    }

    @Override
    public final void a(i_2 refreshLayout) {
        this.activity.reloadFirstPage();
    }
}
