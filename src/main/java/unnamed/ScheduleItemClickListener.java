package unnamed;

import android.view.View;

import com.lormevio.keneng.module.schedule.AddScheduleActivity.ScheduleAdapter.ScheduleViewHolder;

/**
 * Handles clicks in the add-schedule list; target must be a ScheduleViewHolder.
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
                ((ScheduleViewHolder) target).getAdapter().getActivity().removeScheduleModel(
                        ((ScheduleViewHolder) target).getAdapter().getItems().get(((ScheduleViewHolder) target).getAdapterPosition()));
                break;
            case 1:
                // Action 1 starts adding a new schedule instead of removing an existing one.
                ((ScheduleViewHolder) target).getAdapter().getActivity().showAddScheduleDialog();
                break;
            default:
                throw null;
        }
    }
}
