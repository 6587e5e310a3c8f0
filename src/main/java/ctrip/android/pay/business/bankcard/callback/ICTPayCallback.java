/*
 * A single no-argument callback that reports a boolean result.
 */
package ctrip.android.pay.business.bankcard.callback;

public interface ICTPayCallback {
    public boolean onCallback();
}
