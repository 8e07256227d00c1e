/*
 * Checks the schedule list when the save view is clicked and passes it to the activity for saving.
 * Saving needs a setting id and at least one real entry besides the trailing placeholder. When
 * either is missing, a toast prompt is shown and nothing is saved.
 */
package app.schedule.view;

import common.util.UiUtils;

import android.text.TextUtils;
import android.view.View;

import com.lormevio.keneng.model.ScheduleModel;
import com.lormevio.keneng.module.schedule.AddScheduleActivity;

import java.util.ArrayList;
import java.util.List;

public final class SaveScheduleClickListener implements View.OnClickListener {

  public final AddScheduleActivity activity;

  @Override
  public final void onClick(View view) {
    if (TextUtils.isEmpty(activity.getSettingId())) {
      UiUtils.showToast(activity, "请先添加课时安排计划!");
      return;
    }
    // Works on a copy, so removing the placeholder leaves the activity's own list untouched. That
    // list must end with the placeholder: if it were empty, the index -1 below would throw.
    List<ScheduleModel> scheduleModels = new ArrayList<>();
    scheduleModels.addAll(activity.getScheduleModels());
    // Leave out the trailing placeholder entry
    scheduleModels.remove(activity.getScheduleModels().size() - 1);
    // Example: a list holding only the placeholder becomes empty here and shows the prompt.
    if (scheduleModels.size() <= 0) {
      UiUtils.showToast(activity, "请先添加课时安排计划!");
      return;
    }
    activity.saveSchedules(scheduleModels);
  }

  public SaveScheduleClickListener(AddScheduleActivity addScheduleActivity) {
    activity = addScheduleActivity;
  }
}
