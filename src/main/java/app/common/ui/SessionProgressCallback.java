/*
 * Passes a session-arrangement progress response to its activity. The data string is parsed into a
 * JSON object and given to renderInfo; on an API error, the activity is simply finished.
 */
package app.common.ui;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.module.common.ShowSessionArrangeProgressActivity;

import app.http.subscriber.LoadingSubscriber;
import d.b.b.Intrinsics;

public final class SessionProgressCallback extends LoadingSubscriber<BaseNewResponse> {

    public final ShowSessionArrangeProgressActivity activity;

    public SessionProgressCallback(ShowSessionArrangeProgressActivity activity, Context context, boolean showLoading, boolean cancelable) {
        super(context, showLoading, cancelable);
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseNewResponse response) {
        if(response == null) {
            Intrinsics.throwParameterIsNullException("response");
        }
        ShowSessionArrangeProgressActivity activity = this.activity;
        // Unlike the invite and kid callbacks, no try/catch guards this parse, so malformed data
        // propagates out of onSuccess.
        JSONObject result = JSON.parseObject(response.getData());
        // A null parse result throws here before renderInfo is reached, so renderInfo is never
        // handed null.
        Intrinsics.checkExpressionValueIsNotNull(result, "JSON.parseObject(response.data)");
        activity.renderInfo(result);
    }

    @Override
    public void logApiException(ApiException apiException) {
        if(apiException == null) {
            Intrinsics.throwParameterIsNullException("apiException");
        }
        // API errors close the screen without passing any message to UiUtils.showToast, unlike the other
        // callbacks here.
        this.activity.finish();
    }
}
