/*
 * Receives the refresh layout's callback for the progress list and, once the layout argument is
 * known to be non-null, passes control to ProgressActivity.refresh.
 */
package app.user.ui;

import com.lormevio.keneng.module.user.ProgressActivity;
import d.b.b.Intrinsics;

public final class ProgressRefreshListener implements b.h.a.a.e.d_2 {
	public final ProgressActivity activity;

	@Override
	public final void a( b.h.a.a.a.i_2 refreshLayout) {
		if (refreshLayout == null) {
			Intrinsics.a("it");
			throw null;
		}
		// Pull-to-refresh reloads through refresh, with no create-time key.
		activity.refresh();
	}

	public ProgressRefreshListener(ProgressActivity progressActivity) {
		this.activity = progressActivity;
	}
}
