/*
 * Bridges CountDownTimer to a LongCallback: each tick forwards the remaining milliseconds to the
 * callback's onTick.
 */
package app.dialog;

import android.os.CountDownTimer;

import app.update.callback.LongCallback;

/**
 * 适配 countdowntimer
 */
public class CountdownTimerAdapter extends CountDownTimer {
    public LongCallback listener;
    public CountdownTimerAdapter(LongCallback listener, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.listener = listener;
    }

    @Override
    public void onTick(long l) {
        listener.onTick(l);
    }

    /**
     * When the countdown ends, the callback's onStart is called; LongCallback receives no separate
     * finish call.
     */
    @Override
    public void onFinish() {
        listener.onStart();
    }
}
