/*
 * Holds wallet account state for verification: whether a password is set, the fingerprint pay
 * state and support, the pay token, and whether the account request succeeded.
 */
package ctrip.android.pay.view.viewmodel;

import ctrip.business.ViewModel;

public class PayAccountInfoModel extends ViewModel{
	/**
	 * 是否设置了钱包账号
	 */
	public boolean hasSetTicketPassword = false;
	
	/**
	 * 指纹支付是否打开
	 */
	public boolean hasOpenFingerPay = false;
	/**
	 * 钱包账号支付token
	 */
	public String payToken = "";
	/**
	 * 是否支持原生指纹
	 */
	public boolean isNativeSupportFinger = false;
	/**
	 * 是否已经请求过账户信息
	 */
	public boolean isHasRequestSucceed = false;

}
