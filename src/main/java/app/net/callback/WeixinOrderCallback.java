/*
 * Handles the reply to an order request for the WEIXIN pay channel. A non-null response's data
 * string is passed to G.a with PayChannel.WEIXIN and the CreateNewOrderActivity, and an
 * ApiException becomes a toast. The class matches AliPayOrderCallback except for the channel
 * constant, and it never finishes the activity.
 */
package app.net.callback;

import common.util.UiUtils;
import a.t.G;

import android.content.Context;

import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.module.pay.CreateNewOrderActivity;
import com.lormevio.keneng.pay.PayChannel;

import app.http.subscriber.LoadingSubscriber;
import kotlin.jvm.internal.Intrinsics;

public final class WeixinOrderCallback extends LoadingSubscriber<BaseNewResponse> {

    /**
     * Used as the toast context and as both the first and last arguments to G.a.
     */
    public final CreateNewOrderActivity activity;

    @Override
    public void handleNext(BaseNewResponse response) {
        if (response == null) {
            Intrinsics.checkNotNullParameter(response, "response");
            throw null;
        }
        // The data goes on as the raw response string, without parsing; the activity gets the result.
        G.a(activity, PayChannel.WEIXIN, response.getData(), activity);
    }

    @Override
    public void logApiException(ApiException apiException) {
        if (apiException == null) {
            Intrinsics.checkNotNullParameter(apiException, "apiException");
            throw null;
        }
        // Without a message a fixed fallback text is shown as a toast, and the order screen stays
        // open either way.
        String message = apiException.getMessage();
        if (message != null) {
            UiUtils.showToast(activity, message);
        } else {
            UiUtils.showToast(activity, "异常！");
        }
    }

    public WeixinOrderCallback(CreateNewOrderActivity activity, Context context, boolean showLoading, boolean showToast) {
        super(context, showLoading, showToast);
        this.activity = activity;
    }
}
