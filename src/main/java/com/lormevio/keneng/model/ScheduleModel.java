/*
 * Plain holder for a schedule choice: day and time, each stored as a display name plus a value,
 * together with a total duration and a type. It has no logic beyond accessors.
 */
package com.lormevio.keneng.model;

import androidx.annotation.Keep;

@Keep
public final class ScheduleModel {
    /**
     * Names and time value start empty, dayValue at 10, type at 1 and totalTime at 0, so an unset
     * model still has these non-null defaults.
     */
    public String dayName = "";
    public int dayValue = 10;
    public String timeName = "";
    public String timeValue = "";
    public long totalTime;
    public int type = 1;

    public final String getDayName() {
        return dayName;
    }

    public final int getDayValue() {
        return dayValue;
    }

    public final String getTimeName() {
        return timeName;
    }

    public final String getTimeValue() {
        return timeValue;
    }

    public final long getTotalTime() {
        return totalTime;
    }

    public final int getType() {
        return type;
    }

    public final void setDayName(String name) {
        dayName = name;
    }

    public final void setDayValue(int value) {
        dayValue = value;
    }

    public final void setTimeName(String name) {
        timeName = name;
    }

    public final void setTimeValue(String value) {
        timeValue = value;
    }

    public final void setTotalTime(long time) {
        totalTime = time;
    }

    public final void setType(int value) {
        type = value;
    }
}
