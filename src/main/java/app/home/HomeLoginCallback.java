package app.home;

import android.content.Context;

import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.module.home.HomeActivity;

import app.http.subscriber.LoadingSubscriber;
import d.b.b.Intrinsics;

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
        // The kid's age is set: go on to the new-user welcome; the response body is not read.
        HomeActivity.accessShowNewUserDialog(activity);
    }

    @Override
    public void logApiException(ApiException apiException) {
        if(apiException == null) {
            Intrinsics.throwParameterIsNullException("apiException");
        }
        // Only error code "-1" (no age set for the kid) asks for the age; every other API error is
        // ignored.
        if(apiException.getErrorCode().equals("-1")) {
            HomeActivity.accessShowRoleCodeDialog(activity);
        }
    }
}
