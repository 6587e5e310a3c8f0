/*
 * Response bean paired with the submit search request through the same service code. It adds no
 * fields, so its clone is a shallow copy whose failure is logged and returns null.
 */
package ctrip.android.pay.business.model.payment;

import ctrip.business.CtripBusinessBean;
import ctrip.business.privateClass.BusinessLogUtil;

public class PaymentSubmitSearchV2Response extends CtripBusinessBean implements Cloneable{
	
	public PaymentSubmitSearchV2Response(){
		super();	
		super.realServiceCode = "31000302";
	}	
	
	@Override
	public PaymentSubmitSearchV2Response clone(){
		PaymentSubmitSearchV2Response cloneObject = null;
		try {
			cloneObject = (PaymentSubmitSearchV2Response)super.clone();	
		} catch (Exception e) {
			BusinessLogUtil.d("Exception", e);
		}
		return cloneObject;
	}
	
}
