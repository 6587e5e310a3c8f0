/*
 * Holds whether a pay-on-behalf payment uses fingerprint pay, and the touch-pay data it needs,
 * which starts as an empty instance.
 */
package ctrip.android.pay.view.viewmodel;

import ctrip.android.pay.foundation.server.model.TouchPayInfoModel;
import ctrip.business.ViewModel;

public class PayTakeSpendInfoModel extends ViewModel {
	
	/**
	 * 代付是否使用指纹支付
	 */
	public boolean isTakeSpendUseFingerPay = false;
	
	/**
	 * 代付指纹支付数据实现类
	 */
	public TouchPayInfoModel takeSpendTouchPayInfoModel = new TouchPayInfoModel();

}
