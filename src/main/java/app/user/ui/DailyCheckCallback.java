/*
 * Delivers one month of daily check records to the activity. The year and month are captured when
 * the callback is built and passed back to showCheckRecords with the parsed JSON array. This ties
 * each reply to the month it was requested for. On an API error it toasts the message, or a fixed
 * fallback text when the message is null, and closes the activity.
 */
package app.user.ui;

import common.util.UiUtils;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.module.user.DailyCheckActivity;

import app.http.subscriber.LoadingSubscriber;
import d.b.b.g_2;

public final class DailyCheckCallback extends LoadingSubscriber<BaseNewResponse> {

    public final DailyCheckActivity activity;

    /**
     * Together with month, this comes from the constructor and is returned unchanged with the
     * records, so each request carries its own month.
     */
    public final int year;

    public final int month;

    @Override
    public void onSuccess(BaseNewResponse response) {
        if (response == null) {
            g_2.a("response");
            throw null;
        }
        DailyCheckActivity target = this.activity;
        JSONArray array = JSON.parseArray(response.getData());
        g_2.a(array, "JSON.parseArray(response.data)");
        DailyCheckActivity.showCheckRecords(target, array, this.year, this.month);
    }

    @Override
    public void logApiException(ApiException apiException) {
        if (apiException == null) {
            g_2.a("apiException");
            throw null;
        }
        String message = apiException.getMessage();
        if (message != null) {
            UiUtils.showToast(this.activity, message);
        } else {
            UiUtils.showToast(this.activity, "异常！");
        }

        this.activity.finish();
    }

    public DailyCheckCallback(DailyCheckActivity activity, int year, int month, Context context, boolean showLoading, boolean cancelable) {
        super(context, showLoading, cancelable);
        this.activity = activity;
        this.year = year;
        this.month = month;
    }
}
