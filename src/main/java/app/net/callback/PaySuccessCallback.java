/*
 * Passes a reply to PaySuccessActivity. A response with non-null data has that data passed to
 * showWalletPoints, while a response with null data and any ApiException are ignored after the
 * null check.
 */
package app.net.callback;

import android.content.Context;

import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.module.pay.PaySuccessActivity;

import app.http.subscriber.LoadingSubscriber;
import kotlin.jvm.internal.Intrinsics;

public final class PaySuccessCallback extends LoadingSubscriber<BaseNewResponse> {

    /**
     * This is the only receiver of the data, and it is set once in the constructor.
     */
    public final PaySuccessActivity activity;

    @Override
    public void handleNext(BaseNewResponse baseNewResponse) {
        if (baseNewResponse == null) {
            Intrinsics.checkNotNullParameter(baseNewResponse, "response");
            throw null;
        }
        if (baseNewResponse.getData() != null) {
            activity.showWalletPoints(baseNewResponse.getData());
        }
    }

    @Override
    public void logApiException(ApiException apiException) {
        if (apiException == null) {
            Intrinsics.checkNotNullParameter(apiException, "apiException");
            throw null;
        }
    }

    /**
     * The context and both flags go unchanged to LoadingSubscriber.
     */
    public PaySuccessCallback(PaySuccessActivity activity, Context context, boolean showLoading, boolean showToast) {
        super(context, showLoading, showToast);
        this.activity = activity;
    }

}
