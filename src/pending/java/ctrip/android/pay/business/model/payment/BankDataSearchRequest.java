/*
 * Request bean whose four required fields are serialized in index order: service version, client
 * platform, data version and data type.
 */
package ctrip.android.pay.business.model.payment;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

public class BankDataSearchRequest extends CtripBusinessBean implements Cloneable {

	@SerializeField(format = "", length = 0, require = true, index = 0, type = SerializeType.Dynamic, serverType = "")
	public String serviceVersion = "";

	@SerializeField(format = "1=IOS_Native;2=Android_Native;3=IOS_Hybrid;4=Android_Hybrid;5=H5;6=WindowsPhone_Native;7=WindowsPhone_Hybrid", length = 0, require = true, index = 1, type = SerializeType.Int4, serverType = "")
	public int platform = 0;

	@SerializeField(format = "", length = 0, require = true, index = 2, type = SerializeType.Int4, serverType = "")
	public int dataVersion = 0;

	/**
	 * Per its format, 10 asks for withdrawal debit cards and 11 for payment bank cards; the
	 * default 0 is neither.
	 */
	@SerializeField(format = "10=提现借记卡;11=支付银行卡;", length = 0, require = true, index = 3, type = SerializeType.Int4, serverType = "")
	public int dataType = 0;

	public BankDataSearchRequest() {
		super.realServiceCode = "32009507";
	}

	@Override
	public BankDataSearchRequest clone() {
		// A shallow clone is enough because the fields are primitives and one immutable String; a
		// failure is logged and yields null.
		BankDataSearchRequest model = null;
		try {
			model = (BankDataSearchRequest) super.clone();
		} catch (Exception e) {
			BusinessLogUtil.d("Exception", e);
		}
		return model;
	}
}
