/*
 * Stand-in for the host app's ctrip.business.handle.PriceType: a mutable amount held in cents
 * (priceValue), as the server models carry prices.
 */
package ctrip.business.handle;

import java.io.Serializable;
import java.math.BigDecimal;

public class PriceType implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The amount in cents. */
    public long priceValue;

    public PriceType() {
    }

    public PriceType(long priceValue) {
        this.priceValue = priceValue;
    }

    /** The amount in yuan, without trailing zeros: 12345 gives "123.45", 10000 gives "100". */
    public String getPriceValueForDisplay() {
        return BigDecimal.valueOf(priceValue, 2).stripTrailingZeros().toPlainString();
    }
}
