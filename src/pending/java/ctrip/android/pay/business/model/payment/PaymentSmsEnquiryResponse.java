/*
 * Response for service code 31000401 with the same three fields, indices and defaults as the
 * create response: result code, message and reference ID.
 */
package ctrip.android.pay.business.model.payment;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

public class PaymentSmsEnquiryResponse extends CtripBusinessBean implements
		Cloneable {
	public PaymentSmsEnquiryResponse() {
		super.realServiceCode = "31000401";
	}

	/**
	 * Default 0 is the first code listed in format, so an unfilled response looks like code 0;
	 * clone returns null after logging if copying throws.
	 */
	@SerializeField(index = 0, type = SerializeType.Int4, require = true, format = "0 = \u6210\u529F;1 = \u5931\u8D25")
	public int result = 0; // 响应码。
	@SerializeField(index = 1, type = SerializeType.Dynamic, require = true)
	public String resultMessage = ""; // 响应描述
	@SerializeField(index = 2, type = SerializeType.Dynamic, require = true)
	public String referenceID = ""; // 交易方订单唯一标识

	@Override
	public PaymentSmsEnquiryResponse clone() {
		try {
			return (PaymentSmsEnquiryResponse) super.clone();
		} catch (Exception e) {
			BusinessLogUtil.d("Exception", e);
		}
		return null;
	}
}
