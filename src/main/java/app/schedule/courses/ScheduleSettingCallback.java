/*
 * Subscriber that reads two boolean settings from the response data and sets the owning
 * EveryWeekScheduleFragment's tips from them; each tip is shown when its setting is false.
 */
package app.schedule.courses;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.base.BaseNewResponse;

import app.http.subscriber.LoadingSubscriber;

import kotlin.jvm.internal.Intrinsics;

public final class ScheduleSettingCallback extends LoadingSubscriber<BaseNewResponse> {
  public final EveryWeekScheduleFragment owner;

  public ScheduleSettingCallback(Activity activity, Context context, boolean showLoading, boolean cancelable, EveryWeekScheduleFragment fragment) {
    super(context, showLoading, cancelable);
    owner = fragment;
  }

  @Override
  public void handleNext(BaseNewResponse response) {
    Intrinsics.checkParameterIsNotNull(response, "response");
    JSONObject settings = JSON.parseObject(response.getData());
    // Both keys must be present in the payload for booleanValue() to succeed. Example:
    // session_setting true hides the parent tip, and content_setting false shows the child tip.
    owner.setShowParentTip(!settings.getBoolean("session_setting").booleanValue());
    owner.setShowChildTip(!settings.getBoolean("content_setting").booleanValue());
  }
}
