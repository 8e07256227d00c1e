package app.dialog;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Dismisses the held AlertDialog on any click and ignores the clicked view.
 */
public final class SheetDismissListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public SheetDismissListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
