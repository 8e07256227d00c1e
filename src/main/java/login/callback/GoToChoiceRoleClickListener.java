/*
 * Click handler on the waiting screen that opens ChoiceRoleActivity and then closes the waiting
 * screen.
 */
package login.callback;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lormevio.keneng.module.login.ChoiceRoleActivity;
import com.lormevio.keneng.module.login.WaitForLoginActivity;

public final class GoToChoiceRoleClickListener implements View.OnClickListener {

	@Override
	public final void onClick(View v) {
		WaitForLoginActivity current = this.activity;
		Activity context = this.activity;
		current.startActivity(new Intent(context, ChoiceRoleActivity.class));
		// Finishing after startActivity takes the waiting screen off the back stack, so Back from
		// role choice does not return to it.
		this.activity.finish();
	}

	public final WaitForLoginActivity activity;

	public GoToChoiceRoleClickListener(WaitForLoginActivity activity) {
		super();
		this.activity = activity;
	}
}
