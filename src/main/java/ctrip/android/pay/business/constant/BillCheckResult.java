/*
 * A plain holder with public fields. A new instance counts as passed, since messageResId starts at
 * -1.
 */
package ctrip.android.pay.business.constant;

/**
 * Result of checking one bank-card input: the item's type code and the message to show; a
 * messageResId of -1 means the input passed.
 */
public class BillCheckResult {
    public int type;
    public int messageResId = -1;
}
