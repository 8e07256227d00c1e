/*
 * Fetches achievement answer entries for AchieveAnswerFragment. The response data is parsed as a
 * JSON array and passed to showAnswers. An API error is only null-checked. No toast is shown and
 * nothing else changes, so the fragment keeps whatever it showed before.
 */
package app.velmefen.page;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;

import app.http.subscriber.LoadingSubscriber;
import d.b.b.g_2;

public final class MedalRuleCallback extends LoadingSubscriber<BaseNewResponse> {

    public final AchieveAnswerFragment fragment;

    @Override
    public void onSuccess(BaseNewResponse response) {
        if (response == null) {
            g_2.a("response");
            throw null;
        }
        AchieveAnswerFragment target = this.fragment;
        JSONArray array = JSON.parseArray(response.getData());
        g_2.a(array, "JSON.parseArray(response.data)");
        target.showAnswers(array);
    }

    @Override
    public void logApiException(ApiException apiException) {
        if (apiException == null) {
            g_2.a("apiException");
            throw null;
        }
    }

    public MedalRuleCallback(AchieveAnswerFragment fragment, Context context, boolean showLoading, boolean cancelable) {
        super(context, showLoading, cancelable);
        this.fragment = fragment;
    }
}
