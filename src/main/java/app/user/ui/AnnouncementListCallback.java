/*
 * Handles the reply to the first announcement request for the announcement list screen. On success
 * it parses the response data as a JSON array. A missing or empty array hides the list and shows
 * the no-data view. Otherwise it builds a MessageAdapter, stores it on the activity, attaches it
 * to the list and saves the last create time for paging. On an API error it toasts the message, or
 * a fixed fallback text when the message is null, and then closes the activity.
 */
package app.user.ui;

import common.util.UiUtils;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lormevio.keneng.R;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.module.user.AnnouncementListActivity;

import app.http.subscriber.LoadingSubscriber;
import d.b.b.g_2;

public final class AnnouncementListCallback extends LoadingSubscriber<BaseNewResponse> {

    public final AnnouncementListActivity activity;

    @Override
    public void onSuccess(BaseNewResponse response) {
        if (response == null) {
            g_2.a("response");
            throw null;
        }
        JSONArray array = JSON.parseArray(response.getData());
        // A null result from parseArray is handled the same as a zero-length array, so the list is
        // never shown with nothing in it.
        if (array == null || array.size() <= 0) {//没有数据
            RecyclerView recycleView = (RecyclerView)this.activity.findCachedView(
                    R.id.recycleView);
            g_2.a(recycleView, "recycleView");
            recycleView.setVisibility(View.GONE);
            View noDataView = this.activity.findCachedView(R.id.llNoData);
            g_2.a(noDataView, "llNoData");
            noDataView.setVisibility(View.VISIBLE);
        } else {
            // The adapter is stored on the activity first and then read back through getAdapter,
            // so the list shows the same instance the activity holds.
            AnnouncementListActivity.setMessageAdapter(
                    this.activity, activity.new MessageAdapter(array)
            );
            RecyclerView recycleView = (RecyclerView)this.activity.findCachedView(
                    R.id.recycleView);
            g_2.a(recycleView, "recycleView");
            recycleView.setAdapter(AnnouncementListActivity.getAdapter(this.activity));
            // Reached only for a non-empty array.
            AnnouncementListActivity.saveLastCreateTime(this.activity, array);
        }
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

        // Every API error closes the screen. No retry is offered here.
        this.activity.finish();
    }

    public AnnouncementListCallback(AnnouncementListActivity activity, Context context, boolean showLoading, boolean cancelable) {
        super(context, showLoading, cancelable);
        this.activity = activity;
    }
}
