/*
 * Acts on the version-check reply that AboutUsClickListener starts. The data is parsed as a JSON
 * object. With a non-empty apk_address and a version_number above 105, it shows a new-version
 * toast and starts DownloadActivity with an UpgradeModel; otherwise it shows a toast saying there
 * is no new version. Parse failures and API errors only produce toasts.
 */
package app.user.ui;

import common.util.UiUtils;
import android.content.Context;
import android.text.TextUtils;

import app.core.AppContext;
import app.http.subscriber.LoadingSubscriber;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.model.UpgradeModel;
import com.lormevio.keneng.module.DownloadActivity;
import d.b.b.Intrinsics;

public final class UpdateCheckCallback extends LoadingSubscriber<BaseNewResponse> {
	public final AboutUsClickListener owner;

	@Override
	public void onSuccess(BaseNewResponse baseNewResponse) {
		if (baseNewResponse == null) {
			Intrinsics.a("response");
			throw null;
		}
		try {
			JSONObject parseObject = JSON.parseObject(baseNewResponse.getData());
			String string = parseObject.getString("apk_address");
			String string2 = parseObject.getString("update_mode");
			// getIntValue yields 0 for a missing version_number, which falls into the no-update
			// branch.
			int intValue = parseObject.getIntValue("version_number");
			String string3 = parseObject.getString("version_updates");
			String string4 = parseObject.getString("version_code");
			// 105 is this build's version number
			if (TextUtils.isEmpty(string) || intValue <= 105) {
				UiUtils.showToast(this.owner.activity, "暂无新版本!");
				return;
			}
			UiUtils.showToast(this.owner.activity, "检测到有新版本!");
			Intrinsics.a(string2, "update_mode");
			Intrinsics.a(string, "url");
			Intrinsics.a(string3, "version_updates");
			Intrinsics.a(string4, "version_code");
			// The constructor order is update mode, url, update notes, version code, matching the
			// four values read above.
			UpgradeModel upgradeModel = new UpgradeModel(string2, string, string3, string4);
			// The download screen is started from the application context, not from the activity.
			DownloadActivity.start(AppContext.companion.getApplicationContext(), upgradeModel);
		} catch (Exception e) {
			UiUtils.showToast(this.owner.activity, "异常");
		}
	}

	@Override
	public void logApiException(ApiException apiException) {
		if (apiException == null) {
			Intrinsics.a("apiException");
			throw null;
		}
		String message = apiException.getMessage();
		if (message != null) {
			UiUtils.showToast(this.owner.activity, message);
		} else {
			UiUtils.showToast(this.owner.activity, "异常");
		}
	}

	public UpdateCheckCallback(AboutUsClickListener owner, Context context, boolean z, boolean z2) {
		super(context, z, z2);
		this.owner = owner;
	}
}
