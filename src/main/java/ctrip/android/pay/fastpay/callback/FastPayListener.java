/*
 * Reports the outcome of a fast payment: success, cancel, or a result with a message and a status.
 */
package ctrip.android.pay.fastpay.callback;

public interface FastPayListener {
    void onPaySuccess();

    void onPayCancel();

    void onPayResult(String errorMessage, int status);

}
