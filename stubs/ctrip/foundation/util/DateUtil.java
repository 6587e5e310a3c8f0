/*
 * Stand-in for the host app's ctrip.foundation.util.DateUtil: date strings of the form
 * yyyyMMddHHmmss (any prefix of it, other characters ignored) and Calendar helpers.
 */
package ctrip.foundation.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateUtil {

    /** Format 6: yyyyMMdd. */
    private static final int SIMPLEFORMATTYPE6 = 6;
    /** Format 13: yyyy-MM-dd HH:mm. */
    private static final int SIMPLEFORMATTYPE13 = 13;

    /** Digits kept per comparison level: 0 year, 1 month, 2 day, 3 hour, 4 minute, 5 second. */
    private static final int[] LEVEL_DIGITS = {4, 6, 8, 10, 12, 14};

    private static String pattern(int format) {
        switch (format) {
            case SIMPLEFORMATTYPE6:
                return "yyyyMMdd";
            case SIMPLEFORMATTYPE13:
                return "yyyy-MM-dd HH:mm";
            default:
                return "yyyyMMddHHmmss";
        }
    }

    public static String getCalendarStrBySimpleDateFormat(Calendar calendar, int format) {
        if (calendar == null) {
            return "";
        }
        return new SimpleDateFormat(pattern(format), Locale.US).format(calendar.getTime());
    }

    /** Today as yyyyMMdd. */
    public static String getCurrentDate() {
        return getCalendarStrBySimpleDateFormat(Calendar.getInstance(), SIMPLEFORMATTYPE6);
    }

    /** The first day of next month as yyyyMMdd. */
    public static String getNextMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, 1);
        return getCalendarStrBySimpleDateFormat(calendar, SIMPLEFORMATTYPE6);
    }

    /** A copy of calendar moved by amount of field; null for null. */
    public static Calendar calculateCalendar(Calendar calendar, int field, int amount) {
        if (calendar == null) {
            return null;
        }
        Calendar result = (Calendar) calendar.clone();
        result.add(field, amount);
        return result;
    }

    private static String digits(String dateStr) {
        return dateStr == null ? "" : dateStr.replaceAll("\\D", "");
    }

    private static String padded(String dateStr) {
        String d = digits(dateStr);
        StringBuilder sb = new StringBuilder(d.length() > 14 ? d.substring(0, 14) : d);
        while (sb.length() < 14) {
            sb.append(sb.length() == 4 || sb.length() == 6 ? "01" : "0");
            if (sb.length() > 14) {
                sb.setLength(14);
            }
        }
        return sb.toString();
    }

    /** The date in dateStr (at least yyyyMMdd), or null when it holds none. */
    public static Calendar getCalendarByDateStr(String dateStr) {
        String d = digits(dateStr);
        if (d.length() < 8) {
            return null;
        }
        String full = padded(d);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        format.setLenient(false);
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(full));
            return calendar;
        } catch (java.text.ParseException e) {
            return null;
        }
    }

    /** Compares two date strings down to level: negative, 0 or positive as first is before, at or after second. */
    public static long compareDateStringByLevel(String first, String second, int level) {
        int length = LEVEL_DIGITS[Math.max(0, Math.min(level, LEVEL_DIGITS.length - 1))];
        long a = Long.parseLong(padded(first).substring(0, length));
        long b = Long.parseLong(padded(second).substring(0, length));
        return Long.compare(a, b);
    }

    /** Whether the day of dateStr is after today. */
    public static boolean dateStringAfterToday(String dateStr, int format) {
        return !emptyDate(dateStr) && compareDateStringByLevel(dateStr, getCurrentDate(), 2) > 0;
    }

    /** Whether the day of dateStr is before today. */
    public static boolean dateStringBeforeToday(String dateStr, int format) {
        return !emptyDate(dateStr) && compareDateStringByLevel(dateStr, getCurrentDate(), 2) < 0;
    }

    private static boolean emptyDate(String dateStr) {
        return digits(dateStr).length() < 8;
    }
}
