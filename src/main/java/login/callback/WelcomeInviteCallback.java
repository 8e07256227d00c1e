/*
 * Handles the result of submitting an invite code on WelcomeUserActivity. Success opens the
 * success dialog. Error codes "-2" and "-1" each open an error dialog with their own message, and
 * any other error goes straight home.
 */
package login.callback;

import android.content.Context;

import app.http.subscriber.LoadingSubscriber;

import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.module.login.WelcomeUserActivity;

import d.b.b.Intrinsics;

public final class WelcomeInviteCallback extends LoadingSubscriber<BaseNewResponse> {

	@Override
	public void onSuccess(BaseNewResponse response) {
		if (response == null) {
			Intrinsics.throwParameterIsNullException("response");
		}
		WelcomeUserActivity.showSuccessDialogFromStatic(activity);
	}

	@Override
	public void logApiException(ApiException apiException) {
		if (apiException == null) {
			Intrinsics.throwParameterIsNullException("apiException");
		}
		// Codes are compared as strings: "-2" gives the wrong-code message and "-1" the
		// expired-code message. Every other code skips the dialog and calls goToHomeFromStatic.
		if (apiException.getErrorCode().equals("-2"))
			WelcomeUserActivity.showErrorDialogFromStatic(activity, "很抱歉，您输入的邀请码有误，\n请重新核对。");
		else if (apiException.getErrorCode().equals("-1"))
			WelcomeUserActivity.showErrorDialogFromStatic(activity, "很抱歉，该邀请码已失效，\n请重新核对。");
		else
			WelcomeUserActivity.goToHomeFromStatic(activity);
	}

	public final WelcomeUserActivity activity;

	public WelcomeInviteCallback(WelcomeUserActivity activity, Context context, boolean showProgress, boolean toastError) {
		super(context, showProgress, toastError);
		this.activity = activity;
	}
}
