/*
 * Handles the first load of MyAlbumPurchaseListActivity's album purchase list. The response data
 * is parsed as a JSON array. If the array is empty, the empty-state layout replaces the list.
 * Otherwise a new MyAlbumPurchaseAdapter is built from the array and attached to the RecyclerView.
 * After a non-empty load, the activity's last create time is updated from the same array, and
 * AlbumPurchaseRefreshListener later reads that value. Any API error shows a toast and closes the
 * activity.
 */
package app.user.ui;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lormevio.keneng.R;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.module.user.MyAlbumPurchaseListActivity;

import app.http.subscriber.LoadingSubscriber;

import common.util.UiUtils;

public final class AlbumPurchaseListCallback extends LoadingSubscriber<BaseNewResponse> {
    public final MyAlbumPurchaseListActivity activity;

    public AlbumPurchaseListCallback(MyAlbumPurchaseListActivity myAlbumPurchaseListActivity, Context mContext, boolean isLoading, boolean isForceLogin) {
        super(mContext, isLoading, isForceLogin);
        this.activity = myAlbumPurchaseListActivity;
    }

    @Override
    public void onSuccess(BaseNewResponse baseNewResponse) {
        JSONArray parseArray = JSON.parseArray(baseNewResponse.getData());
        // A null array and an empty array are treated alike: the list is hidden and the no-data
        // layout shown, and the adapter and last create time are left as they were.
        if (parseArray == null || parseArray.size() <= 0) {
            RecyclerView recyclerView = (RecyclerView) this.activity.findCachedView(R.id.recycleView);
            recyclerView.setVisibility(View.GONE);
            View noDataView = this.activity.findCachedView(R.id.llNoData);
            noDataView.setVisibility(View.VISIBLE);
            return;
        }
        MyAlbumPurchaseListActivity myAlbumPurchaseListActivity = this.activity;
        // The adapter is an inner class, so it is created against the activity instance and stored
        // there before being read back for the RecyclerView.
        myAlbumPurchaseListActivity.setAdapter(myAlbumPurchaseListActivity.new MyAlbumPurchaseAdapter(parseArray));
        RecyclerView recyclerView2 = (RecyclerView) this.activity.findCachedView(R.id.recycleView);
        recyclerView2.setAdapter(this.activity.getAdapter());
        this.activity.updateLastCreateTime(parseArray);
    }

    @Override
    public void logApiException(ApiException apiException) {
        String message = apiException.getMessage();
        if (message != null) {
            UiUtils.showToast(this.activity, message);
        } else {
            UiUtils.showToast(this.activity, "");
        }
        // The activity is finished whether or not the exception carries a message.
        this.activity.finish();
    }
}
