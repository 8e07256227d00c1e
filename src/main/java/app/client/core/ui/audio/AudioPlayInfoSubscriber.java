/*
 * Loads song information for AudioPlayActivity. On success it shows the label through
 * showExpRecord, parses the response data string as a JSON object and passes both the parsed
 * object and the raw string to the activity. On an API error it shows the exception message, or a
 * fixed fallback, and finishes the activity.
 */
package app.client.core.ui.audio;

import android.content.Context;

import app.http.subscriber.LoadingSubscriber;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.module.audio.AudioPlayActivity;

import common.util.UiUtils;

import d.b.b.g_2;

public final class AudioPlayInfoSubscriber extends LoadingSubscriber<BaseNewResponse> {
    public final AudioPlayActivity activity;
    /**
     * Text shown through showExpRecord when the info arrives; it comes from the caller, not from
     * the response.
     */
    public final String label;

    @Override
    public void logApiException(ApiException apiException) {
        if(apiException == null) {
            g_2.a("apiException");
            throw null;
        } else {
            String message = apiException.getMessage();
            if(message != null) {
                UiUtils.showToast(activity, message);
            } else {
                UiUtils.showToast(activity, "异常！");
            }

            // Closing the activity after the toast means a failed load leaves no empty player on
            // screen.
            activity.finish();
        }
    }

    @Override
    public void handleNext(BaseNewResponse response) {
        if(response == null) {
            g_2.a("response");
            throw null;
        } else {
            String result = response.getData();
            UiUtils.showExpRecord(activity, label);
            AudioPlayActivity playActivity = activity;
            // The data is parsed here, so forwardSongInfo receives both the JSONObject and the
            // original string.
            JSONObject json = JSON.parseObject(result);
            g_2.a(json, "JSON.parseObject(result)");
            if(result == null) {
                g_2.a();
                throw null;
            }
            AudioPlayActivity.forwardSongInfo(playActivity, json, result);
        }
    }

    /**
     * showDialog and isNotFullScreen are passed straight to LoadingSubscriber.
     */
    public AudioPlayInfoSubscriber(AudioPlayActivity activity, String label, Context context, boolean showDialog, boolean isNotFullScreen) {
        super(context, showDialog, isNotFullScreen);
        this.activity = activity;
        this.label = label;
    }
}
