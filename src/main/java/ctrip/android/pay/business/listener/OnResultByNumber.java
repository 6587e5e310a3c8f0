/*
 * Callback that reports an outcome as an int code, SUCCESS or FAILED.
 */
package ctrip.android.pay.business.listener;

public interface OnResultByNumber {
    public static final int SUCCESS = 0;
    public static final int FAILED = 1;

    public void onResult(int resultCode);
}
