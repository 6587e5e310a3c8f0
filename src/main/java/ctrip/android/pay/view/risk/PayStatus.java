/*
 * Holds a mutable int status that starts at 1.
 */
package ctrip.android.pay.view.risk;

public class PayStatus {
    public int status = 1;
}
