/*
 * Positive-button handler for a confirmation dialog. It passes the stored key and value to the
 * detail page's addPurchase, then dismisses the dialog if one was given.
 */
package app.packagedetail2;

import android.content.DialogInterface;

import com.lormevio.keneng.module.package_.PackageDetailActivity;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    public final PackageDetailActivity activity;
    public final String key;
    public final String value;

    public ConfirmDialogListener(PackageDetailActivity activity, String key, String value) {
        this.activity = activity;
        this.key = key;
        this.value = value;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The purchase starts before the dismiss, so it runs even when dialog is null.
        activity.addPurchase(key, value);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
