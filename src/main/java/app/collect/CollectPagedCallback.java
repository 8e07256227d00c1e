/*
 * Subscriber for one page of collected songs. The mode given at construction is passed with the
 * parsed array to the activity's renderSongs. On an API error, the mode also picks which method
 * ends the refresh layout's current action after the toast.
 */
package app.collect;

import common.util.UiUtils;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lormevio.keneng.R;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.module.collect.CollectActivity;
import com.lormevio.keneng.widget.MyRefreshLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.http.subscriber.LoadingSubscriber;
import d.b.b.g_2;

public final class CollectPagedCallback extends LoadingSubscriber<BaseNewResponse> {

    @Override
    public void onSuccess(BaseNewResponse response) {
        if (response == null) {
            g_2.a("response");
            throw null;
        }
        CollectActivity activity = this.activity;
        JSONArray array = JSON.parseArray(response.getData());
        g_2.a(array, "JSON.parseArray(response.data)");
        // The response data is parsed as a JSON array and rendered together with the mode this
        // callback was built with.
        activity.renderSongs(array, mode);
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

        SmartRefreshLayout refreshLayout;
        // Mode 0 calls c() on the refresh layout, and every other mode calls a(). The view lookup
        // is checked for null first, so a missing layout is skipped.
        if (this.mode == 0) {
            refreshLayout = (MyRefreshLayout) this.activity.findCachedView(R.id.refreshLayout);
            if (refreshLayout != null) {
                refreshLayout.c();
            }
        } else {
            refreshLayout = (MyRefreshLayout) this.activity.findCachedView(R.id.refreshLayout);
            if (refreshLayout != null) {
                refreshLayout.a();
            }
        }

    }

    /**
     * The caller picks mode. The class itself only tells 0 apart from any other value.
     */
    public CollectPagedCallback(CollectActivity activity, int mode, Context context, boolean showLoading, boolean cancelable) {
        super(context, showLoading, cancelable);
        this.activity = activity;
        this.mode = mode;
    }

    public final CollectActivity activity;
    /**
     * Read by both onSuccess and logApiException, so one instance serves exactly one kind of
     * request.
     */
    public final int mode;
}
