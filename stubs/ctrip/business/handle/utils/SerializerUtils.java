/*
 * Stand-in for the host app's ctrip.business.handle.utils.SerializerUtils: turns a decimal amount
 * ("123.45") into whole hundredths (12345). Throws NumberFormatException for other text.
 */
package ctrip.business.handle.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class SerializerUtils {

    private static BigDecimal hundredths(String value) {
        if (value == null) {
            throw new NumberFormatException("null");
        }
        return new BigDecimal(value.trim()).movePointRight(2).setScale(0, RoundingMode.HALF_UP);
    }

    public static long toDecimalLong(String value) {
        return hundredths(value).longValue();
    }

    public static int toDecimalInt(String value) {
        return hundredths(value).intValue();
    }
}
