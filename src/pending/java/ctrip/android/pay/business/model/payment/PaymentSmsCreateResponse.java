/*
 * Response for service code 31000401 with a result code, message and reference ID, laid out by
 * serialization index 0 to 2; clone yields a typed copy or null.
 */
package ctrip.android.pay.business.model.payment;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

public class PaymentSmsCreateResponse extends CtripBusinessBean implements Cloneable{

	public PaymentSmsCreateResponse() {
		super.realServiceCode = "31000401";
	}

	/**
	 * Defaults to 0, the first code listed in format, so an unfilled response reads the same as
	 * result code 0.
	 */
	@SerializeField(index = 0, type = SerializeType.Int4, require = true , format = "0 = \u6210\u529F 1 = \u5931\u8D25" )
	public int       result = 0; // 响应码。
	@SerializeField(index = 1, type = SerializeType.Dynamic, require = true  )
	public String    resultMessage = ""; // 响应描述
	@SerializeField(index = 2, type = SerializeType.Dynamic, require = true  )
	public String    referenceID = ""; // 交易方订单唯一标识

	@Override
	public PaymentSmsCreateResponse clone() {
		try {
			return (PaymentSmsCreateResponse)super.clone();
		} catch (Exception e) {
			BusinessLogUtil.d("Exception", e);
		}
		return null;
	}
}
