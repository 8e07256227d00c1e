/*
 * Receives one page of records for ExpRecordFragment in the same way PurchaseListCallback does for
 * purchases. The refreshMode fixed at construction is passed on unchanged with the result;
 * requests from LoadMoreListener use 1. Parsed data goes to ExpRecordFragment.showItems. An API
 * error only touches the refresh layout: c() for mode 0 and a() for any other mode.
 */
package app.velmefen.page;

import android.content.Context;

import app.http.subscriber.LoadingSubscriber;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import d.b.b.Intrinsics;

public final class CategoryListCallback extends LoadingSubscriber<BaseNewResponse> {
    public final ExpRecordFragment fragment;
    public final int refreshMode;

    public CategoryListCallback(ExpRecordFragment fragment, int refreshMode, Context context,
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
        ExpRecordFragment fragment = this.fragment;
        // The response data must be JSON array text. The parsed array goes to showItems
        // together with the request's mode.
        JSONArray array = JSON.parseArray(response.getData());
        // A null result from parseArray is replaced with an empty JSONArray, so showItems always
        // gets a non-null array.
        if (array == null) {
            array = new JSONArray();
        }
        Intrinsics.a(array, "JSON.parseArray(response.data)");
        ExpRecordFragment.showItems(fragment, array, refreshMode);
    }

    @Override
    public void logApiException(ApiException apiException) {
        if (apiException == null) {
            Intrinsics.a("apiException");
            throw null;
        }
        // Mode 0 and other modes call different methods on the layout, matching
        // PurchaseListCallback. getRefreshLayout's result is checked for null before use.
        if (this.refreshMode == 0) {
            SmartRefreshLayout refreshLayout = ExpRecordFragment.getRefreshLayout(fragment);
            if (refreshLayout != null) {
                refreshLayout.c();
            }
        } else {
            SmartRefreshLayout refreshLayout2 = ExpRecordFragment.getRefreshLayout(fragment);
            if (refreshLayout2 != null) {
                refreshLayout2.a();
            }
        }
    }
}
