package app.home;

import android.content.Context;

import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.module.home.HomeActivity;

import app.http.subscriber.LoadingSubscriber;
import kotlin.jvm.internal.Intrinsics;

public final class HomeLoginCallback extends LoadingSubscriber<BaseNewResponse> {

    public final HomeActivity activity;

    public HomeLoginCallback(HomeActivity activity, Context context, boolean showLoading, boolean cancelable) {
        super(context, showLoading, cancelable);
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseNewResponse response) {
        if(response == null) {
            Intrinsics.throwParameterIsNullException("response");
        }
        // A successful response refreshes the home screen; the response body is not read.
        HomeActivity.refreshHome(activity);
    }

    @Override
    public void logApiException(ApiException apiException) {
        if(apiException == null) {
            Intrinsics.throwParameterIsNullException("apiException");
        }
        // Only error code "-1" leads to the login redirect; every other API error is ignored.
        if(apiException.getErrorCode().equals("-1")) {
            HomeActivity.redirectToLogin(activity);
        }
    }
}
