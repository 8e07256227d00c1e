/*
 * Handles load-more for PurchaseListFragment. Given a non-null argument, it reads the fragment's
 * lastCreateTime and, when that is non-null, requests the page from it in mode 1, so showPage
 * appends the result. Before any non-empty page has loaded, the cursor is null and nothing is
 * requested.
 */
package app.purchase;

import b.h.a.a.a.i_2;
import b.h.a.a.e.b_2;
import d.b.b.Intrinsics;

public final class PurchaseLoadMoreListener implements b_2 {

    public final PurchaseListFragment fragment;

    @Override
    public final void b(i_2 it) {
        if (it == null) {
            Intrinsics.a("it");
            throw null;
        }
        String lastCreateTime = PurchaseListFragment.getLastCreateTime(fragment);
        if (lastCreateTime != null) {
            PurchaseListFragment.requestPageFrom(fragment, lastCreateTime, 1, true);
        }
    }

    public PurchaseLoadMoreListener(PurchaseListFragment fragment) {
        this.fragment = fragment;
    }
}
