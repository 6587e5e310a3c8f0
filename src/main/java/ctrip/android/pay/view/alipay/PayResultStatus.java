/*
 * Holds a raw result status string; getType always returns 2, whatever the status.
 */
package ctrip.android.pay.view.alipay;

public class PayResultStatus {
	String resultStatus;

	public PayResultStatus(String resultStatus) {
		this.resultStatus = resultStatus;
	}

	public int getType() {
		return 2;
	}
}
