/*
 * Parses a search response into a JSON array and passes it to the search screen's
 * purchased-content fragment through updateData. If that fragment is null, the result is dropped.
 * Failures are not shown to the user.
 */
package app.search.view;

import android.content.Context;

import app.collect.adapter.PurchasedAlbumFragment2;
import app.http.subscriber.LoadingSubscriber;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.module.search.SearchActivity;

import d.b.b.Intrinsics;

public final class PackageSearchCallback extends LoadingSubscriber<BaseNewResponse> {

    public final SearchActivity activity;

    public PackageSearchCallback(SearchActivity searchActivity, Context context) {
        super(context);
        this.activity = searchActivity;
    }

    @Override
    public void onSuccess(BaseNewResponse response) {
        if (response == null) {
            Intrinsics.a("response");
            throw null;
        }
        // The data is parsed even when no fragment exists, so a response that is not an array
        // throws at this point.
        JSONArray array = JSON.parseArray(response.getData());
        // Uses a static accessor on SearchActivity, because the fragment belongs to the activity.
        // A null result skips the update.
        PurchasedAlbumFragment2 purchasedFragment = SearchActivity.accessPurchasedFragment(this.activity);
        if (purchasedFragment != null) {
            Intrinsics.a(array, "array");
            purchasedFragment.updateData(array);
        }
    }

    @Override
    public void logApiException(ApiException e) {
        if (e == null) {
            Intrinsics.a("apiException");
            throw null;
        }
    }
}
