/*
 * Subscriber for a request made from AudioPlayActivity whose success toggles the favourite state
 * on the player view: the pad widget on tablets, the phone widget otherwise. Nothing is read from
 * the response body. On an API error a toast shows the exception message, or a fixed fallback text
 * when the message is null, and the view is left unchanged.
 */
package app.client.core.ui.audio;

import android.content.Context;

import app.http.subscriber.LoadingSubscriber;

import com.lormevio.keneng.R;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.module.audio.AudioPlayActivity;
import com.lormevio.keneng.module.audio.widget.AudioPlayPadView;
import com.lormevio.keneng.module.audio.widget.AudioPlayPhoneView;

import common.util.UiUtils;

import d.b.b.g_2;

public final class AudioAnswerSubscriber extends LoadingSubscriber<BaseNewResponse> {
    public final AudioPlayActivity activity;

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

        }
    }

    @Override
    public void handleNext(BaseNewResponse response) {
        if(response == null) {
            g_2.a("response");
            throw null;
        } else {
            // The device form decides which of the two player widgets is looked up in the activity
            // layout.
            if(UiUtils.isPad(activity)) {
                AudioPlayPadView padView = (AudioPlayPadView)activity.findCachedView(R.id.padView);
                padView.toggleFavorite();
            } else {
                AudioPlayPhoneView phoneView = (AudioPlayPhoneView)activity.findCachedView(R.id.phoneView);
                phoneView.toggleFavorite();
            }

        }
    }

    public AudioAnswerSubscriber(AudioPlayActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }
}
