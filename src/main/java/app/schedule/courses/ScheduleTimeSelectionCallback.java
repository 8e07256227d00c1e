/*
 * Dismissable callback that adds a picked ScheduleTime to the owning ScheduleFragment unless
 * hasScheduleTime reports it is already there. A null result is ignored.
 */
package app.schedule.courses;

import app.update.callback.DismissableCallback;

import com.lormevio.keneng.model.ScheduleTime;

public final class ScheduleTimeSelectionCallback extends DismissableCallback.NoOpDismissableCallback {
  public final ScheduleFragment owner;

  public ScheduleTimeSelectionCallback(ScheduleFragment fragment) {
    super();
    owner = fragment;
  }

  @Override
  public void onSuccess(Object obj) {
    if (obj != null) {
      // Any non-null result must be a ScheduleTime, or this cast throws.
      ScheduleTime scheduleTime = (ScheduleTime) obj;
      if (!owner.hasScheduleTime(scheduleTime)) {
        owner.addSchedule(scheduleTime);
      }
    }
  }
}
