/*
 * Subscriber for the full collected-songs list. On success it writes the song count into the
 * allSongs label. It then either installs a new SongAdapter on the recycler and records the last
 * create time, or hides the list and shows the no-data view. On an API error it shows a toast and
 * closes the activity.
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

public final class CollectAllSongsCallback extends LoadingSubscriber<BaseNewResponse> {

    @Override
    public void onSuccess(BaseNewResponse response) {
        if (response == null) {
            g_2.a("response");
            throw null;
        }
        JSONArray songs = JSON.parseArray(response.getData());
        TextView allSongs = (TextView) this.activity.findCachedView(R.id.allSongs);
        // The count and a fixed suffix are appended to the builder that DataBinder.withLabel
        // returns for allSongs. With 12 songs, the label text is the builder's content, then 12,
        // then the suffix.
        StringBuilder songsCount = DataBinder.withLabel(allSongs, "allSongs", "共");
        songsCount.append(songs.size()).append("条内容");
        allSongs.setText(songsCount.toString());
        if (songs.size() > 0) {
            CollectActivity activity = this.activity;
            // Each successful response creates a fresh adapter as an inner class of the activity.
            // It replaces any adapter set before.
            activity.setSongAdapter(activity.new SongAdapter(songs));

            RecyclerView collectRecycleView = (RecyclerView) this.activity.findCachedView(R.id.collectRecycleView);
            g_2.a(collectRecycleView, "collectRecycleView");
            collectRecycleView.setAdapter(this.activity.getSongAdapter());
            // setLastCreateTime only gets the array when it has songs. An empty result leaves the
            // value recorded earlier unchanged.
            this.activity.setLastCreateTime(songs);
        } else {
            // Empty result: the recycler is hidden and the llNoData view is made visible in its
            // place.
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
        // Any API error closes the screen after the toast, so the user never sees an unloaded
        // list.
        this.activity.finish();

    }

    public CollectAllSongsCallback(CollectActivity activity, Context context, boolean showLoading, boolean cancelable) {
        super(context, showLoading, cancelable);
        this.activity = activity;
    }

    public final CollectActivity activity;
}
