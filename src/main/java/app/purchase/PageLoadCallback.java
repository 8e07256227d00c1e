/*
 * Handles the result of loading one page of purchased collections for CollectionPurchasedFragment.
 * On success it parses the response data as a JSON array and passes it to the fragment together
 * with the page number. On success and on an API error alike, it calls a method of the fragment's
 * refresh layout chosen by the page.
 */
package app.purchase;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.http.subscriber.LoadingSubscriber;

public final class PageLoadCallback extends LoadingSubscriber<BaseNewResponse> {

    public final CollectionPurchasedFragment owner;
    public final int page;

    public PageLoadCallback(
            CollectionPurchasedFragment owner,
            int page,
            Context context,
            boolean disableCache,
            boolean autoShowError) {
        super(context, disableCache, autoShowError);
        this.owner = owner;
        this.page = page;
    }

    @Override
    public void onSuccess(BaseNewResponse response) {
        this.owner.showCollections(JSON.parseArray(response.getData()), this.page);
        // Page 0 calls c() and any later page calls a(); either call is skipped when the fragment
        // has no refresh layout.
        if (page == 0) {
            SmartRefreshLayout refreshLayout = this.owner.getRefreshLayout();
            if (refreshLayout != null) {
                refreshLayout.c();
            }
        } else {
            SmartRefreshLayout refreshLayout = this.owner.getRefreshLayout();
            if (refreshLayout != null) {
                refreshLayout.a();
            }
        }
    }

    @Override
    public void logApiException(ApiException apiException) {
        // Makes the same page-based layout calls as onSuccess, but showCollections is not called,
        // so no data reaches the fragment.
        if (page == 0) {
            SmartRefreshLayout refreshLayout = this.owner.getRefreshLayout();
            if (refreshLayout != null) {
                refreshLayout.c();
            }
        } else {
            SmartRefreshLayout refreshLayout = this.owner.getRefreshLayout();
            if (refreshLayout != null) {
                refreshLayout.a();
            }
        }
    }
}
