package app.collect;

import common.util.UiUtils;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.module.collect.CollectionListActivity;

import app.http.subscriber.LoadingSubscriber;
import d.b.b.g_2;

public final class CollectionListCallback extends LoadingSubscriber<BaseNewResponse> {

    @Override
    public void onSuccess(BaseNewResponse response) {
        if (response == null) {
            g_2.a("response");
            throw null;
        }
        CollectionListActivity activity = this.activity;
        // The response data must be a JSON object here, not an array.
        JSONObject data = JSON.parseObject(response.getData());
        g_2.a(data, "JSON.parseObject(response.data)");
        CollectionListActivity.updateFrom(activity, data);
    }

    /**
     * Errors pass the message, or a fixed fallback, to UiUtils.showToast, then always finish the list activity.
     */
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

    public CollectionListCallback(CollectionListActivity activity, Context context) {
        // Takes LoadingSubscriber's default flags. Unlike the other callbacks here, the
        // caller cannot choose the loading or cancel flags.
        super(context);
        this.activity = activity;
    }

    public final CollectionListActivity activity;
}
