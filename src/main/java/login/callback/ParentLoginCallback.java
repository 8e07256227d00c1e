/*
 * Handles the login response for the parent role. It stores the user id, login token and phone in
 * the data manager singleton, resets push state and sets the role to PARENT. It then opens
 * WelcomeUserActivity for a new user or HomeActivity otherwise, closing LoginActivity either way.
 * API errors are shown as toasts.
 */
package login.callback;

import common.util.UiUtils;

import android.content.Context;
import android.content.Intent;

import app.http.subscriber.LoadingSubscriber;
import app.update.LormevioDataManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.module.home.HomeActivity;
import com.lormevio.keneng.module.login.LoginActivity;
import com.lormevio.keneng.module.login.WelcomeUserActivity;

import d.b.b.Intrinsics;

public final class ParentLoginCallback extends LoadingSubscriber<BaseNewResponse> {


	public final LoginActivity activity;
	public final String phone;

	public ParentLoginCallback(LoginActivity activity, String phone, Context context, boolean showProgress, boolean toastError) {
		super(context, showProgress, toastError);
		this.activity = activity;
		this.phone = phone;
	}

	@Override
	public void onSuccess(BaseNewResponse response) {
		if (response == null) {
			Intrinsics.throwParameterIsNullException("response");
		}
		// Everything read from the parsed data runs inside the try, so bad or missing fields end
		// in the catch, not in a crash.
		JSONObject data = JSON.parseObject(response.getData());

		try {
			// The id sits one level down, at data._id.$id. A missing _id gives null, and calling
			// getString on it throws into the catch.
			String userId = data.getJSONObject("_id").getString("$id");
			String loginToken = data.getString("login_token");

			//其他数据持久化
			LormevioDataManager.Companion.getGetInstance()
					.setLoginToken(loginToken);
			LormevioDataManager.Companion.getGetInstance()
					.setUserId(userId);
			LormevioDataManager.Companion.getGetInstance()
					.setPhone(phone);
			LormevioDataManager.Companion.getGetInstance()
					.resetPushState();

			// PARENT here and KID in the kid callback are the only difference in what is stored.
			LormevioDataManager.Companion.getGetInstance()
					.setUserRole("PARENT");

			UiUtils.showToast(activity, "登录成功");
			Boolean new_user = data.getBoolean("new_user");
			// new_user picks the next screen: true leads to the invite-code welcome screen, false
			// to home. A missing field fails to unbox and shows the login-error toast.
			if (new_user) {
				activity.startActivity(new Intent(activity, WelcomeUserActivity.class));
			} else
				activity.startActivity(new Intent(activity, HomeActivity.class));
			// Finishing in both branches removes LoginActivity from the back stack.
			activity.finish();
		} catch (Exception e) {
			e.printStackTrace();
			UiUtils.showToast(activity, "登录异常");
		}
	}

	@Override
	public void logApiException(ApiException apiException) {
		if (apiException == null) {
			Intrinsics.throwParameterIsNullException("apiException");
		}
		// The server message is preferred. A null message falls back to the generic login-error
		// text.
		if (apiException.getMessage() != null) {
			UiUtils.showToast(activity, apiException.getMessage());
		} else {
			UiUtils.showToast(activity, "登录异常");

		}
	}
}
