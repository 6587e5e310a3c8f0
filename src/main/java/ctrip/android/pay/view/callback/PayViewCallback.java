/*
 * Interface through which a pay view reports a confirm action and a marked result.
 */
package ctrip.android.pay.view.callback;

import ctrip.android.pay.foundation.callback2.PayMarker;

public interface PayViewCallback{

	void onConfirm();

	void onResult(PayMarker obj);
}
