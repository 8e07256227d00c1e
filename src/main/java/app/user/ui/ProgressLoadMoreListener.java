/*
 * Load-more hook for the progress list. When the activity has a non-null last create time, it
 * calls loadPage with that time and mode 1; when the value is null, nothing is requested.
 */
package app.user.ui;

import com.lormevio.keneng.module.user.ProgressActivity;
import d.b.b.Intrinsics;

public final class ProgressLoadMoreListener implements b.h.a.a.e.b_2 {
	public final ProgressActivity activity;

	@Override
	public final void b(b.h.a.a.a.i_2 refreshLayout) {
		if (refreshLayout == null) {
			Intrinsics.a("it");
			throw null;
		}
		String lastCreateTime = this.activity.getLastCreateTime();
		if (lastCreateTime != null) {
			this.activity.loadPage(lastCreateTime, 1);
		}
	}

	public ProgressLoadMoreListener(ProgressActivity progressActivity) {
		this.activity = progressActivity;
	}
}
