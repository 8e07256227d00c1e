/*
 * Handles pull-to-refresh for PurchaseListFragment by calling loadFirstPageFrom. That asks again
 * for the first page from the current time in mode 0, so showPage replaces the list.
 */
package app.purchase;

import b.h.a.a.a.i_2;
import b.h.a.a.e.d_2;
import d.b.b.Intrinsics;

public final class PurchaseRefreshListener implements d_2 {

    public final PurchaseListFragment fragment;

    @Override
    public final void a(i_2 it) {
        if (it == null) {
            Intrinsics.a("it");
            throw null;
        }
        PurchaseListFragment.loadFirstPageFrom(fragment);
    }

    public PurchaseRefreshListener(PurchaseListFragment fragment) {
        this.fragment = fragment;
    }
}
