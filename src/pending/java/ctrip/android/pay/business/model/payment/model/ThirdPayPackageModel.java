/*
 * Wraps a single required order-signature string, serialized at index 0, for a third-party payment
 * verification request.
 */
package ctrip.android.pay.business.model.payment.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

/*
 *第三方支付验证请求
 */
public class ThirdPayPackageModel extends CtripBusinessBean implements Cloneable{
	/** 订单签名 */
	@SerializeField(serverType = "", type = SerializeType.Dynamic, require = true, length = 0, index = 0, format = "")
	public String sigurature = "";

	public ThirdPayPackageModel(){
		// Sets the same service code as WalletPayInformationModel.
		super.realServiceCode = "31000301";
	}

	@Override
	public ThirdPayPackageModel clone() {
		ThirdPayPackageModel retModel = null;
		try {
			retModel = (ThirdPayPackageModel) super.clone();
		} catch (Exception e) {
			// When super.clone throws, the exception is logged and null is returned.
			BusinessLogUtil.d("Exception", e);
		}
		return retModel;
	}
}
