/*
 * Whichever album row is tapped, opens collection detail for the collectionId that the album
 * adapter holds at that moment, so all rows of one adapter lead to the same collection.
 */
package app.home.listeners.item;

import android.content.Context;
import android.view.View;

import com.lormevio.keneng.module.collect.CollectionDetailActivity;
import com.lormevio.keneng.module.home.widget.impl.CollectionPackageViewImpl;

/**
 * 点击 --->跳转到专辑选集详情
 */
public final class CollectionPackageInfoClickListener implements View.OnClickListener {

  public final CollectionPackageViewImpl.AlbumAdapter.AlbumViewHolder holder;

  public CollectionPackageInfoClickListener(CollectionPackageViewImpl.AlbumAdapter.AlbumViewHolder holder) {
    this.holder = holder;
  }

  @Override public final void onClick(View view) {
    Context context = holder.albumAdapter.pageView.getContext();
    CollectionDetailActivity.start(context, holder.albumAdapter.collectionId);
  }
}
