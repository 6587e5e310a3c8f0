/*
 * Checked exception that setStateMonitor throws when given a null monitor.
 */
package ctrip.android.pay.view.sdk.base;

public class PayWorkerException extends Exception {

    public PayWorkerException() {
    }

    public PayWorkerException(String message) {
        super(message);
    }
}
