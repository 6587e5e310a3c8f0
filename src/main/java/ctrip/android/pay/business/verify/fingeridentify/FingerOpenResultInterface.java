/*
 * Callback with no arguments, invoked once fingerprint has been opened.
 */
package ctrip.android.pay.business.verify.fingeridentify;

/**
 * 指紋已打開的回調方法
 */
public interface FingerOpenResultInterface {

    void openResult();
}
