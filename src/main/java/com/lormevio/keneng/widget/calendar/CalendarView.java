package com.lormevio.keneng.widget.calendar;

/**
 * Listener types of the month calendar (CalendarDateView).
 */
public final class CalendarView {
    private CalendarView() {
    }

    public interface OnCalendarSelectListener {
        /** Another month page is shown; month is 1-based. */
        default void onPageChange(int year, int month) {
        }
    }
}
