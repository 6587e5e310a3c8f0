/*
 * Holds the reply of the card-type lookup: one serialized list of CreditCardInInformationModel
 * entries. It is paired with its request through the shared service code, and its clone gives the
 * copy its own list as well as copying the bean.
 */
package ctrip.android.pay.business.model.payment;

import ctrip.android.pay.business.model.payment.model.CreditCardInInformationModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessListUtil;
import ctrip.business.privateClass.BusinessLogUtil;

import java.util.ArrayList;

public class PaymentCreditCardSearchResponse extends CtripBusinessBean implements Cloneable{
	/*信用卡数据信息列表*/
	@SerializeField(format = "", index = 0, length = 0, require = true, serverType = "CreditCardInInformation", type = SerializeType.List)
	public ArrayList<CreditCardInInformationModel> creditCardList = new ArrayList<CreditCardInInformationModel>();

	public PaymentCreditCardSearchResponse(){
		super();	
		super.realServiceCode = "31000601";
	}	
	
	@Override
	public PaymentCreditCardSearchResponse clone(){
		PaymentCreditCardSearchResponse cloneObject = null;
		try {
			cloneObject = (PaymentCreditCardSearchResponse)super.clone();
			// Without this the copy would hold the same list reference as the original. If
			// cloneList throws, the copy already made above is still returned.
			cloneObject.creditCardList = BusinessListUtil.cloneList(creditCardList);
		} catch (Exception e) {
			BusinessLogUtil.d("Exception", e);
		}
		return cloneObject;
	}
	
}
