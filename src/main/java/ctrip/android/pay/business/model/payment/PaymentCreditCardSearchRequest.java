/*
 * Builds the request for the card-type lookup service. It carries four serialized fields: service
 * version, platform code, card type id and card type category. Its constructor sets the inherited
 * service code, and its clone copies the bean.
 */
package ctrip.android.pay.business.model.payment;

import ctrip.android.pay.foundation.server.enumModel.PaymentCardTypeCategoryEnum;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

public class PaymentCreditCardSearchRequest extends CtripBusinessBean implements Cloneable{
	/*服务版本*/
	@SerializeField(format = "", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Int4)
	public int serviceVersion = 0;
	/*平台*/
	@SerializeField(format = "1=IOS_Native;2=Android_Native;3=IOS_Hybrid;4=Android_Hybrid;5=H5;6=WindowsPhone_Native;7=WindowsPhone_Hybrid", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Int4)
	public int platform = 0;
	/*卡类型标识*/
	@SerializeField(format = "", index = 2, length = 0, require = true, serverType = "", type = SerializeType.Int10)
	public int cardTypeID = 0;
	/*卡类型大类*/
	@SerializeField(format = "1 = CCD = 直连信用卡;2 = CCY = 银联非标准信用卡;3 = DC = 银联储蓄卡", index = 3, length = 0, require = true, serverType = "PaymentCardTypeCategory", type = SerializeType.Enum)
	public PaymentCardTypeCategoryEnum cardTypeCategory = PaymentCardTypeCategoryEnum.NULL;
	
	public PaymentCreditCardSearchRequest(){
		super();	
		// The same service code is set in PaymentCreditCardSearchResponse, so the request and its
		// response stay paired by this value.
		super.realServiceCode = "31000601";
	}	
	
	@Override
	public PaymentCreditCardSearchRequest clone(){
		PaymentCreditCardSearchRequest cloneObject = null;
		try {
			// super.clone() is enough here, because every field this class declares is an int or
			// an enum constant.
			cloneObject = (PaymentCreditCardSearchRequest)super.clone();	
		} catch (Exception e) {
			// On failure the exception is only logged and clone returns null, so callers must
			// check the result.
			BusinessLogUtil.d("Exception", e);
		}
		return cloneObject;
	}
	
}
