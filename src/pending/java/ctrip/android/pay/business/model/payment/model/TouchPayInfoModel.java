/*
 * Bundles the inputs for quick payment: an optional device information model, a required
 * registration key GUID and a login token. Clone copies the nested device model separately.
 */
package ctrip.android.pay.business.model.payment.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

/**
 * 快捷支付信息
 */
public class TouchPayInfoModel extends CtripBusinessBean implements Cloneable {
	/** 快捷支付设备信息 */
	@SerializeField(serverType = "PayDeviceInformation", type = SerializeType.NullableClass, require = false, length = 0, index = 0, format = "")
	public PayDeviceInformationModel deviceInfoModel = new PayDeviceInformationModel();
	/** 注册码 */
	@SerializeField(serverType = "", type = SerializeType.Dynamic, require = true, length = 0, index = 1, format = "")
	public String keyGUID = "";
	/** 登录Token */
	@SerializeField(serverType = "", type = SerializeType.Dynamic, require = true, length = 0, index = 2, format = "")
	public String token = "";

	public TouchPayInfoModel() {
		// Sets the same service code as WalletPayInformationModel and ThirdPayPackageModel.
		super.realServiceCode = "31000301";
	}

	@Override
	public TouchPayInfoModel clone() {
		TouchPayInfoModel retModel = null;
		try {
			retModel = (TouchPayInfoModel) super.clone();
			// The device field is declared NullableClass and may be null. In that case the copy
			// keeps whatever super.clone produced; otherwise its field is set to the device
			// model's own clone result.
			if (deviceInfoModel != null) {
				retModel.deviceInfoModel = deviceInfoModel.clone();
			}
		} catch (Exception e) {
			BusinessLogUtil.d("Exception", e);
		}
		return retModel;
	}
}
