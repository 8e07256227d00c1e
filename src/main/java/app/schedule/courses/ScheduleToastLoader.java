/*
 * Subscriber that, once its request succeeds, has the owning ScheduleCoursesFragment request its
 * schedule again. On an API error it toasts the exception message, or a fixed message if there is
 * none.
 */
package app.schedule.courses;

import common.util.UiUtils;
import app.http.subscriber.LoadingSubscriber;


import android.app.Activity;
import android.content.Context;

import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;

import kotlin.jvm.internal.Intrinsics;

public final class ScheduleToastLoader extends LoadingSubscriber<BaseNewResponse> {
  public final ScheduleCoursesFragment owner;

  public ScheduleToastLoader(ScheduleCoursesFragment fragment, Context context) {
    super(context);
    owner = fragment;
  }

  @Override
  public void handleNext(BaseNewResponse response) {
    Intrinsics.checkParameterIsNotNull(response, "response");
    owner.requestSchedule();
  }

  @Override
  public void logApiException(ApiException apiException) {
    Intrinsics.checkParameterIsNotNull(apiException, "apiException");
    // A null message falls back to the fixed text, so whenever an activity exists, some toast is
    // shown.
    String message = apiException.getMessage();
    if (message != null) {
      Activity activity = ScheduleCoursesFragment.getActivityFrom(owner);
      // Skips the toast if the fragment has no activity when the error arrives.
      if (activity == null) {
        return;
      }
      UiUtils.showToast(activity, message);
    } else {
      Activity activity = ScheduleCoursesFragment.getActivityFrom(owner);
      if (activity == null) {
        return;
      }
      UiUtils.showToast(activity, "\u5f02\u5e38\uff01");
    }
  }
}
