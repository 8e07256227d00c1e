/*
 * Handles the buttons of a dialog. Mode 0 reports success with an empty string and mode 1 calls
 * onStart; both then dismiss the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import app.update.callback.DismissableCallback;

final public class DialogActionClickListener implements View.OnClickListener {
public final int mode;
public final Object owner, dialog;
    public DialogActionClickListener(int mode, Object owner, Object dialog) {
        this.mode = mode;
        this.owner = owner;
        this.dialog = dialog;
    }
    @Override
    final public void onClick(View v) {
        switch (this.mode) {
        // The owner's callback is notified before the dialog is dismissed, in both modes.
        case 0: {
            ((DismissableCallback)this.owner).onSuccess("");
            ((Dialog)this.dialog).dismiss();
            break;
        }
        case 1: {
            ((DismissableCallback)this.owner).onStart();
            ((Dialog)this.dialog).dismiss();
            break;
        }
        // Any other mode throws NullPointerException, because throw null raises one.
        default: throw null;
        }
    }
}
