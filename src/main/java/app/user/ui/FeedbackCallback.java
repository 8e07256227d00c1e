/*
 * Loads feedback entries. The data of a successful response is parsed as a JSON array and passed
 * to the activity's showFeedbacks. On an API error the message is toasted only when it is not
 * null; unlike the other callbacks here, there is no fallback text. The activity is closed in both
 * cases.
 */
package app.user.ui;

import common.util.UiUtils;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.module.user.FeedbackActivity;

import app.http.subscriber.LoadingSubscriber;
import d.b.b.g_2;

public final class FeedbackCallback extends LoadingSubscriber<BaseNewResponse> {

    public final FeedbackActivity activity;

    @Override
    public void onSuccess(BaseNewResponse result) {
        if (result == null) {
            g_2.a("result");
            throw null;
        }
        FeedbackActivity target = this.activity;
        JSONArray array = JSON.parseArray(result.getData());
        g_2.a(array, "JSON.parseArray(result.data)");
        FeedbackActivity.showFeedbacks(target, array);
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
        }

        // This runs whether or not a toast was shown, so a null message closes the screen with no
        // text.
        this.activity.finish();
    }

    public FeedbackCallback(FeedbackActivity activity, Context context, boolean showLoading, boolean cancelable) {
        super(context, showLoading, cancelable);
        this.activity = activity;
    }
}
