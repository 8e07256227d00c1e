/*
 * Runs a request whose result is ignored. Success and API errors each do nothing beyond the
 * parameter null check.
 */
package app.home;

import android.content.Context;

import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;

import app.http.subscriber.LoadingSubscriber;
import d.b.b.Intrinsics;

public final class SilentResponseCallback extends LoadingSubscriber<BaseNewResponse> {

    /**
     * The KidSwitchCallback argument is accepted but not stored; only the context and the two
     * loading flags reach the superclass.
     */
    public SilentResponseCallback(KidSwitchCallback callback, Context context, boolean showLoading, boolean cancelable) {
        super(context, showLoading, cancelable);
    }

    @Override
    public void onSuccess(BaseNewResponse response) {
        if(response == null) {
            Intrinsics.throwParameterIsNullException("response");
        }
        //NOOP
    }

    @Override
    public void logApiException(ApiException apiException) {
        if(apiException == null) {
            Intrinsics.throwParameterIsNullException("apiException");
        }
        //NOOP
    }
}
