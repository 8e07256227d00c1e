/*
 * Subscriber that turns a weekly session response into UI state on EveryWeekScheduleFragment. An
 * object payload is shown through showSessions. An array payload, a parse failure, or an API error
 * with code "-1" puts the fragment into its empty state.
 */
package app.schedule.courses;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;

import app.http.subscriber.LoadingSubscriber;

import kotlin.jvm.internal.Intrinsics;

public final class ScheduleParseCallback extends LoadingSubscriber<BaseNewResponse> {
  public final EveryWeekScheduleFragment owner;

  public ScheduleParseCallback(Activity activity, Context context, boolean showLoading, boolean cancelable, EveryWeekScheduleFragment fragment) {
    super(context, showLoading, cancelable);
    owner = fragment;
  }

  @Override
  public void onApiError(ApiException apiException) {
    Intrinsics.checkParameterIsNotNull(apiException, "apiException");
    logApiException(apiException);
    // Only error code "-1" switches to the empty state; other errors are logged and the current
    // display is left unchanged.
    if (apiException.getErrorCode().equals("-1")) {
      owner.updateEmptyState();
    }
  }

  @Override
  public void handleNext(BaseNewResponse response) {
    Intrinsics.checkParameterIsNotNull(response, "response");
    try {
      Object parse = JSON.parse(response.getData());
      // An array payload counts as having no sessions, so only a JSON object reaches showSessions.
      if (parse instanceof JSONArray) {
        owner.updateEmptyState();
      } else {
        JSONObject parseObject = JSON.parseObject(response.getData());
        Intrinsics.checkExpressionValueIsNotNull(parseObject, "JSON.parseObject(response.data)");
        owner.showSessions(parseObject);
      }
    } catch (Exception e) {
      e.printStackTrace();
      owner.updateEmptyState();
    }
  }
}
