/*
 * Loads the user's default kid from an API response and registers its id for later requests. The
 * data is parsed into a JSON object, stored on the activity as the default kid and read back. Its
 * _id.$id string is then added as the kid_id query parameter on the shared LormevioDataManager
 * instance. Any failure in that chain, and any API error, shows a toast and closes the home
 * screen.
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

/**
 * 获取用户的kid_id
 */
public final class KidIdCallback extends LoadingSubscriber<BaseNewResponse> {

    public final HomeActivity activity;

    public KidIdCallback(HomeActivity activity, Context context, boolean showLoading, boolean cancelable) {
        super(context, showLoading, cancelable);
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseNewResponse response) {
        if(response == null) {
            Intrinsics.throwParameterIsNullException("response");
        }
        try {
            // Because the kid is stored before it is read back through accessDefaultKid, the
            // activity keeps the parsed object even if extracting the id fails below.
            HomeActivity.accessSetDefaultKid(activity, JSON.parseObject(response.getData()));
            JSONObject kidInfo = HomeActivity.accessDefaultKid(activity);
            if(kidInfo == null) {
                Intrinsics.throwNpe();
            }
            // Expects data shaped like {"_id":{"$id":"..."}}; a missing _id gives a null object,
            // and the chained getString throws into the catch.
            String kidId = kidInfo.getJSONObject("_id").getString("$id");
            // Unlike KidInfoCallback, this callback does not start the kid age check.
            LormevioDataManager.Companion.getGetInstance().addHttpQueryParam("kid_id", kidId);
        } catch (Exception e) {
            e.printStackTrace();
            UiUtils.showToast(activity, "获取数据异常！");
            activity.finish();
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
        // API errors also close the screen after the message is passed to UiUtils.showToast.
        activity.finish();
    }
}
