/*
 * Receives a selected ScheduleTime and adds it to the activity's schedule, unless the activity
 * reports that the time already exists.
 */
package app.schedule.view;

import com.lormevio.keneng.model.ScheduleTime;
import com.lormevio.keneng.module.schedule.AddScheduleActivity;

import app.update.callback.DismissableCallback;

public final class ScheduleTimeSelectListener extends
    DismissableCallback.NoOpDismissableCallback {

  public final AddScheduleActivity activity;

  @Override
  public void onSuccess(Object obj) {
    // A null result is ignored. Any other object must be a ScheduleTime, or the cast throws
    // ClassCastException.
    if (obj != null) {
      ScheduleTime scheduleTime = (ScheduleTime) obj;
      if (activity.isScheduleExists(scheduleTime)) {
        return;
      }
      activity.addSchedule(scheduleTime);
    }
  }

  public ScheduleTimeSelectListener(AddScheduleActivity addScheduleActivity) {
    activity = addScheduleActivity;
  }
}
