/*
 * Holds a month and a year value fixed at construction. toDateString prints them as month/year, so
 * 3 and 1990 give "3/1990".
 */
package com.mimetia.appme.views.dialogs.birthday;

import java.util.Locale;

public class BirthDay {

    public int getMonth() {
        return mMonth;
    }

    public int getYear() {
        return mYear;
    }

    private int mMonth;
    private int mYear;

    public BirthDay(int month, int year) {
        mMonth = month;
        mYear = year;
    }

    public String toDateString() {
        return String.format(Locale.getDefault(), "%d/%d", mMonth, mYear);
    }
}
