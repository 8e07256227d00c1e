/*
 * Result handler for the course request sent by CourseApplyClickListener, reaching the detail
 * screen through that listener's activity field. Success and error code "-1" end the same way,
 * with a fixed toast and purchase state 1 on the screen. Any other error shows the exception
 * message.
 */
package app.album;

import android.content.Context;

import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.module.songs.AlbumDetailActivity;

import app.http.subscriber.LoadingSubscriber;
import common.text.DataBinder;
import common.util.UiUtils;

public final class CourseApplyCallback extends LoadingSubscriber<BaseNewResponse> {

    public final CourseApplyClickListener clickListener;

    public CourseApplyCallback(CourseApplyClickListener courseApplyClickListener, Context context, boolean z, boolean z2) {
        super(context, z, z2);
        this.clickListener = courseApplyClickListener;
    }

    @Override
    public final void onApiError(ApiException apiException) {
        // The error is logged first in every case, including the -1 path.
        logApiException(apiException);
        // Error code -1 is handled like a successful request
        if (apiException.getErrorCode().equals("-1")) {
            UiUtils.showToast(this.clickListener.activity, "已向家长申请安排课程");
            this.clickListener.activity.showPurchaseState(1);
            return;
        }
        UiUtils.showToast(this.clickListener.activity, DataBinder.newStringBuilder("").append(apiException.getMessage()).toString());
    }

    @Override
    public final void handleNext(BaseNewResponse baseNewResponse) {
        UiUtils.showToast(this.clickListener.activity, "已向家长申请安排课程");
        this.clickListener.activity.showPurchaseState(1);
    }
}
