/*
 * Parses the response data as a JSON array and hands it, with the activity, to MedalRuleActivity's
 * static setMedalList. On an API error it shows the error message, or a fixed toast when there is
 * none, and closes the activity.
 */
package app.user.ui;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.module.user.MedalRuleActivity;

import app.http.subscriber.LoadingSubscriber;

import common.util.UiUtils;

public final class MedalRuleCallback extends LoadingSubscriber<BaseNewResponse> {
    public final MedalRuleActivity activity;

    public MedalRuleCallback(MedalRuleActivity medalRuleActivity, Context mContext, boolean isLoading, boolean isForceLogin) {
        super(mContext, isLoading, isForceLogin);
        this.activity = medalRuleActivity;
    }

    @Override
    public void onSuccess(BaseNewResponse baseNewResponse) {
        MedalRuleActivity medalRuleActivity = this.activity;
        // The array is passed on without a null or size check, so setMedalList receives whatever
        // parsing returned.
        JSONArray parseArray = JSON.parseArray(baseNewResponse.getData());
        MedalRuleActivity.setMedalList(medalRuleActivity, parseArray);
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
