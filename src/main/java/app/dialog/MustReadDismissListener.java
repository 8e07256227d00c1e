/*
 * Click listener that turns off the stored must-read flag in the data manager singleton and then
 * dismisses its dialog, so the flag is cleared even when only the dialog closes.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

import app.update.LormevioDataManager;

public final class MustReadDismissListener implements View.OnClickListener {
    public final Dialog dialog;

    public MustReadDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        LormevioDataManager.Companion.getGetInstance().setShowKenengMustRead(false);
        this.dialog.dismiss();
    }
}
