/*
 * Receives the two choices made in a selection dialog and forwards them, together with the stored
 * packageId, to the detail page's updateContentWeight.
 */
package app.packagedetail2;

import app.update.callback.PairCallback;

import com.lormevio.keneng.module.package_.PackageDetailActivity;

public final class ArrangeSelectListener implements PairCallback {
    public final PackageDetailActivity activity;
    public final String packageId;

    public ArrangeSelectListener(PackageDetailActivity activity, String packageId) {
        this.activity = activity;
        this.packageId = packageId;
    }

    @Override
    public void onResult(String contentWeightSelected, String arrangeTypeSelected) {
        // The reason is always empty and the type is always "collection", so only the two
        // selections vary between calls.
        String reason = "";
        activity.updateContentWeight(packageId, contentWeightSelected, arrangeTypeSelected, "collection", reason);
    }
}
