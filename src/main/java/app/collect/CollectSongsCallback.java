/*
 * Subscriber that fills the collected-songs list. If the response has songs, it sets the count
 * label, installs a new SongAdapter, shows the list and hides the no-data view. Otherwise it hides
 * the list and shows the no-data view. On an API error it shows a toast and closes the activity.
 */
package app.collect;

import common.util.UiUtils;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lormevio.keneng.R;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.module.collect.CollectActivity;

import app.http.subscriber.LoadingSubscriber;
import common.text.DataBinder;
import d.b.b.g_2;

public final class CollectSongsCallback extends LoadingSubscriber<BaseNewResponse> {

    @Override
    public void onSuccess(BaseNewResponse response) {
        if (response == null) {
            g_2.a("response");
            throw null;
        }
        JSONArray songs = JSON.parseArray(response.getData());
        // A null array and an empty array both take the no-data branch.
        if (songs != null && songs.size() > 0) {
            TextView allSongs = (TextView) this.activity.findCachedView(R.id.allSongs);

            StringBuilder songsCount = DataBinder.withLabel(allSongs, "allSongs", "共");
            // DataBinder.bindCount gets the songs, the labelled builder, a fixed suffix and the
            // allSongs view. It writes the count text into the view itself.
            DataBinder.bindCount(songs, songsCount, "条内容", allSongs);

            CollectActivity activity = this.activity;
            // A new adapter is built for every non-empty response and replaces the previous one.
            activity.setSongAdapter(activity.new SongAdapter(songs));

            RecyclerView collectRecycleView = (RecyclerView) this.activity.findCachedView(R.id.collectRecycleView);
            g_2.a(collectRecycleView, "collectRecycleView");
            collectRecycleView.setAdapter(this.activity.getSongAdapter());
            // Making the list visible and hiding llNoData undoes an earlier empty state. Without
            // this, data arriving after an empty response would stay hidden.
            collectRecycleView.setVisibility(View.VISIBLE);
            this.activity.findCachedView(R.id.llNoData).setVisibility(View.GONE);
            // Only a non-empty result updates the last create time, so an empty response keeps the
            // earlier value.
            this.activity.setLastCreateTime(songs);
        } else {
            RecyclerView collectRecycleView = (RecyclerView) this.activity.findCachedView(R.id.collectRecycleView);
            g_2.a(collectRecycleView, "collectRecycleView");
            collectRecycleView.setVisibility(View.GONE);

            View llNoData = this.activity.findCachedView(R.id.llNoData);
            g_2.a(llNoData, "llNoData");
            llNoData.setVisibility(View.VISIBLE);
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
        // Any API error ends the activity after the toast.
        this.activity.finish();
    }

    public CollectSongsCallback(CollectActivity activity, Context context, boolean showLoading, boolean cancelable) {
        super(context, showLoading, cancelable);
        this.activity = activity;
    }

    public final CollectActivity activity;
}
