/*
 * Click handler for one wish row. It passes the row's bound position and JSON item to
 * MyWishActivity.addWish, taking the activity from the clicked view's context, so that view must
 * belong to MyWishActivity.
 */
package app.user.ui;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.module.user.MyWishActivity;
import d.b.b.Intrinsics;

public final class WishRemoveListener implements View.OnClickListener {
	public final MyWishActivity.WishAdapter adapter;
	public final int position;
	public final JSONObject json;

	@Override
	public final void onClick(View view) {
		MyWishActivity activity = (MyWishActivity) view.getContext();
		int i = position;
		JSONObject jSONObject = json;
		Intrinsics.a(jSONObject, "json");
		activity.addWish(i, jSONObject);
	}

	/**
	 * The position and item are fixed when the listener is built, so they describe the row as it
	 * was bound.
	 */
	public WishRemoveListener( MyWishActivity.WishAdapter wishAdapter, int i, JSONObject jSONObject) {
		this.adapter = wishAdapter;
		this.position = i;
		this.json = jSONObject;
	}
}
