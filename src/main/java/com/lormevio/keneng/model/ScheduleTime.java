/*
 * Holds a week, hour and minute as unvalidated strings, with plain accessors.
 */
package com.lormevio.keneng.model;

import androidx.annotation.Keep;

@Keep
public final class ScheduleTime {
    public String hour;
    public String minute;
    public String week;

    /**
     * Arguments come in the order week, hour, minute, which differs from the order the fields are
     * declared in.
     */
    public ScheduleTime(String weekStr,String hourStr,String minuteStr) {
        week = weekStr;
        hour = hourStr;
        minute = minuteStr;
    }

    public final String getHour() {
        return hour;
    }

    public final String getMinute() {
        return minute;
    }

    public final String getWeek() {
        return week;
    }

    public final void setHour(String hourStr) {
        hour = hourStr;
    }

    public final void setMinute(String minuteStr) {
        minute = minuteStr;
    }

    public final void setWeek(String weekStr) {
        week = weekStr;
    }
}
