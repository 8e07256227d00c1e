/*
 * Opens collection detail for a tapped collection list row by building the intent directly, with
 * the row's _id.$id as the id extra and customerUrl as the type.
 */
package app.home.listeners.item;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.module.collect.CollectionDetailActivity;
import com.lormevio.keneng.module.home.widget.impl.CollectionListPageViewImpl;

public final class CollectionItemClickListener implements View.OnClickListener {

  public final CollectionListPageViewImpl.CollectionListAdapter.CollectionListViewHolder holder;

  public CollectionItemClickListener(CollectionListPageViewImpl.CollectionListAdapter.CollectionListViewHolder holder) {
    this.holder = holder;
  }

  @Override public final void onClick(View outter) {
    // The row is fetched by adapter position at tap time, so it follows the adapter's current
    // order; item and _id must both be present for the chained getters.
    JSONObject item = holder.collectionListAdapter.items.getJSONObject(holder.getAdapterPosition());
    Intent intent = new Intent(holder.collectionListAdapter.pageView.getContext(), CollectionDetailActivity.class);
    intent.putExtra("type", "customerUrl");
    intent.putExtra("id", item.getJSONObject("_id").getString("$id"));
    holder.collectionListAdapter.pageView.getContext().startActivity(intent);
  }
}
