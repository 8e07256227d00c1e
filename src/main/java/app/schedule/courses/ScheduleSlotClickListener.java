/*
 * Click handler for a week row that maps the row's adapter position to a week offset, with
 * position 4 treated as the current week.
 */
package app.schedule.courses;

import android.view.View;

public final class ScheduleSlotClickListener implements View.OnClickListener {
  public final EveryWeekScheduleFragment.LineAdapter.LineHolder holder;

  public ScheduleSlotClickListener(EveryWeekScheduleFragment.LineAdapter.LineHolder lineHolder) {
    holder = lineHolder;
  }

  @Override
  public final void onClick(View view) {
    // Example: position 6 gives 2, so the fragment calls resetToCurrentWeek(false, false) and then
    // moves forward two weeks; position 1 gives -3, which shifts back three weeks; position 4
    // gives 0 and calls resetToCurrentWeek(true, true).
    int adapterPosition = holder.getAdapterPosition() - 4;
    if (adapterPosition > 0) {
      holder.getAdapter().getFragment().resetToCurrentWeek(false, false);
      holder.getAdapter().getFragment().offsetWeek(adapterPosition, true);
    } else if (adapterPosition == 0) {
      holder.getAdapter().getFragment().resetToCurrentWeek(true, true);
    } else {
      holder.getAdapter().getFragment().resetToCurrentWeek(false, false);
      holder.getAdapter().getFragment().shiftWeekBackward(Math.abs(adapterPosition), true);
    }
  }
}
