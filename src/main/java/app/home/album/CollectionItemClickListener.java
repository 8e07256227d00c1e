/*
 * Sends a tap on an album-list row to one of three detail screens. The listener holds the row's
 * holder and item view. On click it reads the row's JSON record from the holder's adapter and
 * branches on its type. A "collection" record opens the package page or the collection page,
 * decided by the nested collection_type. Every other type opens the album page, and all three
 * screens receive the record's album_id.
 */
package app.home.album;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.module.collect.CollectionDetailActivity;
import com.lormevio.keneng.module.package_.PackageDetailActivity;
import com.lormevio.keneng.module.songs.AlbumDetailActivity;

import d.b.b.Intrinsics;

public final class CollectionItemClickListener implements View.OnClickListener {
   public final AlbumListAdapter.AlbumViewHolder holder;
   public final View view;

   @Override
   public final void onClick(View v) {
      // The record is looked up at tap time through the holder's bound adapter and current adapter
      // position, so a row that moved since binding still resolves to its present record.
      JSONObject item = ((AlbumListAdapter) this.holder.getBindingAdapter()).getArray().getJSONObject(this.holder.getAdapterPosition());
      String type = item.getString("type");
      String albumId = item.getString("album_id");
      // Each record must carry a type string; the match is exact and case-sensitive, so only the
      // literal "collection" takes this branch.
      if (type.equals("collection")) {
         // course-package collections open the package page, other collections the collection page
         boolean isPackage = item.getJSONObject("album_info").getString("collection_type").equals("课程包");
         if (isPackage) {
            Context context = this.view.getContext();
            Intrinsics.a(context, "itemView.context");
            Intrinsics.a(albumId, "album_id");
            PackageDetailActivity.start(context, albumId);
         } else {
            Context context = this.view.getContext();
            Intrinsics.a(context, "itemView.context");
            Intrinsics.a(albumId, "album_id");
            CollectionDetailActivity.start(context, albumId);
         }
      } else {
         AlbumDetailActivity.Launcher launcher = AlbumDetailActivity.Launcher;
         Context context = this.view.getContext();
         Intrinsics.a(context, "itemView.context");
         Intrinsics.a(albumId, "album_id");
         launcher.start(context, albumId);
      }
   }

   public CollectionItemClickListener(AlbumListAdapter.AlbumViewHolder holder, View view) {
      this.holder = holder;
      this.view = view;
   }
}
