/*
 * Dialog button handler that only dismisses the dialog it is given, and skips a null dialog.
 */
package app.collect;

import android.content.DialogInterface;

public final class DismissDialogClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }

    }
}
