/*
 * Receives the result of a comment-list request through LoadingSubscriber. On success, the
 * response data string is parsed as a JSON array and handed to the activity's showComments. On an
 * API error, the exception's message is shown as a toast.
 */
package app.comment;

import common.util.UiUtils;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.module.comment.CommentActivity;

import app.http.subscriber.LoadingSubscriber;
import d.b.b.Intrinsics;

public final class CommentListCallback extends LoadingSubscriber<BaseNewResponse> {

    public final CommentActivity activity;

    public CommentListCallback(CommentActivity activity, Context context, boolean showLoading, boolean cancelable) {
        super(context, showLoading, cancelable);
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseNewResponse response) {
        // A null response fails at once with the parameter-null exception rather than with a later
        // NullPointerException on getData.
        if(response == null) {
            Intrinsics.throwParameterIsNullException("response");
        }
        CommentActivity activity = this.activity;
        // The data must be a JSON array; nothing in this method catches a parse failure, so
        // malformed data propagates out of onSuccess.
        activity.showComments(JSON.parseArray(response.getData()));
    }

    @Override
    public void logApiException(ApiException apiException) {
        if(apiException == null) {
            Intrinsics.throwParameterIsNullException("apiException");
        }
        String msg = apiException.getMessage();
        // A null exception message falls back to a fixed text, so UiUtils.showToast always gets a non-null
        // string.
        if (msg != null) {
            UiUtils.showToast(activity, msg);
        } else {
            UiUtils.showToast(activity, "异常！");
        }
    }
}
