/*
 * Mutable holder for a year, month and day as plain ints with getters and setters; no field is
 * range-checked, so for example month 13 or day 0 is stored as given.
 */
package app.model;

public final class YearMonthDay {
    public int year;
    public int month;
    public int day;

    public final int getYear() {
        return year;
    }

    public final void setYear(int i) {
        year = i;
    }

    public final int getMonth() {
        return month;
    }

    public final void setMonth(int i) {
        month = i;
    }

    public final int getDay() {
        return day;
    }

    public final void setDay(int i) {
        day = i;
    }

    public YearMonthDay(int year, int month, int day) {
        super();
        this.year = year;
        this.month = month;
        this.day = day;
    }
}
