/*
 * Loads the child list for MyChildActivity: the response data is parsed as a JSON array and passed
 * to renderKids with no emptiness check. An API error shows the message, or a fixed toast when
 * there is none, and closes the activity.
 */
package app.user.ui;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.module.user.MyChildActivity;

import app.http.subscriber.LoadingSubscriber;

import common.util.UiUtils;

public final class MyChildCallback extends LoadingSubscriber<BaseNewResponse> {
    public final MyChildActivity activity;

    public MyChildCallback(MyChildActivity myChildActivity, Context mContext, boolean isLoading, boolean isForceLogin) {
        super(mContext, isLoading, isForceLogin);
        this.activity = myChildActivity;
    }

    @Override
    public void onSuccess(BaseNewResponse baseNewResponse) {
        MyChildActivity myChildActivity = this.activity;
        JSONArray parseArray = JSON.parseArray(baseNewResponse.getData());
        // How null or empty lists are shown is left to renderKids.
        myChildActivity.renderKids(parseArray);
    }

    @Override
    public void logApiException(ApiException apiException) {
        String message = apiException.getMessage();
        if (message != null) {
            UiUtils.showToast(this.activity, message);
        } else {
            UiUtils.showToast(this.activity, "");
        }
        this.activity.finish();
    }
}
