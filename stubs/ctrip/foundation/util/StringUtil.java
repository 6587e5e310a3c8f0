/*
 * Stand-in for the host app's ctrip.foundation.util.StringUtil: string checks and small
 * string/number helpers.
 */
package ctrip.foundation.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Currency;
import java.util.Locale;

public class StringUtil {

    public static boolean emptyOrNull(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEmpty(String str) {
        return emptyOrNull(str);
    }

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** The number in str, or -1 when it is not one. */
    public static int toInt(String str) {
        return toInt(str, -1);
    }

    public static int toInt(String str, int defaultValue) {
        if (str == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** The first length characters of str (all of it when shorter); "" for null. */
    public static String subString(String str, int length) {
        if (str == null) {
            return "";
        }
        return str.length() <= length ? str : str.substring(0, length);
    }

    /** What follows the first occurrence of separator in str; "" when it does not occur. */
    public static String subStringAfter(String str, String separator) {
        if (str == null || separator == null) {
            return "";
        }
        int index = str.indexOf(separator);
        return index < 0 ? "" : str.substring(index + separator.length());
    }

    /** The piece at position after splitting text on separator; "" when there is none. */
    public static String getSplitTextWithinPosition(String text, String separator, int position) {
        if (text == null || separator == null || separator.length() == 0 || position < 0) {
            return "";
        }
        String[] parts = text.split(java.util.regex.Pattern.quote(separator), -1);
        return position < parts.length ? parts[position] : "";
    }

    /** The length in half-width units: a character outside ASCII (a full-width one) counts 2. */
    public static int getSBCCaseLength(String str) {
        if (str == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < str.length(); i++) {
            length += str.charAt(i) < 0x80 ? 1 : 2;
        }
        return length;
    }

    /** Whether str is a real calendar date written yyyyMMdd. */
    public static boolean isDateRight(String str) {
        if (str == null || !str.matches("\\d{8}")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setLenient(false);
        try {
            format.parse(str);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    /** The symbol of a currency code: "¥" for CNY, else the code's symbol, else the code. */
    public static String getFormatCurrency(String currency) {
        if (emptyOrNull(currency)) {
            return "";
        }
        if ("CNY".equalsIgnoreCase(currency) || "RMB".equalsIgnoreCase(currency)) {
            return "¥";
        }
        try {
            return Currency.getInstance(currency.toUpperCase(Locale.US)).getSymbol(Locale.CHINA);
        } catch (IllegalArgumentException e) {
            return currency;
        }
    }
}
