/*
 * Bundles the device information, request type and payment password used by the fingerprint
 * payment guide flow.
 */
package ctrip.android.pay.view.viewmodel;

import ctrip.android.pay.foundation.server.model.PayDeviceInformationModel;
import ctrip.business.ViewModel;

public class PayFingerGuideOpenModel extends ViewModel {

	/**
	 * 设备信息
	 */
	public PayDeviceInformationModel payDeviceInformationModel = new PayDeviceInformationModel();
	/**
	 * 请求类型
	 */
	public int requestType = 0;
	/**
	 * 支付密码
	 */
	public String paymentPassword = "";
}
