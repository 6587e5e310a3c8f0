/*
 * Pairs a fingerprint pay flag with the passport information used for verification. The passport
 * model starts as a new empty instance.
 */
package ctrip.android.pay.view.viewmodel;

import ctrip.android.pay.foundation.server.model.PassportInformationModel;
import ctrip.business.ViewModel;

public class PayUploadUserVerifyModel extends ViewModel{
	/**
	 * 是否使用指纹支付
	 */
	public boolean isUseFingerPay = false;
	/**
	 * 指纹支付的证件数据实例
	 */
	public PassportInformationModel passportInformationModel = new PassportInformationModel();
	

}
