/*
 * Finishes a user-info edit request. Any successful response closes the edit screen without
 * reading its data. An API error also closes the screen, after toasting the error message or a
 * fixed fallback text when the message is null. Either way, the screen ends up closed.
 */
package app.user.ui;

import common.util.UiUtils;
import android.content.Context;

import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.module.user.EditUserInfoActivity;

import app.http.subscriber.LoadingSubscriber;
import d.b.b.g_2;

public final class EditUserInfoCallback extends LoadingSubscriber<BaseNewResponse> {

    public final EditUserInfoActivity activity;

    @Override
    public void onSuccess(BaseNewResponse response) {
        if (response == null) {
            g_2.a("response");
            throw null;
        }
        // The response body is never inspected. Reaching onSuccess alone counts as the edit being
        // accepted.
        this.activity.finish();
    }

    @Override
    public void logApiException(ApiException apiException) {
        if (apiException == null) {
            g_2.a("apiException");
            throw null;
        }
        String message = apiException.getMessage();
        if (message != null) {
            UiUtils.showToast(this.activity, message);
        } else {
            UiUtils.showToast(this.activity, "异常！");
        }

        this.activity.finish();
    }

    public EditUserInfoCallback(EditUserInfoActivity activity, Context context, boolean showLoading, boolean cancelable) {
        super(context, showLoading, cancelable);
        this.activity = activity;
    }
}
