package unnamed;

import android.view.View;

import com.lormevio.keneng.module.schedule.AddScheduleActivity;
import com.lormevio.keneng.module.schedule.AddScheduleActivity.ScheduleListAdapter.ScheduleItemHolder;

/**
 * Handles clicks in the add-schedule list; target must be a ScheduleItemHolder.
 */
public final class ScheduleItemClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public ScheduleItemClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }


    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                // The model is looked up at the current adapter position when the click happens.
                AddScheduleActivity.selectSchedule(((ScheduleItemHolder) target).adapter.activity,
                        ((ScheduleItemHolder) target).adapter.models.get(((ScheduleItemHolder) target).getAdapterPosition()));
                break;
            case 1:
                // Action 1 starts adding a new schedule instead of selecting an existing one.
                AddScheduleActivity.addSchedule(((ScheduleItemHolder) target).adapter.activity);
                break;
            default:
                throw null;
        }
    }
}
