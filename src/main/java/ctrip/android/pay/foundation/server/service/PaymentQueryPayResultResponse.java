/*
 * Response for service code 31002101, carrying a result code and two message strings that are
 * serialized by field index 0 to 2; clone gives a typed copy or null.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

/**
 * PaymentQueryPayResultResponse 31002101
 *
 */

public class PaymentQueryPayResultResponse extends CtripBusinessBean implements Cloneable{

	public PaymentQueryPayResultResponse() {
		super.realServiceCode = "31002101";
	}

	/**
	 * Starts at -1, which is not among the 0, 1 and 2 codes listed in format, so an unfilled
	 * response can be told apart from any reported outcome.
	 */
	@SerializeField(index = 0, type = SerializeType.Int4, require = true , format = "0: \u652F\u4ED8\u6263\u6B3E\u6210\u529F;1: \u652F\u4ED8\u6263\u6B3E\u5931\u8D25;2: \u652F\u4ED8\u67E5\u8BE2\u5F02\u5E38;" )
	public int       result = -1; // 响应码。
	@SerializeField(index = 1, type = SerializeType.Dynamic, require = true , format = "" )
	public String    resultMessage = ""; // 支付结果详情
	@SerializeField(index = 2, type = SerializeType.Dynamic, require = true , format = "" )
	public String    debugMessage = ""; // 支付中心debug信息
	

	@Override
	public PaymentQueryPayResultResponse clone() {
		try {
			return (PaymentQueryPayResultResponse)super.clone();
		} catch (Exception e) {
			BusinessLogUtil.d("Exception", e);
		}
		return null;
	}
}
