/*
 * Continues a LoginButtonListener's login from its parent-login hint. Confirmation (onSuccess)
 * sends the request to the listener's url with a SilentResponseCallback, dismisses the listener's
 * dialog and opens the exchange-role code dialog with its callback. onStart only dismisses that
 * dialog, and onDismiss does nothing.
 */
package app.dialog;

import app.update.callback.DismissableCallback;

public final class LoginOptionCallback implements DismissableCallback {
    public final LoginButtonListener owner;

    public LoginOptionCallback(LoginButtonListener loginButtonListener) {
        this.owner = loginButtonListener;
    }

    @Override
    public void onStart() {
        this.owner.dialog.dismiss();
    }

    @Override
    public void onSuccess(Object obj) {
        DialogHelper dialogHelper = DialogHelper.INSTANCE;
        LoginButtonListener loginButtonListener = this.owner;
        dialogHelper.sendRequest(loginButtonListener.activity, loginButtonListener.url, new SilentResponseCallback(this, this.owner.activity, false, true));
        this.owner.dialog.dismiss();
        dialogHelper = DialogHelper.INSTANCE;
        loginButtonListener = this.owner;
        dialogHelper.showExchangeRoleCode(loginButtonListener.activity, loginButtonListener.callback);
    }

    @Override
    public void onDismiss() {
    }
}
