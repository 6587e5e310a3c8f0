/*
 * Pairs an AnimationHelper type code, 1001 to 1008, with an entering-or-leaving flag.
 */
package ctrip.android.pay.view.sdk.fastpay;

public class AnimationInfo {
    int type;
    boolean isEnter;

    public AnimationInfo(int type, boolean isEnter) {
        this.type = type;
        this.isEnter = isEnter;
    }
}
