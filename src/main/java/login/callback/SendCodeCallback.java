/*
 * Handles the reply to a send-code request. It reads the raw response body as UTF-8 JSON, checks
 * its Code field, and on success starts LoginActivity's countdown. Every other outcome, including
 * an API error without a message, shows the too-frequent toast.
 */
package login.callback;

import common.util.UiUtils;

import android.content.Context;

import app.http.subscriber.LoadingSubscriber;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.module.login.LoginActivity;

import d.b.b.Intrinsics;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.ResponseBody;

public final class SendCodeCallback extends LoadingSubscriber<ResponseBody> {

	public final LoginActivity activity;

	public SendCodeCallback(LoginActivity activity, Context context, boolean showProgress, boolean toastError) {
		super(context, showProgress, toastError);
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseBody response) {
		if (response == null) {
			Intrinsics.throwParameterIsNullException("response");
		}

		try {
			// ResponseBody.bytes reads the whole body into memory and can throw IOException.
			JSONObject result = JSON.parseObject(new String(response.bytes(), Charset.forName("utf-8")));
			// Only a Code equal to "OK" counts as sent. A null result or a missing Code goes to
			// the else branch.
			if (result != null && "OK".equals(result.getString("Code"))) {
				UiUtils.showToast(activity, "验证码发送成功!");
				LoginActivity.startCountdown(activity);
			} else {
				UiUtils.showToast(activity, "发送过于频繁，请稍后重试！");
			}
		} catch (IOException e) {
			// sneakyThrow never returns. The throw keyword only satisfies the compiler, and the
			// IOException leaves onSuccess unchecked.
			throw sneakyThrow(e);
		}
	}

	@Override
	public void logApiException(ApiException apiException) {
		if (apiException == null) {
			Intrinsics.throwParameterIsNullException("apiException");
		}

		// A null message falls back to the same too-frequent text used for a non-OK Code.
		if (apiException.getMessage() != null) {
			UiUtils.showToast(activity, apiException.getMessage());
		} else {
			UiUtils.showToast(activity, "发送过于频繁，请稍后重试！");
		}
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
