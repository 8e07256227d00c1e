/*
 * Runs when the purchase-success dialog closes and calls the detail activity's payCollection with
 * the name the purchase callback was built with.
 */
package app.collect;

import com.lormevio.keneng.module.collect.CollectionDetailActivity;

import app.update.callback.DismissableCallback;

public final class UnlockDismissListener extends DismissableCallback.NoOpDismissableCallback {
    public final PurchaseCallback callback;

    public UnlockDismissListener(PurchaseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss() {
        callback.activity.payCollection(callback.name);
    }
}
