/*
 * Handles the reply to a kid-age update from the home screen. Success moves straight to the
 * new-user dialog through HomeActivity's static accessor. Any API error is dropped after its null
 * check.
 */
package app.home;

import android.content.Context;

import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.module.home.HomeActivity;

import app.http.subscriber.LoadingSubscriber;
import d.b.b.Intrinsics;

public final class HomeRefreshCallback extends LoadingSubscriber<BaseNewResponse> {

    public final HomeActivity activity;

    public HomeRefreshCallback(HomeActivity activity, Context context, boolean showLoading, boolean cancelable) {
        super(context, showLoading, cancelable);
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseNewResponse response) {
        if(response == null) {
            Intrinsics.throwParameterIsNullException("response");
        }
        // The age is saved: go on to the new-user welcome without reading the response body.
        HomeActivity.accessShowNewUserDialog(activity);
    }

    @Override
    public void logApiException(ApiException apiException) {
        // Unlike HomeLoginCallback, no error code is checked here, so a failed save shows no toast
        // and opens no dialog.
        if(apiException == null) {
            Intrinsics.throwParameterIsNullException("apiException");
        }
        //NOOP
    }
}
