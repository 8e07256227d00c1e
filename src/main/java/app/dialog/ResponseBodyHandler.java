/*
 * Subscriber for the request LoginButtonListener sends. handleNext ignores the body, and the
 * listener argument is not stored.
 */
package app.dialog;

import android.content.Context;

import app.http.subscriber.LoadingSubscriber;
import okhttp3.ResponseBody;

public final class ResponseBodyHandler extends LoadingSubscriber<ResponseBody> {
    /**
     * context and both flags pass straight to LoadingSubscriber.
     */
    public ResponseBodyHandler(LoginButtonListener loginButtonListener, Context context, boolean z, boolean z2) {
        super(context, z, z2);
    }

    @Override
    public void handleNext(ResponseBody responseBody) {
    }
}
