/*
 * Subscriber for saving a ScheduleFragment schedule. On success it reloads the schedule through
 * loadSchedule(true, position). On an API error it toasts the exception message, or a fixed
 * message when that message is null.
 */
package app.schedule.courses;

import common.util.UiUtils;

import android.app.Activity;
import android.content.Context;

import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;

import app.http.subscriber.LoadingSubscriber;

import kotlin.jvm.internal.Intrinsics;

public final class ScheduleSaveCallback extends LoadingSubscriber<BaseNewResponse> {
  public final ScheduleFragment owner;
  /**
   * Forwarded unchanged to loadSchedule after a successful save.
   */
  public final int position;

  public ScheduleSaveCallback(ScheduleFragment scheduleFragment, int position, Context context) {
    super(context);
    owner = scheduleFragment;
    this.position = position;
  }

  @Override
  public void handleNext(BaseNewResponse response) {
    Intrinsics.checkParameterIsNotNull(response, "response");
    owner.loadSchedule(true, position);
  }

  @Override
  public void logApiException(ApiException apiException) {
    Intrinsics.checkParameterIsNotNull(apiException, "apiException");
    String message = apiException.getMessage();
    if (message != null) {
      Activity activity = owner.getMActivity();
      // A missing activity is not tolerated here: throwNpe raises a NullPointerException instead
      // of skipping the toast, unlike ScheduleToastLoader.
      if (activity == null) {
        Intrinsics.throwNpe();
        throw null;
      }
      UiUtils.showToast(activity, message);
    } else {
      Activity activity = owner.getMActivity();
      if (activity == null) {
        Intrinsics.throwNpe();
        throw null;
      }
      UiUtils.showToast(activity, "\u5f02\u5e38\uff01");
    }
  }
}
