package app.dialog;

import android.view.View;

import a.b.a.h_2;

/**
 * Dismisses the held h_2 on any click and ignores the clicked view.
 */
public final class SheetDismissListener implements View.OnClickListener {
    public final h_2 dialog;

    public SheetDismissListener(h_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
