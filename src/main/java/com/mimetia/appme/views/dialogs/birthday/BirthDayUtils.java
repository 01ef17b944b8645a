/*
 * Builds the label lists and title text for the birthday pickers, with months and days numbered
 * from 1.
 */
package com.mimetia.appme.views.dialogs.birthday;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BirthDayUtils {
    public static List<String> getMonths() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            list.add(String.format("%d", i + 1));
        }
        return list;
    }

    public static List<String> getDaysByMonth(int month) {
        int totalDays = monthToDay(month);
        List<String> list = new ArrayList<>();
        for (int i = 0; i < totalDays; i++) {
            list.add(String.format("%d", i + 1));
        }
        return list;
    }

    /**
     * February gets 29 days so that a leap-day birthday can be chosen. Any month outside 1 to 12
     * falls back to 31.
     */
    private static int monthToDay(int month) {
        int days;
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                days = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                days = 30;
                break;
            case 2:
                days = 29;
                break;
            default:
                days = 31;
                break;
        }
        return days;
    }

    /**
     * Takes 0-based picker indexes: 1 and 27 give the 1-based numbers 2 and 28, each followed by
     * its unit character.
     */
    public static String toString(int monthIndex, int dayIndex) {
        return String.format(Locale.getDefault(), "%d月%d日", monthIndex + 1, dayIndex + 1);
    }
}
