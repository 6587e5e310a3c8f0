/*
 * Price helpers: rounds a price down to a multiple of 100 when decimals are not wanted, and
 * normalizes RMB to CNY.
 */
package ctrip.android.pay.business.utils;

public class PriceUtil {
    /**
     * 根据是否有小数需求，格式化价格
     * @param price
     * @param isHasDecimals
     */
    public static long formatPriceByDecimalDemand(long price,
                                                  boolean isHasDecimals) {
        if (isHasDecimals) {
            return price;
        } else {
            // Integer division truncates toward zero: 12345 becomes 12300, -150 becomes -100.
            return ((price / 100) * 100);
        }
    }

    public static String formatCNYCurrency(String currency) {
        // 币种显示CNY而不是RMB
        if ("CNY".equals(currency) || "RMB".equals(currency)) {
            currency = "CNY";
        }
        // Any other code, null included, is returned unchanged.
        return currency;
    }
}
