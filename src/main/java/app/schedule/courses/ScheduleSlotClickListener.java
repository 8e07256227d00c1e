package app.schedule.courses;

import android.view.View;

/**
 * Maps a clicked row to a week shift relative to a fixed offset of 4.
 */
public final class ScheduleSlotClickListener implements View.OnClickListener {
  public final LineHolder holder;

  public ScheduleSlotClickListener(LineHolder lineHolder) {
    holder = lineHolder;
  }

  @Override
  public final void onClick(View view) {
    // Example: position 6 shifts forward 2 weeks, position 4 refreshes in place, position 1 shifts
    // back 3.
    int adapterPosition = holder.getAdapterPosition() - 4;
    if (adapterPosition > 0) {
      EveryWeekScheduleFragment.refreshWeekOf(holder.adapter.fragment, false, false);
      EveryWeekScheduleFragment.shiftWeekForwardOf(holder.adapter.fragment, adapterPosition, true);
    } else if (adapterPosition == 0) {
      // Only the zero case passes true, true; shifted cases refresh with false first.
      EveryWeekScheduleFragment.refreshWeekOf(holder.adapter.fragment, true, true);
    } else {
      EveryWeekScheduleFragment.refreshWeekOf(holder.adapter.fragment, false, false);
      EveryWeekScheduleFragment.shiftWeekBackwardOf(holder.adapter.fragment, Math.abs(adapterPosition), true);
    }
  }
}
