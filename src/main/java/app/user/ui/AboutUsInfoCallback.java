/*
 * Fills the About Us screen from a server reply. The reply's data string is parsed as one JSON
 * object, and its name, email, phone and year values are written into four text views of the
 * activity. Errors that reach logApiException are only null-checked, so the screen keeps whatever
 * text it had before.
 */
package app.user.ui;

import android.content.Context;
import android.widget.TextView;

import app.http.subscriber.LoadingSubscriber;
import common.text.DataBinder;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.R;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.module.user.AboutUsActivity;
import d.b.b.Intrinsics;

public final class AboutUsInfoCallback extends LoadingSubscriber<BaseNewResponse> {
	public final AboutUsActivity activity;

	@Override
	public void onSuccess(BaseNewResponse baseNewResponse) {
		if (baseNewResponse == null) {
			Intrinsics.a("response");
			throw null;
		}
		// A missing key makes getString return null, and StringBuilder.append writes a null String
		// as the text "null" after the label.
		JSONObject parseObject = JSON.parseObject(baseNewResponse.getData());
		DataBinder.bindText((TextView) this.activity.findCachedView(R.id.tvCompany), "tvCompany", parseObject, "name");
		TextView textView = (TextView) this.activity.findCachedView(R.id.tvEmail);
		StringBuilder stringBuilder = DataBinder.withLabel(textView, "tvEmail", "邮箱：");
		stringBuilder.append(parseObject.getString("email"));
		textView.setText(stringBuilder.toString());
		TextView textView2 = (TextView) this.activity.findCachedView(R.id.tvPhone);
		StringBuilder stringBuilder2 = DataBinder.withLabel(textView2, "tvPhone", "客服电话：");
		stringBuilder2.append(parseObject.getString("phone"));
		textView2.setText(stringBuilder2.toString());
		TextView textView3 = (TextView) this.activity.findCachedView(R.id.tvYear);
		StringBuilder stringBuilder3 = DataBinder.withLabel(textView3, "tvYear", "copyright©");
		stringBuilder3.append(parseObject.getString("year"));
		textView3.setText(stringBuilder3.toString());
	}

	@Override
	public void logApiException(ApiException apiException) {
		// No toast and no finish on failure: the callback returns after the null check and the
		// view texts stay as they were.
		if (apiException == null) {
			Intrinsics.a("apiException");
			throw null;
		}
	}

	public AboutUsInfoCallback(AboutUsActivity aboutUsActivity, Context context, boolean z, boolean z2) {
		super(context, z, z2);
		this.activity = aboutUsActivity;
	}
}
