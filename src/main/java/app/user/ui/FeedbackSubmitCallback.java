/*
 * Receives the result of a feedback submission. On success it shows a fixed toast and closes
 * FeedbackActivity. On an API error it shows the error message, if there is one, and keeps the
 * activity open.
 */
package app.user.ui;

import android.content.Context;

import app.http.subscriber.LoadingSubscriber;

import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.module.user.FeedbackActivity;

import common.util.UiUtils;

public final class FeedbackSubmitCallback extends LoadingSubscriber<BaseNewResponse> {
    public final FeedbackActivity activity;

    public FeedbackSubmitCallback(FeedbackActivity feedbackActivity, Context mContext, boolean isLoading, boolean isForceLogin) {
        super(mContext, isLoading, isForceLogin);
        this.activity = feedbackActivity;
    }

    @Override
    public void onSuccess(BaseNewResponse baseNewResponse) {
        UiUtils.showToast(this.activity, "");
        this.activity.finish();
    }

    @Override
    public void logApiException(ApiException apiException) {
        String message = apiException.getMessage();
        // A null message shows nothing here, whereas several other callbacks fall back to a fixed
        // toast.
        if (message != null) {
            UiUtils.showToast(this.activity, message);
        }
    }
}
