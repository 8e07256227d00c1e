/*
 * Opens collection detail for a tapped package row through CollectionDetailActivity.start, taking
 * the id from _id.$id of the row at the holder's current adapter position.
 */
package app.home.listeners.item;

import android.content.Context;
import android.view.View;

import com.lormevio.keneng.module.collect.CollectionDetailActivity;
import com.lormevio.keneng.module.home.widget.impl.CollectionPackageViewImpl;

public final class CollectionPackageClickListener implements View.OnClickListener {

  public final CollectionPackageViewImpl.PackageAdapter.PackageViewHolder holder;

  public CollectionPackageClickListener(CollectionPackageViewImpl.PackageAdapter.PackageViewHolder holder) {
    this.holder = holder;
  }

  @Override public final void onClick(View view) {
    String collectionId = holder.packageAdapter.items.getJSONObject(holder.getAdapterPosition())
        .getJSONObject("_id").getString("$id");

    Context context = holder.packageAdapter.pageView.getContext();
    // Unlike the intents built by hand elsewhere in this package, no type extra is set here; start
    // receives only the context and the id.
    CollectionDetailActivity.start(context, collectionId);
  }
}
