/*
 * Dialog button handler that only dismisses the dialog and does nothing when the dialog passed in
 * is null.
 */
package app.packagedetail2;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
