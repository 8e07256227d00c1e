/*
 * PairCallback that holds a schedule id, request params, a user id and a token captured at
 * construction. It forwards them, together with the two strings it receives, to
 * ScheduleCoursesFragment.callSubmitContentWeight for the owning fragment.
 */
package app.schedule.courses;

import app.update.callback.PairCallback;

import com.alibaba.fastjson.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class ArrangeWeightCallback implements PairCallback {
  public final String userId;
  public final JSONObject params;
  public final ScheduleCoursesFragment owner;
  public final String token;
  public final String scheduleId;

  public ArrangeWeightCallback(ScheduleCoursesFragment fragment, String scheduleId, JSONObject params, String userId, String token) {
    owner = fragment;
    this.scheduleId = scheduleId;
    this.params = params;
    this.userId = userId;
    this.token = token;
  }

  @Override
  public void onResult(String contentWeight, String arrangeType) {
    // Both results must be non-null; otherwise checkParameterIsNotNull throws before anything is
    // submitted.
    Intrinsics.checkParameterIsNotNull(contentWeight, "content_weight");
    Intrinsics.checkParameterIsNotNull(arrangeType, "arrange_type");
    ScheduleCoursesFragment.callSubmitContentWeight(owner, scheduleId, params, contentWeight, arrangeType, userId, token);
  }
}
