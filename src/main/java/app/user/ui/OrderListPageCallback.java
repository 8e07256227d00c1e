/*
 * Handles paged loads of the order list and keeps the caller's load kind in loadType. On success,
 * the parsed JSON array and loadType are passed to the activity's showOrders, which decides how to
 * show them. On an API error, the message (or a fixed toast when there is none) is shown, and one
 * of two calls is made on the refresh layout, chosen by loadType.
 */
package app.user.ui;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lormevio.keneng.R;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.module.user.MyOrderListActivity;
import com.lormevio.keneng.widget.MyRefreshLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.http.subscriber.LoadingSubscriber;

import common.util.UiUtils;

public final class OrderListPageCallback extends LoadingSubscriber<BaseNewResponse> {
    public final MyOrderListActivity activity;
    /**
     * 0 selects the c() branch on error; any other value selects the a() branch.
     */
    public final int loadType;

    public OrderListPageCallback(MyOrderListActivity myOrderListActivity, int i, Context mContext, boolean isLoading, boolean isForceLogin) {
        super(mContext, isLoading, isForceLogin);
        this.activity = myOrderListActivity;
        this.loadType = i;
    }

    @Override
    public void onSuccess(BaseNewResponse baseNewResponse) {
        MyOrderListActivity myOrderListActivity = this.activity;
        JSONArray parseArray = JSON.parseArray(baseNewResponse.getData());
        // The array is passed on without a null or size check.
        myOrderListActivity.showOrders(parseArray, this.loadType);
    }

    @Override
    public void logApiException(ApiException apiException) {
        String message = apiException.getMessage();
        if (message != null) {
            UiUtils.showToast(this.activity, message);
        } else {
            UiUtils.showToast(this.activity, "");
        }
        SmartRefreshLayout smartRefreshLayout;
        // Both branches look up the same refresh layout view and differ only in the method called;
        // a null result skips the call.
        if (this.loadType == 0) {
            smartRefreshLayout = (MyRefreshLayout) this.activity.findCachedView(R.id.refreshLayout);
            if (smartRefreshLayout != null) {
                smartRefreshLayout.c();
            }
        } else {
            smartRefreshLayout = (MyRefreshLayout) this.activity.findCachedView(R.id.refreshLayout);
            if (smartRefreshLayout != null) {
                smartRefreshLayout.a();
            }
        }
    }
}
