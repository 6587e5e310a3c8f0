/*
 * Holds the reply to the small order lookup: the order name, its currency and its price. All three
 * fields are required, and the constructor sets the same service code as
 * PaymentOrderTinySearchRequest.
 */
package ctrip.android.pay.business.model.payment;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.PriceType;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

public class PaymentOrderTinySearchResponse extends CtripBusinessBean implements Cloneable {

	@SerializeField(serverType = "",
			type = SerializeType.Dynamic,
			format = "",
			require = true,
			index = 0)
	public String orderName = "";

	@SerializeField(serverType = "",
			type = SerializeType.Code4,
			format = "",
			require = true,
			index = 1)
	public String currency = "";

	/**
	 * Starts as a new PriceType, so the field is non-null until it is filled or replaced.
	 */
	@SerializeField(serverType = "",
			type = SerializeType.Price,
			format = "",
			require = true,
			index = 2)
	public PriceType price = new PriceType();

	public PaymentOrderTinySearchResponse(){
		super.realServiceCode = "31000701";
	}

	@Override
	public PaymentOrderTinySearchResponse clone() {
		// Stays null when super.clone() fails. The exception is only logged, so callers should
		// check for null.
		PaymentOrderTinySearchResponse _result = null;
		try {
			Object obj = super.clone();
			_result = (PaymentOrderTinySearchResponse) obj;
		} catch (Exception _ex) {
			BusinessLogUtil.d("Exception", _ex);
		}

		return _result;
	}
}
