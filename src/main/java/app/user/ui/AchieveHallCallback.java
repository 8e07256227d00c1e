/*
 * Receives the tab data for the achievement hall. The reply's data is parsed as a JSON array and
 * passed to the activity's setupTabs, and API errors are dropped after a null check.
 */
package app.user.ui;

import android.content.Context;

import app.http.subscriber.LoadingSubscriber;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.module.user.AchieveHallActivity;
import d.b.b.Intrinsics;

public final class AchieveHallCallback extends LoadingSubscriber<BaseNewResponse> {
	public final AchieveHallActivity activity;

	@Override
	public void onSuccess(BaseNewResponse baseNewResponse) {
		if (baseNewResponse == null) {
			Intrinsics.a("response");
			throw null;
		}
		JSONArray parseArray = JSON.parseArray(baseNewResponse.getData());
		AchieveHallActivity achieveHallActivity = this.activity;
		// setupTabs receives the array as parsed; this callback does not check its size.
		Intrinsics.a(parseArray, "array");
		achieveHallActivity.setupTabs(parseArray);
	}

	@Override
	public void logApiException( ApiException apiException) {
		// Unlike ProgressCallback, an error neither shows a toast nor closes the activity.
		if (apiException == null) {
			Intrinsics.a("apiException");
			throw null;
		}
	}

	public AchieveHallCallback(AchieveHallActivity achieveHallActivity, Context context, boolean z, boolean z2) {
		super(context, z, z2);
		this.activity = achieveHallActivity;
	}
}
