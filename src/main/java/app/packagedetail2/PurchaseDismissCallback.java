/*
 * Runs when the purchase success dialog closes and asks the detail page to load the songs of the
 * purchased package, whose id it reads from the PurchaseCallback that created it.
 */
package app.packagedetail2;

import app.update.callback.DismissableCallback;

import com.lormevio.keneng.module.package_.PackageDetailActivity;

public final class PurchaseDismissCallback extends DismissableCallback.NoOpDismissableCallback {
    public final PurchaseCallback purchase;

    public PurchaseDismissCallback(PurchaseCallback purchase) {
        super();
        this.purchase = purchase;
    }

    @Override
    public void onDismiss() {
        purchase.activity.requestAlbumSong(purchase.packageId);

    }
}
