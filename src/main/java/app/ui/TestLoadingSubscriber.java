/*
 * Subscriber for a request from TestActivity that receives a raw OkHttp ResponseBody. On an API
 * error it shows a fixed toast and finishes the activity.
 */
package app.ui;

import android.content.Context;

import app.http.subscriber.LoadingSubscriber;

import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.module.TestActivity;

import common.util.UiUtils;

import d.b.b.g_2;

import okhttp3.ResponseBody;

public final class TestLoadingSubscriber extends LoadingSubscriber<ResponseBody> {
    public final TestActivity activity;

    @Override
    public void logApiException(ApiException apiException) {
        if(apiException == null) {
            g_2.a("apiException");
            throw null;
        } else {
            // The exception message is not shown: every API error gets the same fixed text, and
            // then the activity closes.
            UiUtils.showToast(activity, "异常！");
            activity.finish();
        }
    }

    @Override
    public void handleNext(ResponseBody response) {
        if(response == null) {
            g_2.a("response");
            throw null;
        }
    }

    public TestLoadingSubscriber(TestActivity activity, Context context, boolean showDialog, boolean isNotFullScreen) {
        super(context, showDialog, isNotFullScreen);
        this.activity = activity;
    }
}
