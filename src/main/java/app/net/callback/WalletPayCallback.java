/*
 * Binds wallet data to MyWalletActivity: the response's data string goes as it is to
 * MyWalletActivity.bindData. On an ApiException the message, or a fixed fallback text when the
 * message is null, is shown as a toast and the activity finishes.
 */
package app.net.callback;

import common.util.UiUtils;

import android.content.Context;

import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.module.pay.MyWalletActivity;

import app.http.subscriber.LoadingSubscriber;
import kotlin.jvm.internal.Intrinsics;

public final class WalletPayCallback extends LoadingSubscriber<BaseNewResponse> {


    public final MyWalletActivity activity;

    @Override
    public void handleNext(BaseNewResponse response) {
        if (response == null) {
            Intrinsics.checkNotNullParameter(response, "response");
            throw null;
        }
        // Unlike PaySuccessCallback, this callback passes a null data value on as well.
        MyWalletActivity.bindData(activity, response.getData());

    }

    @Override
    public void logApiException(ApiException apiException) {
        if (apiException == null) {
            Intrinsics.checkNotNullParameter(apiException, "apiException");
            throw null;
        }
        String message = apiException.getMessage();
        if (message != null) {
            UiUtils.showToast(activity, message);
        } else {
            UiUtils.showToast(activity, "异常！");
        }
        // The wallet screen closes on every API error, after the toast.
        activity.finish();
    }

    public WalletPayCallback(MyWalletActivity activity, Context context, boolean showLoading, boolean showToast) {
        super(context, showLoading, showToast);
        this.activity = activity;
    }
}
