/*
 * Opens the detail screen for a tapped purchased item. It reads purchase_type and content_id from
 * the album JSON at the holder's adapter position. "album" opens the album detail screen.
 * "collection" opens the package detail screen when collection_type is "课程包", and otherwise the
 * collection detail screen with type "customerUrl". Any other purchase type does nothing.
 */
package app.collect.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.module.collect.CollectionDetailActivity;
import com.lormevio.keneng.module.package_.PackageDetailActivity;
import com.lormevio.keneng.module.songs.AlbumDetailActivity;

public final class PurchaseItemClickListener implements View.OnClickListener {

    public final PurchasedAlbumFragment.AlbumAdapter.AlbumViewHolder viewHolder;

    public final View itemView;

    public PurchaseItemClickListener(PurchasedAlbumFragment.AlbumAdapter.AlbumViewHolder albumViewHolder, View view) {
        this.viewHolder = albumViewHolder;
        this.itemView = view;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        JSONObject jSONObject = this.viewHolder.adapter.getAlbums().getJSONObject(this.viewHolder.getAdapterPosition());
        String string = jSONObject.getString("purchase_type");
        String string2 = jSONObject.getString("content_id");
        if (string.equals("album")) {
            // content_id is the id passed on every route.
            AlbumDetailActivity.Launcher.start(this.itemView.getContext(), string2);
        } else if (string.equals("collection")) {
            if (jSONObject.getString("collection_type").equals("课程包")) {
                Context context = this.itemView.getContext();
                PackageDetailActivity.start(context, string2);
                return;
            }
            Intent intent = new Intent(this.itemView.getContext(), CollectionDetailActivity.class);
            intent.putExtra("type", "customerUrl");
            intent.putExtra("id", string2);
            // This route starts from the adapter's fragment, while the other two start from the
            // item view's context.
            this.viewHolder.adapter.fragment.startActivity(intent);
        }
    }
}
