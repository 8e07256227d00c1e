/*
 * Callback for the kid choice on the role screen. On success it calls
 * ChoiceRoleActivity.navigateTo with the kid role constant from LoginActivity. Its start and
 * dismiss hooks do nothing.
 */
package login.callback;

import app.update.callback.DismissableCallback;

import com.lormevio.keneng.module.login.ChoiceRoleActivity;
import com.lormevio.keneng.module.login.LoginActivity;

public final class KidRoleListener implements DismissableCallback {

	@Override
	public void onStart() {

	}

	@Override
	public void onDismiss() {

	}

	public final ChoiceRoleActivity activity;

	public KidRoleListener(ChoiceRoleActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object result) {
		ChoiceRoleActivity.navigateTo(activity, LoginActivity.Companion.getUSER_ROLE_KID());
	}
}
