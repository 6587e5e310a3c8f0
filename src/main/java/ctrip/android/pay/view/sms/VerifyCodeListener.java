/*
 * Callback that receives a verification code once one is obtained.
 */
package ctrip.android.pay.view.sms;

public interface VerifyCodeListener {

    void onCodeReceived(String code);
}
