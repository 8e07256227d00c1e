package app.user.ui;

import android.widget.TextView;

import com.lormevio.keneng.R;
import com.lormevio.keneng.module.user.DailyCheckActivity;
import com.lormevio.keneng.widget.calendar.CalendarView;

/**
 * Keeps a reference to the daily check activity for calendar selection events. When another month
 * is shown, its title changes and its check records are loaded.
 */
public final class DailyCheckCalendarListener implements CalendarView.OnCalendarSelectListener {

    public final DailyCheckActivity activity;

    public DailyCheckCalendarListener(DailyCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageChange(int year, int month) {
        ((TextView) activity.findCachedView(R.id.tvCurrentDay)).setText(year + "年" + month + "月");
        DailyCheckActivity.loadMonth(activity, year, month);
    }
}
