/*
 * Opens the detail screen of an album tapped inside a collection page. The album id comes from the
 * nested _id object of the row's entry in the adapter's albums array. The tap goes through only
 * when the owning fragment has a bound callback, and that callback's view supplies the launch
 * context. The launch marks the source as a collection and passes whether the collection allows
 * album purchase.
 */
package app.home.collection;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.module.songs.AlbumDetailActivity;

import app.home.HomeActionCallback;
import app.home.listeners.item.CollectionPageClickListener;
import d.b.b.Intrinsics;

public final class CollectionAlbumClickListener implements View.OnClickListener {
   public final CollectionDetailFragment.AlbumAdapter.AlbumViewHolder holder;

   @Override
   public final void onClick(View v) {
      // The id path here is _id then $id, unlike the album_id field that album-list rows read.
      String id = this.holder.getAdapter().albums.getJSONObject(this.holder.getAdapterPosition()).getJSONObject("_id").getString("$id");
      HomeActionCallback action = CollectionDetailFragment.getCallback(this.holder.getAdapter().getFragment());
      // Until bind has given the fragment a callback, a tap does nothing.
      if (action != null) {
         JSONObject collection = CollectionDetailFragment.getDisplayedData(this.holder.getAdapter().getFragment());
         if (collection == null) {
            Intrinsics.a();
            throw null;
         }
         Intrinsics.a(id, "id");
         // The bound callback must be a CollectionPageClickListener for this cast to succeed.
         CollectionPageClickListener listener = (CollectionPageClickListener) action;
         if (collection == null) {
            Intrinsics.a("collection");
            throw null;
         }
         // Purchasable only when the key exists and its value equals "YES" exactly; a missing key
         // gives false without reading the value.
         boolean purchasable = collection.containsKey("collection_purchase_available_album")
                 && collection.getString("collection_purchase_available_album").equals("YES");
         AlbumDetailActivity.Launcher launcher = AlbumDetailActivity.Launcher;
         Context context = listener.view.getContext();
         Intrinsics.a(context, "context");
         launcher.start(context, id, AlbumDetailActivity.Launcher.getFROM_COLLECTION(), purchasable);
      }
   }

   public CollectionAlbumClickListener(CollectionDetailFragment.AlbumAdapter.AlbumViewHolder holder) {
      this.holder = holder;
   }
}
