/*
 * Click handler that submits the owning ScheduleFragment's slot list without its last entry, or
 * shows a fixed toast when there is nothing to submit.
 */
package app.schedule.courses;

import common.util.UiUtils;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class AddSlotClickListener implements View.OnClickListener {
  public final ScheduleFragment owner;

  public AddSlotClickListener(ScheduleFragment fragment) {
    owner = fragment;
  }

  @Override
  public final void onClick(View view) {
    int size = owner.getScheduleModels().size();
    List modelList = new ArrayList();
    modelList.addAll(owner.getScheduleModels());
    // Drops the trailing entry, which ScheduleTimeSlotsLoader appends as the type-1 add item; the
    // model list must hold at least that entry.
    modelList.remove(owner.getScheduleModels().size() - 1);
    if (modelList.size() <= 0 && owner.getSelectedPosition() <= 1) {
      Activity activity = owner.getMActivity();
      if (activity != null) {
        UiUtils.showToast(activity, "\u8bf7\u5148\u6dfb\u52a0\u8bfe\u65f6\u5b89\u6392\u8ba1\u5212!");
      }
    } else {
      // Example: three slots plus the add item give size 4; with selectedPosition 4, as the loader
      // sets it, the second argument is 0.
      owner.uploadSchedule(modelList, size - owner.getSelectedPosition());
    }
  }
}
