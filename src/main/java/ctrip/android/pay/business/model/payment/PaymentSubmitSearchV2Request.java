/*
 * Request bean for the submit search service that declares no fields of its own. It only sets the
 * inherited service code, which its response shares, and it clones by shallow copy.
 */
package ctrip.android.pay.business.model.payment;

import ctrip.business.CtripBusinessBean;
import ctrip.business.privateClass.BusinessLogUtil;

public class PaymentSubmitSearchV2Request extends CtripBusinessBean implements Cloneable{
	
	public PaymentSubmitSearchV2Request(){
		super();	
		super.realServiceCode = "31000302";
	}	
	
	@Override
	public PaymentSubmitSearchV2Request clone(){
		PaymentSubmitSearchV2Request cloneObject = null;
		try {
			cloneObject = (PaymentSubmitSearchV2Request)super.clone();	
		} catch (Exception e) {
			BusinessLogUtil.d("Exception", e);
		}
		return cloneObject;
	}
	
}
