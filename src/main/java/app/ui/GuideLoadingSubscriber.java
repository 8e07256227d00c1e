/*
 * Fetches the policy text for GuideActivity: on success the response data is parsed as JSON and
 * its content string is opened in the policy page. An exception while reading content or opening
 * the page shows a fixed toast and finishes the activity. An API error shows the exception message
 * when there is one and also finishes the activity.
 */
package app.ui;

import android.content.Context;

import app.http.subscriber.LoadingSubscriber;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.module.GuideActivity;

import common.util.UiUtils;

import d.b.b.g_2;

public final class GuideLoadingSubscriber extends LoadingSubscriber<BaseNewResponse> {
    public final GuideActivity activity;

    @Override
    public void logApiException(ApiException apiException) {
        if(apiException == null) {
            g_2.a("apiException");
            throw null;
        } else {
            String message = apiException.getMessage();
            if(message != null) {
                UiUtils.showToast(activity, message);
            }

            // Runs even when the message is null, in which case the activity closes without a
            // toast.
            activity.finish();
        }
    }

    @Override
    public void handleNext(BaseNewResponse result) {
        if(result == null) {
            g_2.a("result");
            throw null;
        } else {
            // Parsing happens before the try block, so only failures after this point reach the
            // catch below.
            JSONObject json = JSON.parseObject(result.getData());

            try {
                GuideActivity guideActivity = activity;
                String content = json.getString("content");
                g_2.a(content, "json.getString(\"content\")");
                GuideActivity.proxyOpenPolicyPage(guideActivity, content);
            } catch (Exception e) {
                UiUtils.showToast(activity, "异常!");
                activity.finish();
            }

        }
    }

    public GuideLoadingSubscriber(GuideActivity activity, Context context, boolean showDialog, boolean isNotFullScreen) {
        super(context, showDialog, isNotFullScreen);
        this.activity = activity;
    }
}
