/*
 * Formats and parses date strings and decides whether an instant falls inside a date range. Every
 * helper except isBeforeLocalDate and isAfterLocalDate swallows exceptions and reports failure as
 * an empty string, null or false, so callers check those values instead of catching. The string
 * withinPeriod overloads parse their bounds and delegate to the DateTime overload, which holds the
 * range rule.
 */
package com.mimetia.appme.common.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.Interval;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.DateTimeFormatterBuilder;
import org.joda.time.format.DateTimeParser;

public class DateUtilsEx {


    /**
     * Formats with Japanese locale symbols; any exception, such as a null date or a bad pattern,
     * is logged and gives an empty string.
     */
    public static String toFormattedString(Date date, String format) {
        String formattedString = "";
        try {
            final SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.JAPANESE);
            formattedString = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formattedString;
    }

    /**
     * 指定のフォーマットに変換する
     */
    public static String toFormattedString(String dateString, String inputformat, String outputformat) {
        String formattedString = "";
        try {
            // Input is parsed with the default locale, unlike the output, and null formats are
            // replaced through defaultString; any parse failure returns an empty string.
            final SimpleDateFormat sdf = new SimpleDateFormat(StringUtils.defaultString(inputformat));
            final Date date = sdf.parse(dateString);
            formattedString = toFormattedString(date, StringUtils.defaultString(outputformat));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formattedString;
    }

    /**
     * 日付解釈用
     */
    private static DateTimeParser[] toDateTimeParsers(@NonNull List<String> dateFormats) {

        final List<DateTimeParser> dateTimeParsers = new ArrayList<>();
        // One parser per pattern, in list order; an invalid pattern throws from forPattern and is
        // caught in parseDateTime.
        for (String dateformat : dateFormats) {
            final DateTimeParser dateTimeParser = DateTimeFormat.forPattern(dateformat).getParser();
            dateTimeParsers.add(dateTimeParser);
        }

        return ArrayUtils.toArray(dateTimeParsers, new DateTimeParser[0]);
    }

    @Nullable
    public static DateTime parseDateTime(final @NonNull List<String> dateFormats, final String dateString) {
        DateTime time = null;
        try {
            final DateTimeParser[] parsers = toDateTimeParsers(dateFormats);
            // Builds a parse-only formatter, with no printer, that accepts text in any of the
            // given patterns; any exception here or in parsing leaves the result null.
            final DateTimeFormatter formatter = new DateTimeFormatterBuilder().append(null, parsers).toFormatter();
            time = formatter.parseDateTime(dateString);
        } catch (Exception e) {
            // NOP
        }

        return time;
    }

    /**
     * 現在時刻が期間内かを判定する
     */
    public static boolean withinPeriodToday(String startDateString, String endDateString) {
        // The current instant is taken in the default time zone.
        final DateTime now = new DateTime();
        return withinPeriod(now, startDateString, endDateString);
    }

    public static boolean withinPeriod(DateTime targetDateTime, String startDateString, String endDateString) {
        boolean result = false;
        // A null bound string does not fail here, because Joda treats a null instant as the
        // current time.
        try {
            // 格式錯誤會有Exception的可能性
            result = withinPeriod(targetDateTime, new DateTime(startDateString), new DateTime(endDateString));
        } catch (Exception e) {
            // NOP
        }
        return result;
    }

    /**
     * @param targetDateTime  期間内を判定する対象日時
     * @param start           期間の開始
     * @param end             期間の終了
     * @return true...期間内, false...期間外
     */
    public static boolean withinPeriod(DateTime targetDateTime, DateTime start, DateTime end) {
        boolean result = false;
        try {
            // 有効開始日付、有効終了日付　と合致する場合は、期間内とみなす。
            if ((targetDateTime.toLocalDate().isEqual(start.toLocalDate())) ||
                    (targetDateTime.toLocalDate().isEqual(end.toLocalDate()))) {
                result = true;
            } else {
                // The interval runs from midnight of the start day to the exact end instant and
                // excludes the end. Example: start on day 1 at 10:00 and end on day 3 at 09:00; a
                // target on day 2 is inside, and day 3 at 18:00 was already accepted by the date
                // match. An end before the start makes Interval throw, so the result is false, as
                // it is for null arguments.
                final Interval interval = new Interval(start.withTimeAtStartOfDay(), end);
                // 引数targetDateTimeが period に含まれる場合 true, 範囲外の場合は falseになる
                result = interval.contains(targetDateTime);
            }
        } catch (Exception e) {
            // NOP
        }
        return result;
    }


    public static boolean isBeforeLocalDate(@NonNull DateTime targetDateTime, @NonNull DateTime compareDateTime) {
        final LocalDate targetLocalDate = targetDateTime.toLocalDate();
        final LocalDate compareLocalDate = compareDateTime.toLocalDate();
        // Inclusive and date-only: true when the target's calendar date, taken in its own zone, is
        // on or before the compare date.
        return targetLocalDate.isBefore(compareLocalDate) ||
                targetLocalDate.isEqual(compareLocalDate);
    }

    public static boolean isAfterLocalDate(@NonNull DateTime targetDateTime, @NonNull DateTime compareDateTime) {
        final LocalDate targetLocalDate = targetDateTime.toLocalDate();
        final LocalDate compareLocalDate = compareDateTime.toLocalDate();
        // Inclusive counterpart: true on the same date or any later one.
        return targetLocalDate.isAfter(compareLocalDate) ||
                targetLocalDate.isEqual(compareLocalDate);
    }




}
