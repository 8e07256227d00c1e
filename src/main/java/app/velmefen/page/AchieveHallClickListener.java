/*
 * Opens the session detail screen when a row in the achievement hall list is tapped. It reads the
 * row's JSON object from the holder's adapter at the holder's current position and stores its
 * pic_arr array in the shared data manager. It then starts ShowAchieveHallSessionActivity with the
 * collection name, surpass percent and finish time from the same object.
 */
package app.velmefen.page;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.module.user.ShowAchieveHallSessionActivity;

import app.update.LormevioDataManager;
import d.b.b.g_2;

public final class AchieveHallClickListener implements View.OnClickListener {

    public final AchieveSessionFragment.SessionAdapter.SessionHolder holder;

    @Override
    public final void onClick(View view) {
        // The position is read at click time, so the item matches where the row is now, not where
        // it was first bound.
        JSONObject item = ((AchieveSessionFragment.SessionAdapter) this.holder.getBindingAdapter()).getArray().getJSONObject(
                this.holder.getAdapterPosition());
        JSONArray picArr = item.getJSONArray("pic_arr");
        g_2.a(picArr, "pic_arr");
        // The picture array is passed through the data manager instead of the start call, so the
        // detail screen has to read it from there.
        LormevioDataManager.Companion.getGetInstance().setPicInfo(picArr);
        String collectionName = item.getString("collection_name");
        String collectionPercent = item.getString("surpass_percent");
        // getLong returns a boxed Long, which is null when the key is absent. longValue() is
        // called on it below.
        Long collectionTime = item.getLong("finish_time");
        // The view's context is cast to Activity, so the tapped view must be hosted in an
        // activity.
        Activity activity = (Activity) view.getContext();
        if (activity != null) {
            g_2.a(collectionName, "collection_name");
            g_2.a(collectionPercent, "surpass_percent");
            g_2.a(collectionTime, "finish_time");
            ShowAchieveHallSessionActivity.start(activity, collectionName, collectionPercent, collectionTime.longValue());
        } else {
            g_2.a();
        }
    }

    public AchieveHallClickListener(AchieveSessionFragment.SessionAdapter.SessionHolder holder) {
        this.holder = holder;
    }
}
