/*
 * Response bean with an integer result code and a result message. Each field has a SerializeField
 * index and wire type, which the business framework uses to fill it from a server reply.
 */
package ctrip.android.pay.business.model.payment;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

public class PaymentCreatBillTesResponse
	extends CtripBusinessBean
	implements Cloneable {

	public PaymentCreatBillTesResponse() {
		super.realServiceCode = "31088888";
	}

    /*
    * 结果
    */
	@SerializeField(format = "0 = Success = 成功;1 = Fail = 失败;", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Int4)
	public int result = 0;

    /*
    * 结果描述
    */
	@SerializeField(format = "", index = 1, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
	public String resultMessage = "";
	/**
	 * Makes a shallow copy through super.clone, which is enough for an int and an immutable
	 * String. If that call throws, the error is logged and null is returned, so callers need a
	 * null check.
	 */
	@Override
	public PaymentCreatBillTesResponse clone() {
		PaymentCreatBillTesResponse	response = null;
		try {
			response = (PaymentCreatBillTesResponse) super.clone();

		} catch (Exception exception) {
			BusinessLogUtil.d("Exception", exception);
		}

		return response;
	}
}
