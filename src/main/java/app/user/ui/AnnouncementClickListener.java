/*
 * Opens a tapped announcement in WebViewActivity. The row's JSON item is found through the
 * holder's bound adapter and current position. Only items with a non-empty url_link open a page,
 * and the page is titled with the item's name, or with an empty string when the name is missing.
 */
package app.user.ui;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.module.user.AnnouncementListActivity;
import com.lormevio.keneng.module.webview.WebViewActivity;
import d.b.b.Intrinsics;

public final class AnnouncementClickListener implements View.OnClickListener {
	public final AnnouncementListActivity.MessageAdapter.MessageViewHolder holder;

	@Override
	public final void onClick(View view) {
		// The position is read when the click happens, so the item matches where the row sits now,
		// not where it was first bound.
		JSONObject jSONObject = ((AnnouncementListActivity.MessageAdapter) holder.getBindingAdapter()).items.getJSONObject(holder.getAdapterPosition());
		String string = jSONObject.getString("url_link");
		if (!TextUtils.isEmpty(string)) {
			String string2 = jSONObject.getString("name");
			if (TextUtils.isEmpty(string2)) {
				string2 = "";
			}
			// The view's context is cast to AnnouncementListActivity, so the row must be inflated
			// with that activity as its context.
			AnnouncementListActivity activity = (AnnouncementListActivity) view.getContext();
			if (string2 == null) {
				Intrinsics.a();
				throw null;
			} else if (string != null) {
				WebViewActivity.start(activity, string2, string);
			} else {
				Intrinsics.a();
				throw null;
			}
		}
	}

	public AnnouncementClickListener(AnnouncementListActivity.MessageAdapter.MessageViewHolder messageViewHolder) {
		this.holder = messageViewHolder;
	}
}
