/*
 * Subscriber for the channel albums request. On success, the response data is parsed as a JSON
 * array and handed to the activity's showAlbums. On an API error, a toast is shown and the
 * activity stays open.
 */
package app.channel;

import common.util.UiUtils;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.module.channel.ChannelAlbumsActivity;

import app.http.subscriber.LoadingSubscriber;
import d.b.b.g_2;

public final class ChannelAlbumsCallback extends LoadingSubscriber<BaseNewResponse> {

    @Override
    public void onSuccess(BaseNewResponse response) {
        if (response == null) {
            g_2.a("response");
            throw null;
        }
        ChannelAlbumsActivity activity = this.activity;
        // The response's data string is parsed here as a JSON array. showAlbums receives the whole
        // array at once, not row by row.
        JSONArray array = JSON.parseArray(response.getData());
        g_2.a(array, "JSON.parseArray(response.data)");
        activity.showAlbums(array);
    }

    @Override
    public void logApiException(ApiException apiException) {
        if (apiException == null) {
            g_2.a("apiException");
            throw null;
        }
        // Falls back to a fixed text when the exception has no message, so UiUtils.showToast always gets a
        // non-null string.
        String message = apiException.getMessage();
        if (message != null) {
            UiUtils.showToast(this.activity, message);
        } else {
            UiUtils.showToast(this.activity, "异常！");
        }

    }

    /**
     * The activity receives the results and the toasts. Context, showLoading and cancelable go
     * unchanged to LoadingSubscriber.
     */
    public ChannelAlbumsCallback(ChannelAlbumsActivity activity, Context context, boolean showLoading, boolean cancelable) {
        super(context, showLoading, cancelable);
        this.activity = activity;
    }

    public final ChannelAlbumsActivity activity;
}
