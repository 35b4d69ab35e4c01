/*
 * One day of the date strip. week, day and day_dot are display labels, and selected marks the
 * highlighted day. The day's bounds are kept in startTime and endTime.
 */
package com.drabetro.cloud.entities;

/** One day of the date strip; start and end times in epoch seconds. */
public class TvBroadcastDateEntity {
    private String week;
    private String day;
    private String day_dot;
    /**
     * The only state that callers toggle, so redrawing the strip depends on this flag.
     */
    private boolean selected;
    /**
     * A long, so large second counts fit without overflow; endTime is expected to be greater than
     * startTime for the same day.
     */
    private long startTime;
    private long endTime;

    public String getWeek() { return week; }
    public void setWeek(String week) { this.week = week; }
    public String getDay() { return day; }
    public void setDay(String day) { this.day = day; }
    public String getDay_dot() { return day_dot; }
    public void setDay_dot(String day_dot) { this.day_dot = day_dot; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
    public long getStartTime() { return startTime; }
    public void setStartTime(long startTime) { this.startTime = startTime; }
    public long getEndTime() { return endTime; }
    public void setEndTime(long endTime) { this.endTime = endTime; }
}
