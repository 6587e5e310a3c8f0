package ctrip.android.pay.sender.model;

import ctrip.android.pay.foundation.server.model.BindCardInformationModel;
import ctrip.android.pay.foundation.server.model.BindWalletInformationModel;
import ctrip.business.handle.PriceType;

/**
 * 绑定的卡/钱包信息
 */
public class BindPaymentInfo
{
	/**
	 * 绑定方式
	 */
	public int bindType;
	/**
	 * 卡信息
	 */
	public BindCardInformationModel cardInfo = new BindCardInformationModel();
	/**
	 * 钱包信息
	 */
	public BindWalletInformationModel walletInfo = new BindWalletInformationModel();
	/**
	 * 需支付的金额
	 */
	public PriceType priceInfo = new PriceType();
}
