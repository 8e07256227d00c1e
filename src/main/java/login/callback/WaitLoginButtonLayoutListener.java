/*
 * Runs during WaitForLoginActivity's pre-draw pass. It sets the waiting screen's login button
 * params, detaches itself after one run, and returns false to skip the current frame until the
 * relayout.
 */
package login.callback;

import common.util.UiUtils;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;

import com.lormevio.keneng.R;
import com.lormevio.keneng.module.login.WaitForLoginActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * One-shot pre-draw hook that sizes btnLogin on the waiting screen from the values 320 and 56
 * through UiUtils.dpToPx.
 */
public final class WaitLoginButtonLayoutListener implements ViewTreeObserver.OnPreDrawListener {

	@Override
	public boolean onPreDraw() {

		Button button = (Button) activity.findCachedView(R.id.btnLogin);
		// Intrinsics throws at this and each later lookup if btnLogin is not in the waiting
		// screen's layout.
		Intrinsics.checkExpressionValueIsNotNull(button, "btnLogin");
		ViewGroup.LayoutParams params = button.getLayoutParams();
		// The (int) cast drops any fraction, so 480.5 becomes 480.
		params.width = (int) UiUtils.dpToPx(activity, (float) 320);
		params.height = (int) UiUtils.dpToPx(activity, (float) 56);

		Button button1 = (Button) activity.findCachedView(R.id.btnLogin);
		Intrinsics.checkExpressionValueIsNotNull(button1, "btnLogin");
		// Unregistering first keeps the relayout that setLayoutParams triggers from calling this
		// hook again.
		button1.getViewTreeObserver().removeOnPreDrawListener(this);

		Button button2 = (Button) activity.findCachedView(R.id.btnLogin);
		Intrinsics.checkExpressionValueIsNotNull(button2, "btnLogin");
		button2.setLayoutParams(params);

		return false;
	}

	public final WaitForLoginActivity activity;

	public WaitLoginButtonLayoutListener(WaitForLoginActivity activity) {
		super();
		this.activity = activity;
	}
}
