/*
 * Drives the PIN-request countdown on LoginActivity. Each tick writes the remaining whole seconds
 * into tvGetPin, and when time runs out LoginActivity.resetPinButton restores the button.
 */
package login.callback;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.lormevio.keneng.R;
import com.lormevio.keneng.module.login.LoginActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PinCountDownTimer extends CountDownTimer {

	@Override
	public void onFinish() {
		LoginActivity.resetPinButton(activity);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		TextView textView = (TextView) activity.findCachedView(R.id.tvGetPin);
		Intrinsics.checkExpressionValueIsNotNull(textView, "tvGetPin");
		// Integer division truncates, so 59,500 ms left shows "59秒" and 999 ms shows "0秒".
		textView.setText("" + millisUntilFinished / 1000 + "秒");
	}

	public final LoginActivity activity;

	public PinCountDownTimer(LoginActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}
}
