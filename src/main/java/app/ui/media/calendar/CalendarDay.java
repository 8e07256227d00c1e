package app.ui.media.calendar;

/**
 * One cell of a month page: month is 1-based; kind is 0 for a day of the month shown, -1 for a
 * day of the month before and 1 for a day of the month after.
 */
public final class CalendarDay {
    public final int year;
    public final int month;
    public final int day;
    public final int kind;

    public CalendarDay(int year, int month, int day, int kind) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.kind = kind;
    }
}
