/*
 * LoadingSubscriber for BaseNewResponse whose response and API-error hooks both discard their
 * argument; the constructor only forwards the context and the loading and toast flags to the base
 * class.
 */
package app.update;

import android.content.Context;

import app.http.subscriber.LoadingSubscriber;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;

/**
 * Empty handler, does nothing
 */
public final class NoOpResponseHandler extends LoadingSubscriber<BaseNewResponse> {

    public NoOpResponseHandler(Context context, boolean showLoading, boolean showToast) {
        super(context, showLoading, showToast);
    }

    @Override
    public void handleNext(BaseNewResponse response) {

    }

    @Override
    public void logApiException(ApiException apiException) {

    }
}
