/*
 * Declares a hook receiving a payment failure's error code and message.
 */
package ctrip.android.pay.view.component;

public interface PayFailHandler {
  boolean startPayFailProcssWithErrorCode(int errorCode, String errorMessage);
}
