/*
 * Request bean for the third-party signature search with save id. It has no fields of its own and
 * only sets the inherited service code, which its response class repeats.
 */
package ctrip.android.pay.business.model.payment;

import ctrip.business.CtripBusinessBean;
import ctrip.business.privateClass.BusinessLogUtil;

public class PaymentThirdPartySignatureSearchWithSaveIDRequest extends CtripBusinessBean implements Cloneable{
	
	public PaymentThirdPartySignatureSearchWithSaveIDRequest(){
		super();	
		super.realServiceCode = "31001002";
	}	
	
	@Override
	public PaymentThirdPartySignatureSearchWithSaveIDRequest clone(){
		PaymentThirdPartySignatureSearchWithSaveIDRequest cloneObject = null;
		try {
			cloneObject = (PaymentThirdPartySignatureSearchWithSaveIDRequest)super.clone();	
		} catch (Exception e) {
			// Any exception is logged, and null is returned to the caller.
			BusinessLogUtil.d("Exception", e);
		}
		return cloneObject;
	}
	
}
