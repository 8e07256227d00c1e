/*
 * Counts the entries in the response's "time_slots" array and hands that count to the
 * ScheduleHomeFragment. A positive count asks the host to fetch the percentile for it, and zero
 * sets the surpass text straight to "0". The total albums are always updated afterwards.
 */
package app.home.collection;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.base.BaseNewResponse;

import app.http.subscriber.LoadingSubscriber;

public final class TimeSlotsCallback extends LoadingSubscriber<BaseNewResponse> {

  public final ScheduleHomeFragment host;

  public TimeSlotsCallback(Activity activity, Context context, boolean showProgressDialog, boolean isOnlyLoadInWifi, ScheduleHomeFragment host) {
    super(context, showProgressDialog, isOnlyLoadInWifi);
    this.host = host;
  }

  @Override public void onSuccess(@NonNull BaseNewResponse response) {
    JSONObject file = JSON.parseObject(response.getData());
    JSONArray timeSlots = file.getJSONArray("time_slots");

    // Stays 0 when the array is missing or empty.
    int totalAlbum = 0;
    try {
      if (timeSlots != null) {
        if (timeSlots.size() > 0) {
          totalAlbum = timeSlots.size();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    if (totalAlbum > 0) {
      // Only a positive count triggers the percentile request; otherwise the surpass text is set
      // directly.
      this.host.fetchPercentileFor(this.host, totalAlbum);
    } else {
      this.host.updateSurpassText("0");
    }

    // Runs on both branches, so a response with no slots still shows a total of 0.
    this.host.updateTotalAlbums(totalAlbum);
  }
}
