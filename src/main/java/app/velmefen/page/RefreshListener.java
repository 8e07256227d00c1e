/*
 * Handles pull-to-refresh for ExpRecordFragment by calling its static reload with the held
 * fragment, once the null check on the argument passes.
 */
package app.velmefen.page;

import b.h.a.a.a.i_2;
import b.h.a.a.e.d_2;
import d.b.b.Intrinsics;

public final class RefreshListener implements d_2 {

    public final ExpRecordFragment fragment;

    @Override
    public final void a(i_2 it) {
        if (it == null) {
            Intrinsics.a("it");
            throw null;
        }

        ExpRecordFragment.reload(fragment);
    }

    public RefreshListener(ExpRecordFragment fragment) {
        this.fragment = fragment;
    }
}
