/*
 * Opens CollectionDetailActivity for the collection the user taps in the collection list.
 */
package app.collect;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.module.collect.CollectionDetailActivity;
import com.lormevio.keneng.module.collect.CollectionListActivity;

public final class CollectionItemClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        // The tapped row is taken at its current adapter position in the collections array.
        JSONObject collection = this.holder.adapter.collections.getJSONObject(this.holder.getAdapterPosition());
        Intent intent = new Intent(this.holder.adapter.activity, CollectionDetailActivity.class);
        // The detail screen gets the "type" extra set to "customerUrl" and the "id" extra set to
        // the collection's "_id"."$id" string.
        intent.putExtra("type", "customerUrl");
        intent.putExtra("id", collection.getJSONObject("_id").getString("$id"));
        this.holder.adapter.activity.startActivity(intent);
    }

    public CollectionItemClickListener(CollectionListActivity.CollectionAdapter.CollectionViewHolder holder) {
        super();
        this.holder = holder;
    }

    public final CollectionListActivity.CollectionAdapter.CollectionViewHolder holder;
}
