/*
 * Callback that delivers one integer stage value to its implementer.
 */
package ctrip.android.pay.business.callback;

public interface StageCallback {
    void onStage(int stage);
}
