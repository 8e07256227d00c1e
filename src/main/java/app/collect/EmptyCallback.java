/*
 * Fires a request whose successful response is ignored. Only LoadingSubscriber's own progress and
 * toast handling applies, as chosen by the constructor flags.
 */
package app.collect;

import android.content.Context;

import com.lormevio.keneng.base.BaseNewResponse;

import app.http.subscriber.LoadingSubscriber;

public final class EmptyCallback extends LoadingSubscriber<BaseNewResponse> {
    public EmptyCallback(Context context, boolean showProgress, boolean showToast) {
        super(context,showProgress,showToast);
    }

    @Override
    public void onSuccess(BaseNewResponse response) {
    }
}
