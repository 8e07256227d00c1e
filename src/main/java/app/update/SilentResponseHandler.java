/*
 * LoadingSubscriber for BaseNewResponse that ignores both a successful response and an
 * ApiException; only the context and the loading and toast flags reach the base class, through the
 * constructor.
 */
package app.update;

import android.content.Context;

import app.http.subscriber.LoadingSubscriber;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;

/**
 * Silent response handler that does nothing
 */
public final class SilentResponseHandler extends LoadingSubscriber<BaseNewResponse> {

    public SilentResponseHandler(Context context, boolean showLoading, boolean showToast) {
        super(context, showLoading, showToast);
    }

    @Override
    public void handleNext(BaseNewResponse baseNewResponse) {

    }

    @Override
    public void logApiException(ApiException apiException) {

    }
}
