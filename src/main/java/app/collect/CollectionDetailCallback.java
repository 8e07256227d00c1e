/*
 * Subscriber for a purchase-related request. On success it checks the response only for null and
 * then has the activity refresh its purchase status. It has no error override of its own.
 */
package app.collect;

import android.content.Context;

import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.module.collect.CollectionDetailActivity;

import app.http.subscriber.LoadingSubscriber;
import d.b.b.g_2;

public final class CollectionDetailCallback extends LoadingSubscriber<BaseNewResponse> {

    @Override
    public void onSuccess(BaseNewResponse response) {
        if (response == null) {
            g_2.a("response");
            throw null;
        }
        // The response body is not read. Success alone triggers the refresh.
        this.activity.refreshPurchaseStatus();
    }

    public CollectionDetailCallback(CollectionDetailActivity activity, Context context, boolean showLoading, boolean cancelable) {
        super(context, showLoading, cancelable);
        this.activity = activity;
    }

    public final CollectionDetailActivity activity;
}
