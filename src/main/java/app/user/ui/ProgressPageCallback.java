/*
 * Handles a paged reload of the progress list. It is created with a load mode. On success the
 * reply's data is parsed as a JSON array and handed, together with that mode, to the activity's
 * showList. On an API error it shows a toast and then calls one of two methods on the activity's
 * refresh layout, chosen by the mode.
 */
package app.user.ui;

import common.util.UiUtils;
import android.content.Context;

import app.http.subscriber.LoadingSubscriber;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lormevio.keneng.R;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.module.user.ProgressActivity;
import com.lormevio.keneng.widget.MyRefreshLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import d.b.b.Intrinsics;

public final class ProgressPageCallback extends LoadingSubscriber<BaseNewResponse> {
	public final ProgressActivity activity;
	/**
	 * Zero takes the c() branch on error; every other value, such as 1, takes the a() branch.
	 */
	public final int loadMode;

	@Override
	public void onSuccess(BaseNewResponse baseNewResponse) {
		if (baseNewResponse == null) {
			Intrinsics.a("response");
			throw null;
		}
		ProgressActivity progressActivity = this.activity;
		JSONArray parseArray = JSON.parseArray(baseNewResponse.getData());
		Intrinsics.a(parseArray, "JSON.parseArray(response.data)");
		// loadMode is passed to showList unchanged.
		progressActivity.showList(parseArray, this.loadMode);
	}

	@Override
	public void logApiException( ApiException apiException) {
		if (apiException == null) {
			Intrinsics.a("apiException");
			throw null;
		}
		// Unlike ProgressCallback, an error here leaves the activity open.
		String message = apiException.getMessage();
		if (message != null) {
			UiUtils.showToast(this.activity, message);
		} else {
			UiUtils.showToast(this.activity, "异常！");
		}
		if (this.loadMode == 0) {
			// The cast result is assigned to a SmartRefreshLayout variable, so MyRefreshLayout
			// must extend it. A null lookup skips the call instead of throwing.
			SmartRefreshLayout smartRefreshLayout = (MyRefreshLayout) this.activity.findCachedView(R.id.refreshLayout);
			if (smartRefreshLayout != null) {
				smartRefreshLayout.c();
			}
		} else {
			SmartRefreshLayout smartRefreshLayout2 = (MyRefreshLayout) this.activity.findCachedView(R.id.refreshLayout);
			if (smartRefreshLayout2 != null) {
				smartRefreshLayout2.a();
			}
		}
	}

	public ProgressPageCallback( ProgressActivity progressActivity, int i, Context context, boolean z, boolean z2) {
		super(context, z, z2);
		this.activity = progressActivity;
		this.loadMode = i;
	}
}
