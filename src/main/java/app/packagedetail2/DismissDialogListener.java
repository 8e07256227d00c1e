/*
 * Dialog button handler that dismisses the dialog whichever button was pressed and skips a null
 * dialog.
 */
package app.packagedetail2;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
