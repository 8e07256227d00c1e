/*
 * Handles the server reply to an answer submitted for one song from AudioPlayActivity. On success
 * it shows the returned exp_record, marks answerSongId as finished in the shared AudioPlayManager,
 * starts the song share and switches the player view for the current device form, pad or phone, to
 * its answer view. An API error only shows a toast with the exception message or, when that is
 * null, a fixed fallback text.
 */
package app.client.core.ui.audio;

import android.content.Context;

import app.http.subscriber.LoadingSubscriber;
import app.update.AudioPlayManager;

import com.lormevio.keneng.R;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.module.audio.AudioPlayActivity;
import com.lormevio.keneng.module.audio.widget.AudioPlayPadView;
import com.lormevio.keneng.module.audio.widget.AudioPlayPhoneView;

import common.util.UiUtils;

import d.b.b.g_2;

public final class AnswerSubmitSubscriber extends LoadingSubscriber<BaseNewResponse> {
    public final AudioPlayActivity activity;
    /**
     * Id of the answered song; it is recorded as finished only when the request succeeds.
     */
    public final String answerSongId;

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
        if (response == null) {
            g_2.a("response");
            throw null;
        }
        String result = response.getExp_record();

        UiUtils.showExpRecord(this.activity, result);
        // Marked before the view switch, so the manager already reports the song as answered when
        // the answer view appears.
        AudioPlayManager.Companion.getGetInstance().setAnswerFinished(this.answerSongId);
        AudioPlayActivity.shareSong(this.activity);
        // Pad and phone layouts use different widgets with separate ids, and only the one for the
        // current device form is updated.
        if (UiUtils.isPad(this.activity)) {
            AudioPlayPadView padView = (AudioPlayPadView)this.activity.findCachedView(R.id.padView);
            padView.showAnswerView();
        } else {
            AudioPlayPhoneView phoneView = (AudioPlayPhoneView)this.activity.findCachedView(R.id.phoneView);
            phoneView.showAnswerView();
        }

    }

    public AnswerSubmitSubscriber(AudioPlayActivity activity, String answerSongId, Context context) {
        super(context);
        this.activity = activity;
        this.answerSongId = answerSongId;
    }
}
