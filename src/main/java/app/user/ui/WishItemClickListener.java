/*
 * Opens the detail screen for a tapped wish. The row's JSON item is read from the bound adapter's
 * albums at the current position, and its id is taken from album_info._id.$id. Items whose type is
 * "album" open AlbumDetailActivity. Other items open PackageDetailActivity when
 * album_info.collection_type equals the course-package label, and CollectionDetailActivity
 * otherwise.
 */
package app.user.ui;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.module.collect.CollectionDetailActivity;
import com.lormevio.keneng.module.package_.PackageDetailActivity;
import com.lormevio.keneng.module.songs.AlbumDetailActivity;
import com.lormevio.keneng.module.user.MyWishActivity;
import d.b.b.Intrinsics;

public final class WishItemClickListener implements View.OnClickListener {
	public final MyWishActivity.WishAdapter.WishViewHolder holder;
	public final View itemView;

	@Override
	public final void onClick(View view) {
		MyWishActivity.WishAdapter.WishViewHolder holder = this.holder;
		JSONObject jSONObject = ((MyWishActivity.WishAdapter) holder.getBindingAdapter()).getAlbums().getJSONObject(holder.getAdapterPosition());
		String string = jSONObject.getString("type");
		String string2 = jSONObject.getJSONObject("album_info").getJSONObject("_id").getString("$id");
		// For example, an item with type "album" goes to AlbumDetailActivity whatever its
		// collection_type says; only items that are not albums reach the collection_type check.
		if (string.equals("album")) {
			AlbumDetailActivity.Launcher launcher = AlbumDetailActivity.Launcher;
			// The context comes from the row view captured at construction, not from the clicked
			// view passed to onClick.
			Context context = this.itemView.getContext();
			Intrinsics.a(context, "itemView.context");
			Intrinsics.a(string2, "id");
			launcher.start(context, string2);
			return;
		}
		if (jSONObject.getJSONObject("album_info").getString("collection_type").equals("课程包")) {
			Context context2 = this.itemView.getContext();
			Intrinsics.a(context2, "itemView.context");
			Intrinsics.a(string2, "id");
			PackageDetailActivity.start(context2, string2);
			return;
		}
		Context context3 = this.itemView.getContext();
		Intrinsics.a(context3, "itemView.context");
		Intrinsics.a(string2, "id");
		CollectionDetailActivity.start(context3, string2);
	}

	public WishItemClickListener(MyWishActivity.WishAdapter.WishViewHolder wishViewHolder, View view) {
		this.holder = wishViewHolder;
		this.itemView = view;
	}
}
