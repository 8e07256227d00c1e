/*
 * When a dialog on WelcomeUserActivity is dismissed, the user is sent home through
 * goToHomeFromStatic, whatever way the dialog was closed.
 */
package login.callback;

import android.content.DialogInterface;

import com.lormevio.keneng.module.login.WelcomeUserActivity;

public final class WelcomeDismissListener implements DialogInterface.OnDismissListener {

	@Override
	public final void onDismiss(DialogInterface it) {
		WelcomeUserActivity.goToHomeFromStatic(this.activity);
	}

	public final WelcomeUserActivity activity;

	public WelcomeDismissListener(WelcomeUserActivity activity) {
		this.activity = activity;
	}
}
