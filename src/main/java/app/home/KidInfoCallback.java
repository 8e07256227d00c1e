/*
 * Loads the default kid for the home screen the same way KidIdCallback does, then starts the kid
 * age check once kid_id is registered as a shared HTTP query parameter. The data string is parsed,
 * stored on the activity and read back, and its _id.$id value is passed to LormevioDataManager.
 * Parse or lookup failures are only printed. An API error toasts its message, or a fixed fallback,
 * and closes the activity.
 */
package app.home;

import common.util.UiUtils;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.module.home.HomeActivity;

import app.http.subscriber.LoadingSubscriber;
import app.update.LormevioDataManager;
import d.b.b.Intrinsics;

public final class KidInfoCallback extends LoadingSubscriber<BaseNewResponse> {

    public final HomeActivity activity;

    public KidInfoCallback(HomeActivity activity, Context context, boolean showLoading, boolean cancelable) {
        super(context, showLoading, cancelable);
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseNewResponse response) {
        if(response == null) {
            Intrinsics.throwParameterIsNullException("response");
        }
        String data = response.getData();
        try {
            // The kid is stored before its id is read, so a malformed id still leaves the parsed
            // object on the activity.
            HomeActivity.accessSetDefaultKid(activity, JSON.parseObject(data));
            JSONObject kidInfo = HomeActivity.accessDefaultKid(activity);
            if (kidInfo == null) {
                Intrinsics.throwNpe();
            }

            String kidId = kidInfo.getJSONObject("_id").getString("$id");
            // A null $id throws here inside the try, so a null kid_id parameter is never added.
            Intrinsics.checkExpressionValueIsNotNull(kidId, "kidId");
            LormevioDataManager.Companion.getGetInstance().addHttpQueryParam("kid_id", kidId);
            // The age check runs only after kid_id is in the session; any exception before this
            // skips it and is only printed, leaving the screen open.
            HomeActivity.accessCheckKidAge(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void logApiException(ApiException apiException) {
        if(apiException == null) {
            Intrinsics.throwParameterIsNullException("apiException");
        }
        String msg = apiException.getMessage();
        if (msg != null) {
            UiUtils.showToast(activity, msg);
        } else {
            UiUtils.showToast(activity, "异常！");
        }
        // The activity closes after every API error, whatever its code.
        activity.finish();
    }
}
