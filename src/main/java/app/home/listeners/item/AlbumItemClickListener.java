/*
 * Opens album detail for a tapped album grid cell. It reads the album id from the item's nested
 * _id.$id field and passes the collection origin together with the page view's purchaseAvailable
 * flag.
 */
package app.home.listeners.item;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.module.home.widget.impl.AlbumGridThreeColumnPageViewImpl;
import com.lormevio.keneng.module.songs.AlbumDetailActivity;

public final class AlbumItemClickListener implements View.OnClickListener {

  public final AlbumGridThreeColumnPageViewImpl.AlbumGridAdapter.AlbumGridViewHolder holder;

  public AlbumItemClickListener(AlbumGridThreeColumnPageViewImpl.AlbumGridAdapter.AlbumGridViewHolder holder) {
    this.holder = holder;
  }

  @Override public final void onClick(View outer) {
    JSONObject item = holder.albumGridAdapter.items.getJSONObject(holder.getAdapterPosition());
    // A null item or a missing _id leads to a null id, which the check below turns into a
    // NullPointerException instead of launching with no id.
    JSONObject idObject = item == null ? null : item.getJSONObject("_id");
    String album_id = idObject == null ? null : idObject.getString("$id");
    if (album_id == null) {
      throw new NullPointerException();
    }
    AlbumDetailActivity.Launcher.start(
        holder.albumGridAdapter.pageView.getContext(), album_id,
        AlbumDetailActivity.Launcher.getFROM_COLLECTION(),
        holder.albumGridAdapter.pageView.purchaseAvailable);
  }
}
