/*
 * Handles load-more for ExpRecordFragment. Given a non-null argument, it reads the fragment's
 * lastCreateTime and, when that is non-null, calls ExpRecordFragment.loadPage with it and mode 1.
 * A null cursor means nothing is requested.
 */
package app.velmefen.page;

import b.h.a.a.a.i_2;
import b.h.a.a.e.b_2;
import d.b.b.Intrinsics;

public final class LoadMoreListener implements b_2 {

    public final ExpRecordFragment fragment;

    @Override
    public final void b(i_2 it) {
        if (it == null) {
            Intrinsics.a("it");
            throw null;
        }
        String lastCreateTime = ExpRecordFragment.getLastCreateTime(fragment);
        if (lastCreateTime != null) {
            ExpRecordFragment.loadPage(fragment, lastCreateTime, 1);
        }
    }

    public LoadMoreListener(ExpRecordFragment fragment) {
        this.fragment = fragment;
    }
}
