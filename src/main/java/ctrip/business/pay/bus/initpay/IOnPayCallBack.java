/*
 * Callback that receives an Activity and a result string, and returns a boolean.
 */
package ctrip.business.pay.bus.initpay;

import android.app.Activity;

public interface IOnPayCallBack {
	public boolean onResult(Activity activity, String result);
}
