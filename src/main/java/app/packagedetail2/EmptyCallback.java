/*
 * Subscriber for requests whose successful reply needs no handling. handleNext ignores the
 * response, and the loading and error-toast flags are passed to LoadingSubscriber unchanged.
 */
package app.packagedetail2;

import android.content.Context;

import app.http.subscriber.LoadingSubscriber;

import com.lormevio.keneng.base.BaseNewResponse;

public final class EmptyCallback extends LoadingSubscriber<BaseNewResponse> {

    public EmptyCallback(Context context, boolean showLoading, boolean showErrorToast) {
        super(context, showLoading, showErrorToast);
    }

    @Override
    public void handleNext(BaseNewResponse response) {}
}
