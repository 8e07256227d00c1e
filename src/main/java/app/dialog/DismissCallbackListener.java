/*
 * Adapts a DismissableCallback to DialogInterface.OnDismissListener, so dismissing the dialog it
 * is set on calls the callback's onDismiss; the dialog interface argument is ignored.
 */
package app.dialog;

import android.content.DialogInterface;

import app.update.callback.DismissableCallback;

public final class DismissCallbackListener implements DialogInterface.OnDismissListener {
    public final DismissableCallback callback;

    public DismissCallbackListener(DismissableCallback dismissableCallback) {
        this.callback = dismissableCallback;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.callback.onDismiss();
    }
}
