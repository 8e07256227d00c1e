/*
 * Click handler that steps the calendar pager on the daily check screen one page back or forward.
 * Action 0 moves from the current item to the one before it, action 1 to the one after; target
 * must be a DailyCheckActivity.
 */
package unnamed;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.lormevio.keneng.R;
import com.lormevio.keneng.module.user.DailyCheckActivity;
import com.lormevio.keneng.widget.calendar.CalendarDateView;

import d.b.b.Intrinsics;

public final class CalendarNavClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public CalendarNavClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }


    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                ViewPager calendarDateView = (CalendarDateView) ((DailyCheckActivity) target).findCachedView(R.id.calendarDateView);
                Intrinsics.a(calendarDateView, "calendarDateView");
                // The current index is read first, and the view is fetched again before the new
                // index is set; for example, from item 5, action 0 sets 4 and action 1 sets 6.
                int currentItem = calendarDateView.getCurrentItem();
                calendarDateView = (CalendarDateView) ((DailyCheckActivity) target).findCachedView(R.id.calendarDateView);
                Intrinsics.a(calendarDateView, "calendarDateView");
                // There is no bounds check here, so at item 0 this asks for -1; ViewPager clamps
                // an index outside its page range itself.
                calendarDateView.setCurrentItem(currentItem - 1);
                break;
            }
            case 1: {
                ViewPager calendarDateView = (CalendarDateView) ((DailyCheckActivity) target).findCachedView(R.id.calendarDateView);
                Intrinsics.a(calendarDateView, "calendarDateView");
                int currentItem = calendarDateView.getCurrentItem();
                calendarDateView = (CalendarDateView) ((DailyCheckActivity) target).findCachedView(R.id.calendarDateView);
                Intrinsics.a(calendarDateView, "calendarDateView");
                calendarDateView.setCurrentItem(currentItem + 1);
                break;
            }
            default:
                throw null;
        }
    }
}
