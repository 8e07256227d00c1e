/*
 * Closes NewTeamActivity when the team-creation request completes. A successful response body is
 * never read. An API exception shows a fixed toast and finishes the activity as well, so the
 * screen closes whichever way the request ends.
 */
package app.team.callback;

import common.util.UiUtils;

import android.content.Context;

import app.http.subscriber.LoadingSubscriber;

import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.module.team.NewTeamActivity;

import d.b.b.g_2;

import okhttp3.ResponseBody;

public final class NewTeamCallback extends LoadingSubscriber<ResponseBody> {
    public final NewTeamActivity activity;

    @Override
    public void onSuccess(ResponseBody response) {
        if (response == null) {
            g_2.a("response");
            throw null;
        } else {
            // Only the non-null check touches the response; its content is ignored.
            activity.finish();
        }
    }

    @Override
    public void logApiException(ApiException apiException) {
        if (apiException == null) {
            g_2.a("apiException");
            throw null;
        } else {
            UiUtils.showToast(activity, "异常！");
            // Finishing here too means the user cannot retry from the same screen after a failure.
            activity.finish();
        }
    }

    public NewTeamCallback(NewTeamActivity activity, Context context, boolean cancelable, boolean showLoading) {
        super(context, cancelable, showLoading);
        this.activity = activity;
    }
}
