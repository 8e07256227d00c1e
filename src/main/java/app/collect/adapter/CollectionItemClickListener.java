/*
 * Opens the detail page for a tapped item in the package search list. The item's JSON comes from
 * the adapter's data at the holder's current adapter position. Items whose collection_type is
 * "课程包" go to the package detail screen, and all others go to the collection detail screen with
 * type "customerUrl". Both routes pass the id found at _id.$id.
 */
package app.collect.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.module.collect.CollectionDetailActivity;
import com.lormevio.keneng.module.package_.PackageDetailActivity;

public final class CollectionItemClickListener implements View.OnClickListener {

    public final SearchPackageFragment.PackageAdapter.PackageViewHolder viewHolder;

    public CollectionItemClickListener(SearchPackageFragment.PackageAdapter.PackageViewHolder packageViewHolder) {
        this.viewHolder = packageViewHolder;
    }

    @Override
    public final void onClick(View v) {
        JSONObject json = this.viewHolder.adapter.data.getJSONObject(this.viewHolder.getAdapterPosition());
        if (json.getString("collection_type").equals("课程包")) {
            Context context = this.viewHolder.adapter.fragment.getContext();
            String string = json.getJSONObject("_id").getString("$id");
            PackageDetailActivity.start(context, string);
            return;
        }
        Context context2 = this.viewHolder.adapter.fragment.getContext();
        // The id extra is read from the nested _id object, the same path the package route uses.
        Intent intent = new Intent(context2, CollectionDetailActivity.class);
        intent.putExtra("type", "customerUrl");
        intent.putExtra("id", json.getJSONObject("_id").getString("$id"));
        Context context3 = this.viewHolder.adapter.fragment.getContext();
        context3.startActivity(intent);
    }
}
