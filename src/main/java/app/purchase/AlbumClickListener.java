/*
 * Opens the album detail screen when a purchased-album row is tapped. The listener holds the row's
 * view holder. At click time it reads the holder's current adapter position, takes that item from
 * the adapter's items array, and passes the item's _id.$id string to
 * AlbumDetailActivity.Launcher.start, using the context of the fragment that owns the adapter.
 */
package app.purchase;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.module.songs.AlbumDetailActivity;

import d.b.b.Intrinsics;

public final class AlbumClickListener implements View.OnClickListener {

    public final PurchaseListFragment.PurchaseAdapter.PurchaseViewHolder holder;

    @Override
    public final void onClick(View view) {
        PurchaseListFragment.PurchaseAdapter.PurchaseViewHolder holder = this.holder;
        // The position is read when the tap happens, not when the row was bound, so the id matches
        // the item the row shows now.
        JSONObject json = holder.getAdapter().items.getJSONObject(holder.getAdapterPosition());

        AlbumDetailActivity.Launcher launcher = AlbumDetailActivity.Launcher;

        Context context = this.holder.getAdapter().getFragment().getContext();
        if (context == null) {
            Intrinsics.a();
            throw null;
        }
        Intrinsics.a(context, "context!!");

        String string = json.getJSONObject("_id").getString("$id");
        Intrinsics.a(string, "json.getJSONObject(\"_id\").getString(\"\\$id\")");

        launcher.start(context, string);
    }

    public AlbumClickListener(PurchaseListFragment.PurchaseAdapter.PurchaseViewHolder holder) {
        this.holder = holder;
    }
}
