/*
 * Handles the reply to posting a comment. On success, it toasts a confirmation, clears the input
 * box and reloads the replies for the activity's song id. On an API error, it toasts the exception
 * message or a fixed fallback text.
 */
package app.comment;

import common.util.UiUtils;
import android.content.Context;

import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.module.comment.CommentActivity;

import app.http.subscriber.LoadingSubscriber;
import d.b.b.Intrinsics;

public final class CommentPostCallback extends LoadingSubscriber<BaseNewResponse> {

    public final CommentActivity activity;

    public CommentPostCallback(CommentActivity activity, Context context, boolean showLoading, boolean cancelable) {
        super(context, showLoading, cancelable);
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseNewResponse response) {
        if (response == null) {
            Intrinsics.throwParameterIsNullException("response");
        }
        UiUtils.showToast(CommentPostCallback.this.activity, "评论成功！");
        // Once the box is cleared, another send tap finds it empty, and CommentSendListener only
        // prompts instead of posting again.
        CommentPostCallback.this.activity.getInputView().getEtComment().setText("");
        String targetId = CommentPostCallback.this.activity.getSongId();
        // A null song id throws here, so the reload is skipped, although the toast and the cleared
        // box have already happened.
        if (targetId == null) {
            Intrinsics.throwNpe();
        }

        CommentPostCallback.this.activity.loadReplies(targetId);
    }

    @Override
    public void logApiException(ApiException apiException) {
        if (apiException == null) {
            Intrinsics.throwParameterIsNullException("apiException");
        }
        String msg = apiException.getMessage();
        // Same null fallback as the list callback: a null message is replaced by a fixed text.
        if (msg != null) {
            UiUtils.showToast(activity, msg);
        } else {
            UiUtils.showToast(activity, "异常！");
        }
    }
}
