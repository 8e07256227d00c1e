/*
 * Dialog button handler that records a purchase for one collection and section type, then
 * dismisses the dialog.
 */
package app.collect;

import android.content.DialogInterface;

import com.lormevio.keneng.module.collect.CollectionDetailActivity;

public final class CollectionConfirmListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The purchase record is added before the dismissal. It is added even when the dialog
        // passed in is null, because only the dismissal is guarded.
        this.activity.addPurchaseRecord(this.collectionId, this.sectionType);
        if (dialog != null) {
            dialog.dismiss();
        }

    }

    public CollectionConfirmListener(CollectionDetailActivity activity, String collectionId, String sectionType) {
        super();
        this.activity = activity;
        this.collectionId = collectionId;
        this.sectionType = sectionType;
    }

    public final CollectionDetailActivity activity;
    public final String collectionId;
    public final String sectionType;
}
