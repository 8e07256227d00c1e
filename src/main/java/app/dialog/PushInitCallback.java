/*
 * Subscriber for the device-token upload that records the result in PushManager2's static initPush
 * flag: true after a successful reply, false when the API reports an error.
 */
package app.dialog;

import android.content.Context;

import app.http.subscriber.LoadingSubscriber;

import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;

import d.b.b.Intrinsics;

public final class PushInitCallback extends LoadingSubscriber<BaseNewResponse> {
    @Override
    public void onSuccess(BaseNewResponse response) {
        if(response == null) {
            Intrinsics.throwParameterIsNullException("response");
            throw null;
        }

        PushManager2.initPush = true;
    }

    @Override
    public void logApiException(ApiException apiException) {
        if(apiException == null) {
            Intrinsics.throwParameterIsNullException("apiException");
            throw null;
        }

        // Cleared on a reported API error, so the flag reads false after a failed upload.
        PushManager2.initPush = false;
    }

    public PushInitCallback(Context context, boolean quiet, boolean silent) {
        super(context, quiet, silent);
    }
}
