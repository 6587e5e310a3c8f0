package ctrip.android.pay.business.image;

public class AmountUtil {
    // Drops the last two digits of the amount unless intFunc is set
    public static long roundAmountIfNeeded(long amount, boolean intFunc) {
        // Integer division truncates toward zero, e.g. 12345 becomes 12300 and -150 becomes -100.
        return !intFunc ? (amount / 100) * 100 : amount;
    }

    /**
     * Treats "RMB" as an alias of "CNY"; other codes, including null, come back unchanged.
     */
    public static String normalizeCurrencyCode(String currencyCode) {
        if ("CNY".equals(currencyCode) || "RMB".equals(currencyCode)) {
            return "CNY";
        }
        return currencyCode;
    }
}
