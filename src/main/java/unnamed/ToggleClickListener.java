/*
 * Week navigation for EveryWeekScheduleFragment. Mode 0 calls shiftWeekBackward(1, true) and mode
 * 1 calls offsetWeek(1, true); the target is cast on every click.
 */
package unnamed;

import android.view.View;

import app.schedule.courses.EveryWeekScheduleFragment;

final public class ToggleClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public ToggleClickListener(final int mode, final Object target) {this.mode = mode; this.target = target; }
    @Override
    final public void onClick(View v) {
        final EveryWeekScheduleFragment target = (EveryWeekScheduleFragment) this.target;
        switch (this.mode) {
            case 0: {
                target.shiftWeekBackward(1, true);
                break;
            }
            case 1:
                target.offsetWeek(1, true);
                break;
            // Any other mode throws NullPointerException, because throw null raises one.
            default:throw null;
        }
    }
}
