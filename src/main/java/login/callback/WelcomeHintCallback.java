/*
 * Callback for WelcomeUserActivity's hint request. On success it parses the data and passes each
 * TextView, its id name, the parsed object and a field key to DataBinder.bindText. API errors
 * change nothing on screen.
 */
package login.callback;

import android.content.Context;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.R;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.module.login.WelcomeUserActivity;

import app.http.subscriber.LoadingSubscriber;

import common.text.DataBinder;

import d.b.b.Intrinsics;

/**
 * Loads the two welcome hint lines. The fields line_one and line_two feed tvHint1 and tvHint2
 * through DataBinder.bindText.
 */
public final class WelcomeHintCallback extends LoadingSubscriber<BaseNewResponse> {

	@Override
	public void onSuccess(BaseNewResponse response) {
		if (response == null) {
			Intrinsics.throwParameterIsNullException("response");
		}

		// The parse result is passed to DataBinder as is, with no check or try block here.
		JSONObject data = JSON.parseObject(response.getData());
		DataBinder.bindText((TextView) activity.findCachedView(R.id.tvHint1), "tvHint1", data, "line_one");
		DataBinder.bindText((TextView) activity.findCachedView(R.id.tvHint2), "tvHint2", data, "line_two");
	}

	@Override
	public void logApiException(ApiException apiException) {
		// Beyond the null check, errors are ignored, so the hint views keep whatever text they
		// had.
		if (apiException == null) {
			Intrinsics.throwParameterIsNullException("apiException");
		}
	}

	public final WelcomeUserActivity activity;

	public WelcomeHintCallback(WelcomeUserActivity activity, Context context, boolean showProgress, boolean toastError) {
		super(context, showProgress, toastError);
		this.activity = activity;
	}
}
