/*
 * Request body for service code 31000401 giving order ID, amount, mobile number and a new-card
 * flag as required fields, with card number, card type ID and card category as the optional fields
 * at indices 5 to 7. Clone returns a typed copy, or null if copying fails.
 */
package ctrip.android.pay.business.model.payment;

import ctrip.android.pay.foundation.server.enumModel.PaymentCardTypeCategoryEnum;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.PriceType;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

public class PaymentSmsCreateRequest extends CtripBusinessBean implements Cloneable{

	public PaymentSmsCreateRequest() {
		// Same code as the enquiry request and both SMS responses, so all four beans use one
		// service code.
		super.realServiceCode = "31000401";
	}

	@SerializeField(index = 0, type = SerializeType.Int4, require = true  )
	public int       serviceVersion = 0; // 接口的服务版本，默认为0
	@SerializeField(index = 1, type = SerializeType.Int20, require = true  )
	public long      orderID = 0; // 交易方订单唯一标识
	@SerializeField(index = 2, type = SerializeType.Price, require = true  )
	public PriceType orderAmount =  new PriceType(); // 交易金额
	@SerializeField(index = 3, type = SerializeType.Dynamic, require = true  )
	public String    mobilephone = ""; // 手机号
	@SerializeField(index = 4, type = SerializeType.Boolean, require = true  )
	public boolean   isNewCard = false; // 是否新卡交易
	@SerializeField(index = 5, type = SerializeType.Dynamic, require = false  )
	public String    cardNumber = ""; // 信用卡卡号
	@SerializeField(index = 6, type = SerializeType.Int10, require = false  )
	public int       cardTypeID = 0; // 信用卡卡类型
	/**
	 * Defaults to the enum's NULL constant rather than one of the three categories listed in
	 * format (CCD=1, CCY=2, DC=3), which fits require = false.
	 */
	@SerializeField(index = 7, type = SerializeType.Enum, require = false , serverType = "PaymentCardTypeCategory", format = "CCD=1=\u76F4\u8FDE\u4FE1\u7528\u5361;CCY=2=\u94F6\u8054\u975E\u6807\u51C6\u4FE1\u7528\u5361;DC=3=\u94F6\u8054\u50A8\u84C4\u5361" )
	public PaymentCardTypeCategoryEnum cardTypeCategory = PaymentCardTypeCategoryEnum.NULL; // 支付卡类型

	@Override
	public PaymentSmsCreateRequest clone() {
		try {
			return (PaymentSmsCreateRequest)super.clone();
		} catch (Exception e) {
			BusinessLogUtil.d("Exception", e);
		}
		return null;
	}
}
