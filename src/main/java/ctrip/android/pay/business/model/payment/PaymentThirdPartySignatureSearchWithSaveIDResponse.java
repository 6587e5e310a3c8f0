/*
 * Response bean for the third-party signature search with save id, paired with its request by the
 * same service code. It declares no fields, so cloning is just super.clone, with any exception
 * logged and null returned.
 */
package ctrip.android.pay.business.model.payment;

import ctrip.business.CtripBusinessBean;
import ctrip.business.privateClass.BusinessLogUtil;

public class PaymentThirdPartySignatureSearchWithSaveIDResponse extends CtripBusinessBean implements Cloneable{
	
	public PaymentThirdPartySignatureSearchWithSaveIDResponse(){
		super();	
		super.realServiceCode = "31001002";
	}	
	@Override
	public PaymentThirdPartySignatureSearchWithSaveIDResponse clone(){
		PaymentThirdPartySignatureSearchWithSaveIDResponse cloneObject = null;
		try {
			cloneObject = (PaymentThirdPartySignatureSearchWithSaveIDResponse)super.clone();	
		} catch (Exception e) {
			BusinessLogUtil.d("Exception", e);
		}
		return cloneObject;
	}
	
	
}
