package app.schedule.view;

import com.lormevio.keneng.model.ScheduleTime;
import com.lormevio.keneng.module.schedule.AddScheduleActivity;

import app.update.callback.DismissableCallback;

public final class ScheduleTimeSelectListener extends
    DismissableCallback.NoOpDismissableCallback {

  public final AddScheduleActivity activity;

  /**
   * A null result adds nothing. A time the activity already contains is not added again.
   */
  @Override
  public void onSuccess(Object obj) {
    if (obj != null) {
      ScheduleTime scheduleTime = (ScheduleTime) obj;
      if (AddScheduleActivity.containsScheduleTime(activity, scheduleTime)) {
        return;
      }
      AddScheduleActivity.addScheduleTime(activity, scheduleTime);
    }
  }

  public ScheduleTimeSelectListener(AddScheduleActivity addScheduleActivity) {
    activity = addScheduleActivity;
  }
}
