/*
 * Callback that AnimationHelper runs once an animated fragment removal has finished.
 */
package ctrip.android.pay.view.sdk.fastpay;

public interface AnimationEndListener {
    void onFinished();
}
