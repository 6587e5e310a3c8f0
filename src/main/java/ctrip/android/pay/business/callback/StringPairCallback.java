/*
 * Callback that delivers two strings at once through onPair.
 */
package ctrip.android.pay.business.callback;

public interface StringPairCallback {
    void onPair(String key1, String key2);
}
