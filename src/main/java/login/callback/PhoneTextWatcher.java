/*
 * Watches the phone field on LoginActivity. Once the text is exactly 11 characters, it tells the
 * activity through setPinLoading(true) and gives the login button the selected background. Any
 * other length reverses both.
 */
package login.callback;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import com.lormevio.keneng.module.login.LoginActivity;
import com.wuyuan.keneng.R;

public final class PhoneTextWatcher implements TextWatcher {

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	public final LoginActivity activity;

	public PhoneTextWatcher(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Only the length is checked, not the characters. A null Editable takes the else branch.
		if (s != null && s.length() == 11) {
			LoginActivity.setPinLoading(activity, true);
			Button button = (Button) activity.findCachedView(com.lormevio.keneng.R.id.btnLogin);
			button.setBackgroundResource(R.drawable.btn_login_selected);
		} else {
			LoginActivity.setPinLoading(activity, false);
			Button button = (Button) activity.findCachedView(com.lormevio.keneng.R.id.btnLogin);
			button.setBackgroundResource(R.drawable.btn_login);
		}
	}
}
