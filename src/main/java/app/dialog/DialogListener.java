/*
 * Callback that works on a LoginButtonListener's activity, dialog, url and callback. Starting
 * closes the dialog, success sends a request and opens the next dialog, and dismissal does
 * nothing.
 */
package app.dialog;

import app.update.callback.DismissableCallback;

public final class DialogListener implements DismissableCallback {
    @Override
    public void onStart() {
        // The dialog is closed as soon as the operation starts, so onSuccess closes it a second
        // time.
        this.params.dialog.dismiss();
    }

    @Override
    public void onSuccess(Object result) {
        // On success it sends the request for params.url, closes the dialog, then shows the
        // role-code dialog.
        DialogHelper.INSTANCE.sendRequest(this.params.activity, this.params.url, new DismissRequestCallback(this, this.params.activity, false, true));
        this.params.dialog.dismiss();
        DialogHelper.INSTANCE.showExchangeRoleCode(this.params.activity, this.params.callback);
    }

    @Override
    public void onDismiss() {
    }

    public final LoginButtonListener params;

    public DialogListener(final LoginButtonListener params) {

        this.params = params;

    }
}
