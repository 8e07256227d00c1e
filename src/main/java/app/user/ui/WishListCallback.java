/*
 * Delivers the wish list reply to MyWishActivity. The data is parsed as a JSON array and passed to
 * renderAlbums. On an API error it shows the message, or a generic error toast when there is none,
 * and closes the activity.
 */
package app.user.ui;

import common.util.UiUtils;
import android.content.Context;

import app.http.subscriber.LoadingSubscriber;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.module.user.MyWishActivity;
import d.b.b.Intrinsics;

public final class WishListCallback extends LoadingSubscriber<BaseNewResponse> {
	public final MyWishActivity activity;

	@Override
	public void onSuccess(BaseNewResponse baseNewResponse) {
		if (baseNewResponse == null) {
			Intrinsics.a("response");
			throw null;
		}
		MyWishActivity myWishActivity = this.activity;
		JSONArray parseArray = JSON.parseArray(baseNewResponse.getData());
		Intrinsics.a(parseArray, "JSON.parseArray(response.data)");
		// There is no emptiness check here, unlike ProgressCallback; renderAlbums receives
		// whatever array was parsed.
		myWishActivity.renderAlbums(parseArray);
	}

	@Override
	public void logApiException(ApiException apiException) {
		if (apiException == null) {
			Intrinsics.a("apiException");
			throw null;
		}
		String message = apiException.getMessage();
		if (message != null) {
			UiUtils.showToast(this.activity, message);
		} else {
			UiUtils.showToast(this.activity, "异常！");
		}
		// Every API error closes the wish screen after the toast is shown.
		this.activity.finish();
	}

	public WishListCallback( MyWishActivity myWishActivity, Context context, boolean z, boolean z2) {
		super(context, z, z2);
		this.activity = myWishActivity;
	}
}
