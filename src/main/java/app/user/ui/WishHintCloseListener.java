/*
 * Closing the wish hint records the choice through setShowWishHint(false) on the
 * LormevioDataManager instance and hides llHint right away. The stored flag is the part that
 * outlasts this screen, and the visibility change covers the current view.
 */
package app.user.ui;

import android.view.View;
import android.widget.LinearLayout;

import app.update.LormevioDataManager;
import com.lormevio.keneng.R;
import com.lormevio.keneng.module.user.MyWishActivity;
import d.b.b.Intrinsics;

public final class WishHintCloseListener implements View.OnClickListener {
	public final MyWishActivity activity;

	@Override
	public final void onClick(View view) {
		LormevioDataManager.Companion.getGetInstance().setShowWishHint(false);
		LinearLayout linearLayout = (LinearLayout) this.activity.findCachedView(R.id.llHint);
		Intrinsics.a(linearLayout, "llHint");
		linearLayout.setVisibility(View.GONE);
	}

	public WishHintCloseListener(MyWishActivity myWishActivity) {
		this.activity = myWishActivity;
	}
}
