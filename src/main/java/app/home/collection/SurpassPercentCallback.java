/*
 * Turns the server's "surpass_percent" ratio into a whole-number percent and passes it as text to
 * the host's updateSurpassText. A missing or empty value counts as 0.
 */
package app.home.collection;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;

import app.http.subscriber.LoadingSubscriber;

/**
 * 超过当前用户百分比回调
 */
public final class SurpassPercentCallback extends LoadingSubscriber<BaseNewResponse> {
  public final ScheduleHomeFragment host;

  public SurpassPercentCallback(Context hostContext, Context context, boolean showProgressDialog, boolean isOnlyLoadInWifi, ScheduleHomeFragment host, int totalAlbum) {
    super(context, showProgressDialog, isOnlyLoadInWifi);

    this.host = host;
  }

  @Override public void onSuccess(@NonNull BaseNewResponse response) {
    JSONObject file = JSON.parseObject(response.getData());
    String surpassPercent = file.getString("surpass_percent");

    String percent = "0";
    // A null or empty value keeps the default "0", so the text shown becomes "0".
    if (surpassPercent != null && !TextUtils.isEmpty(surpassPercent)) {
      percent = surpassPercent;
    }

    // A value that is not a number throws NumberFormatException here.
    float ratio = Float.parseFloat(percent);
    // The cast truncates rather than rounds, so "0.876" gives 87.6 and then 87.
    int percentValue = (int) (ratio * (float) 100);

    this.host.updateSurpassText("" + percentValue);
  }

  @Override public void logApiException(@NonNull ApiException apiException) {

  }
}
