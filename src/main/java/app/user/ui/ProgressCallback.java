/*
 * Handles the first load of the progress list. A missing or empty array hides the RecyclerView and
 * shows the no-data layout. Otherwise a new ProgressAdapter over the array is stored on the
 * activity and attached to the RecyclerView, and the array is then passed to updateLastCreateTime.
 * An API error shows its message, or a generic error toast when there is none, and then closes the
 * activity.
 */
package app.user.ui;

import common.util.UiUtils;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import app.http.subscriber.LoadingSubscriber;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lormevio.keneng.R;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.module.user.ProgressActivity;
import d.b.b.Intrinsics;

public final class ProgressCallback extends LoadingSubscriber<BaseNewResponse> {
	public final ProgressActivity activity;

	@Override
	public void onSuccess(BaseNewResponse baseNewResponse) {
		if (baseNewResponse == null) {
			Intrinsics.a("response");
			throw null;
		}
		JSONArray parseArray = JSON.parseArray(baseNewResponse.getData());
		// A null parse result is treated the same as an empty array, and both return before any
		// adapter is created.
		if (parseArray == null || parseArray.size() <= 0) {
			RecyclerView recyclerView = (RecyclerView) this.activity.findCachedView(R.id.progressRecycleView);
			Intrinsics.a(recyclerView, "progressRecycleView");
			recyclerView.setVisibility(View.GONE);
			View findCachedView = this.activity.findCachedView(R.id.llNoData);
			Intrinsics.a(findCachedView, "llNoData");
			findCachedView.setVisibility(View.VISIBLE);
			return;
		}
		ProgressActivity progressActivity = this.activity;
		// The adapter is stored on the activity first and then read back through getAdapter for
		// the RecyclerView, so the view and the activity share one adapter instance.
		ProgressActivity.ProgressAdapter progressAdapter = progressActivity.new ProgressAdapter(parseArray);
		progressActivity.setAdapter(progressAdapter);
		RecyclerView recyclerView2 = (RecyclerView) this.activity.findCachedView(R.id.progressRecycleView);
		Intrinsics.a(recyclerView2, "progressRecycleView");
		recyclerView2.setAdapter(this.activity.getAdapter());
		// Runs only on the non-empty path. ProgressLoadMoreListener later passes the activity's
		// getLastCreateTime value to loadPage.
		this.activity.updateLastCreateTime(parseArray);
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
		// The activity is finished on every API error, so a failed first load leaves the screen
		// instead of showing an empty list.
		this.activity.finish();
	}

	public ProgressCallback( ProgressActivity progressActivity, Context context, boolean z, boolean z2) {
		super(context, z, z2);
		this.activity = progressActivity;
	}
}
