/*
 * Declares a single operation, commit, which implementers run using a given Activity.
 */
package ctrip.business.pay.bus.initpay;

import android.app.Activity;

/**
 * PayTS接口
 * 
 */
public interface ICtripPay {

	public abstract void commit(Activity activity);
}
