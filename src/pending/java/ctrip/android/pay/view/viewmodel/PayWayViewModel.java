/*
 * Carries the brand ID, brand type and channel ID of a payment way. clone returns null, after
 * logging, if the superclass clone throws.
 */
package ctrip.android.pay.view.viewmodel;

import ctrip.business.ViewModel;
import ctrip.foundation.util.LogUtil;

public class PayWayViewModel extends ViewModel implements Cloneable{
	public String brandID = "";
	public String brandType = "";
	public String channelID = "";
	
	@Override
	public PayWayViewModel clone() {
		PayWayViewModel m = null;
		try {
			m = (PayWayViewModel) super.clone();
		} catch (Exception e) {
			LogUtil.d("Exception", e);
		}
		return m;
	}

}
