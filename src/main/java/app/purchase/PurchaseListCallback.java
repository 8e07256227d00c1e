/*
 * Receives the result of one purchased-album page request started by
 * PurchaseListFragment.requestPage. The refreshMode fixed at construction travels with the
 * request: 0 for the first page or a pull-to-refresh, 1 for load-more. On success the response
 * data is parsed as a JSON array and handed to PurchaseListFragment.showPageFrom with that mode.
 * On an API error only the refresh layout is touched: c() for mode 0 and a() otherwise, which are
 * the same calls showPage makes on success for those modes.
 */
package app.purchase;

import android.content.Context;

import app.http.subscriber.LoadingSubscriber;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import d.b.b.Intrinsics;

public final class PurchaseListCallback extends LoadingSubscriber<BaseNewResponse> {
    public final PurchaseListFragment fragment;
    public final int refreshMode;

    public PurchaseListCallback(PurchaseListFragment fragment, int refreshMode, Context context,
            boolean autoDismiss, boolean disableAutoDismiss) {
        super(context, autoDismiss, disableAutoDismiss);

        this.fragment = fragment;
        this.refreshMode = refreshMode;
    }

    @Override
    public void handleNext(BaseNewResponse response) {
        if (response == null) {
            Intrinsics.a("response");
            throw null;
        }
        PurchaseListFragment fragment = this.fragment;
        String responseData = response.getData();
        JSONArray jsonArray = JSON.parseArray(responseData);
        Intrinsics.a(jsonArray, "JSON.parseArray(response.data)");
        PurchaseListFragment.showPageFrom(fragment, jsonArray, refreshMode);
    }

    @Override
    public void logApiException(ApiException apiException) {
        if (apiException == null) {
            Intrinsics.a("apiException");
            throw null;
        }

        // Mode 0 covers both the first load from initView and a pull-to-refresh. Any other value
        // is treated as load-more.
        if (refreshMode == 0) {
            SmartRefreshLayout refreshLayout = PurchaseListFragment.getRefreshLayout(fragment);
            if (refreshLayout != null) {
                refreshLayout.c();
            }
        } else {
            SmartRefreshLayout refreshLayout2 = PurchaseListFragment.getRefreshLayout(fragment);
            if (refreshLayout2 != null) {
                refreshLayout2.a();
            }
        }
    }
}
