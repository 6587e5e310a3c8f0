/*
 * Groups one payment's verification data: separate fingerprint data for gift cards and for the
 * payment itself, the wallet account info and the pay-on-behalf info. Every part starts as a new
 * instance.
 */
package ctrip.android.pay.view.viewmodel;

import ctrip.business.ViewModel;

public class PayUserVerifyInfoModel extends ViewModel {
	
	/**
	 * 礼品卡使用指纹支付所需要的数据
	 */
	public PayUploadUserVerifyModel giftCardUserVerifyModel = new PayUploadUserVerifyModel();
	
	/**
	 * 付款使用指纹支付所需要的数据
	 */
	public PayUploadUserVerifyModel payUserVerifyModel = new PayUploadUserVerifyModel();
	
	/**
	 * 钱包信息
	 */
	public PayAccountInfoModel payAccountInfoModel = new PayAccountInfoModel();
	
	/**
	 * 代付信息
	 */
	public PayTakeSpendInfoModel payTakeSpendInfoModel = new PayTakeSpendInfoModel();

}
