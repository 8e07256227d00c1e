/*
 * Sends a tap on a purchased-collection row to one of two detail screens. At click time it reads
 * the row's current item from the adapter's collections array and checks its collection_type. The
 * value 课程包 goes to PackageDetailActivity.start with the item's _id.$id. Any other value builds an
 * Intent for CollectionDetailActivity that carries that id and a fixed type extra. Both paths take
 * their context from the fragment that owns the adapter.
 */
package app.purchase;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.module.collect.CollectionDetailActivity;
import com.lormevio.keneng.module.package_.PackageDetailActivity;

import d.b.b.Intrinsics;

public final class CollectionClickListener implements View.OnClickListener {

    public final CollectionPurchasedFragment.PurchasedCollectionAdapter.PurchasedCollectionViewHolder holder;

    @Override
    public final void onClick(View view) {
        JSONObject json = this.holder.getAdapter().collections.getJSONObject(
                this.holder.getAdapterPosition());
        String string = json.getString("collection_type");
        if (string.equals("课程包")) {
            Context context = this.holder.getAdapter().getFragment().getContext();
            if (context == null) {
                Intrinsics.a();
                throw null;
            }
            Intrinsics.a(context, "context!!");
            String string2 = json.getJSONObject("_id").getString("$id");
            Intrinsics.a(string2, "json.getJSONObject(\"_id\").getString(\"\\$id\")");
            PackageDetailActivity.start(context, string2);
            // The return stops the package case from also building and starting the
            // CollectionDetailActivity intent below.
            return;
        }
        Context context2 = this.holder.getAdapter().getFragment().getContext();
        if (context2 == null) {
            Intrinsics.a();
            throw null;
        }
        Intent intent = new Intent(context2, CollectionDetailActivity.class);
        // Every non-package item is sent with type set to customerUrl and id set to its _id.$id
        // string.
        intent.putExtra("type", "customerUrl");
        intent.putExtra("id", json.getJSONObject("_id").getString("$id"));
        Context context3 = this.holder.getAdapter().getFragment().getContext();
        if (context3 != null) {
            context3.startActivity(intent);
        } else {
            Intrinsics.a();
            throw null;
        }
    }

    public CollectionClickListener(
            CollectionPurchasedFragment.PurchasedCollectionAdapter.PurchasedCollectionViewHolder holder) {
        this.holder = holder;
    }
}
