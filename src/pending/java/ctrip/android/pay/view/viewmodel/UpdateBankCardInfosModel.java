/*
 * Carries what the card rebinding page needs: the card verification settings, the SMS code rule,
 * the wallet and main order amounts, the order currency, the brand logo address and the bound card
 * information.
 */
package ctrip.android.pay.view.viewmodel;

import ctrip.android.pay.foundation.server.model.BindCardInformationModel;
import ctrip.android.pay.view.sms.CreditVerifyCodeRule;
import ctrip.business.ViewModel;
import ctrip.business.handle.PriceType;

/**
 * 重新绑卡页面使用的model
 * 
 */
public class UpdateBankCardInfosModel extends ViewModel{
	/**
	 * 验证银行卡信息对象.
	 */
	public VerifyBankCardInfosModel verifyBankCardInfosModel = null;

	
	public CreditVerifyCodeRule creditVerifyCodeRule;
	/**
	 * 钱包金额
	 */
	public PriceType walletAmount = new PriceType();
	
	/**
	 * 主订单金额
	 */
	public PriceType mainOrderAmount = new PriceType();
	
	/**
	 * 品牌logo地址
	 */
	public String icoResourceUrl = "";
	/**
	 * 订单币种
	 */
	public String mainCurrency  = "";
	/**
	 * 用卡信息对象
	 */
	public BindCardInformationModel bindCardInformationModel = null;
}
