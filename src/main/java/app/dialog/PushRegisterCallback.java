/*
 * Subscriber for the device-token upload that writes its outcome to
 * PushTokenRegistry.isInitHWPush. A delivered response sets the flag true whatever its content,
 * and an API error routed to logApiException sets it false.
 */
package app.dialog;

import android.content.Context;

import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;

import app.http.subscriber.LoadingSubscriber;

public final class PushRegisterCallback extends LoadingSubscriber<BaseNewResponse> {


    @Override
    public void handleNext(BaseNewResponse response) {
        PushTokenRegistry.isInitHWPush = true;
    }

    @Override
    public void logApiException(ApiException apiException) {
        PushTokenRegistry.isInitHWPush = false;
    }

    public PushRegisterCallback(Context context, boolean z, boolean z2) {
        super(context, z, z2);
    }
}
