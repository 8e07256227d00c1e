/*
 * Dialog callback that moves AudioPlayActivity back to the previous track on success; every other
 * callback keeps the no-op behaviour inherited from NoOpDismissableCallback.
 */
package app.client.core.ui.audio;

import app.update.callback.DismissableCallback;

import com.lormevio.keneng.module.audio.AudioPlayActivity;

public final class AudioPlayDismissCallback extends DismissableCallback.NoOpDismissableCallback {
    public final AudioPlayActivity activity;

    @Override
    public void onSuccess(Object result) {
        activity.playPrevious();
    }

    public AudioPlayDismissCallback(AudioPlayActivity activity) {
        super();
        this.activity = activity;
    }
}
