package app.user.ui;

import com.lormevio.keneng.module.user.DailyCheckActivity;
import com.lormevio.keneng.widget.calendar.CalendarView;

/**
 * Keeps a reference to the daily check activity for calendar selection events.
 */
public final class DailyCheckCalendarListener implements CalendarView.OnCalendarSelectListener {

    public final DailyCheckActivity activity;

    public DailyCheckCalendarListener(DailyCheckActivity activity) {
        this.activity = activity;
    }
}
