/*
 * Implements d_2 for CollectionPurchasedFragment. A non-null argument leads to
 * loadPurchasedCollections on the held fragment. A null one ends at Intrinsics.a and then throw
 * null, so nothing is loaded.
 */
package app.purchase;

import b.h.a.a.a.i_2;
import b.h.a.a.e.d_2;
import d.b.b.Intrinsics;

public final class CollectionRefreshListener implements d_2 {

    public final CollectionPurchasedFragment fragment;

    @Override
    public final void a(i_2 it) {
        if (it == null) {
            Intrinsics.a("it");
            throw null;
        }
        // Pull-to-refresh reloads the whole collection list through loadPurchasedCollections.
        fragment.loadPurchasedCollections();
    }

    public CollectionRefreshListener(CollectionPurchasedFragment fragment) {
        this.fragment = fragment;
    }
}
