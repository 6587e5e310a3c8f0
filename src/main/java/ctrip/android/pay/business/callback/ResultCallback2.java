/*
 * Card callback: onValidate returns a verdict for a card type and source, and onStatus reports a
 * card type.
 */
package ctrip.android.pay.business.callback;

public interface ResultCallback2 {
    boolean onValidate(int cardType, String source);
    void onStatus(int cardType);
}
