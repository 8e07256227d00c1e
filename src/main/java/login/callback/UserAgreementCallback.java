/*
 * Fills UserAgreementActivity from the agreement response. The name field becomes the title bar
 * text and the content field is rendered as HTML into tvAgreement. A parse failure or an API error
 * closes the screen.
 */
package login.callback;

import common.util.UiUtils;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import app.http.subscriber.LoadingSubscriber;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.R;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.module.login.UserAgreementActivity;
import com.lormevio.keneng.widget.Titlebar;

import d.b.b.Intrinsics;

public final class UserAgreementCallback extends LoadingSubscriber<BaseNewResponse> {

	@Override
	public void onSuccess(BaseNewResponse result) {
		if (result == null) {
			Intrinsics.throwParameterIsNullException("result");
		}
		// Parsing happens outside the try, while every field access is inside it.
		JSONObject data = JSON.parseObject(result.getData());
		try {
			Titlebar titlebar = (Titlebar) activity.findCachedView(R.id.titleBar);
			String name = data.getString("name");
			titlebar.setTitle(name);

			TextView textView = (TextView) activity.findCachedView(R.id.tvAgreement);
			Intrinsics.checkExpressionValueIsNotNull(textView, "tvAgreement");
			String content = data.getString("content");
			// Html.fromHtml turns the content markup into styled text. A null content makes this
			// throw into the catch.
			textView.setText(Html.fromHtml(content));
		} catch (Exception e) {
			UiUtils.showToast(activity, "异常!");
			activity.finish();
		}
	}

	@Override
	public void logApiException(ApiException apiException) {
		if (apiException == null) {
			Intrinsics.throwParameterIsNullException("apiException");
		}

		// A toast appears only when there is a message, but the activity is finished in every
		// case.
		String message = apiException.getMessage();
		if (message != null) {
			UiUtils.showToast(activity, message);
		}
		activity.finish();
	}

	public final UserAgreementActivity activity;

	public UserAgreementCallback(UserAgreementActivity activity, Context context, boolean showProgress, boolean toastError) {
		super(context, showProgress, toastError);
		this.activity = activity;
	}
}
