/*
 * Click handler bound to one row of the schedule list, acting on that row's adapter position.
 * Action 0 edits the row; action 1 removes it from the fragment's schedule models and refreshes
 * the adapter; action 2 asks the fragment to refresh the schedule.
 */
package unnamed;

import android.view.View;

import app.schedule.courses.ScheduleFragment;
import app.schedule.courses.ScheduleFragment.ScheduleAdapter.ScheduleViewHolder;

public final class CollectionItemActionListener implements View.OnClickListener {
    public final int action;
    public final Object holder;

    public CollectionItemActionListener(int action, Object holder) {
        this.action = action;
        this.holder = holder;
    }


    @Override
    public final void onClick(View views) {
        switch (action) {
            case 0:
                ScheduleFragment.editSchedule(((ScheduleViewHolder) holder).adapter.fragment,
                        ((ScheduleViewHolder) holder).getAdapterPosition());
                break;
            case 1:
                // The position is read at click time, so it reflects earlier removals; the refresh
                // must follow so the list matches the shortened model list.
                ScheduleFragment.getScheduleModels(((ScheduleViewHolder) holder).adapter.fragment)
                        .remove(((ScheduleViewHolder) holder).getAdapterPosition());
                ((ScheduleViewHolder) holder).adapter.refresh();
                break;
            case 2:
                ScheduleFragment.refreshSchedule(((ScheduleViewHolder) holder).adapter.fragment);
                break;
            default:
                throw null;
        }
    }
}
