/*
 * Opens the detail screen for a tapped order row. It reads the row's JSON item from the holder's
 * adapter at the holder's current position, routes on "purchase_type", and uses "content_id" as
 * the id passed to the detail screen.
 */
package app.user.ui;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.module.collect.CollectionDetailActivity;
import com.lormevio.keneng.module.package_.PackageDetailActivity;
import com.lormevio.keneng.module.songs.AlbumDetailActivity;
import com.lormevio.keneng.module.user.MyOrderListActivity;

public final class OrderItemClickListener implements View.OnClickListener {
    public final MyOrderListActivity.OrderAdapter.OrderViewHolder viewHolder;

    public OrderItemClickListener(MyOrderListActivity.OrderAdapter.OrderViewHolder orderViewHolder) {
        this.viewHolder = orderViewHolder;
    }

    @Override
    public final void onClick(View view) {
        // The view's context is cast to MyOrderListActivity, so the row must be inflated with that
        // activity as its context.
        MyOrderListActivity activity = (MyOrderListActivity) view.getContext();
        // The position is read at click time rather than when the listener is built, so it follows
        // rows that have moved.
        JSONObject jSONObject = ((MyOrderListActivity.OrderAdapter) this.viewHolder.getBindingAdapter()).getItems().getJSONObject(this.viewHolder.getAdapterPosition());
        String purchaseType = jSONObject.getString("purchase_type");
        String string = jSONObject.getString("content_id");
        // "album" opens the album detail, "collection" opens either the package or the collection
        // detail, and any other purchase type does nothing.
        if (purchaseType.equals("album")) {
            AlbumDetailActivity.Launcher.start(activity, string);
        } else if (purchaseType.equals("collection")) {
            // A collection whose "collection_type" equals this fixed label goes to the package
            // detail; every other collection goes to the collection detail.
            if ("课程包".equals(jSONObject.getString("collection_type"))) {
                PackageDetailActivity.start(activity, string);
                return;
            }
            CollectionDetailActivity.start(activity, string);
        }
    }
}
