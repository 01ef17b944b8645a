/*
 * Bus event carrying the hour of day and minute chosen in the time picker, both fixed at
 * construction.
 */
package com.mimetia.appme.models.events;

public class TimePickerDialogFragmentSetTimeEvent {
    private int mHourOfDay;
    private int mMinute;

    public TimePickerDialogFragmentSetTimeEvent(final int hourOfDay, final int minute) {
        mHourOfDay = hourOfDay;
        mMinute = minute;
    }

    public int getHourOfDay() {
        return mHourOfDay;
    }

    public int getMinute() {
        return mMinute;
    }
}
