package ctrip.android.pay.view.viewmodel;

import ctrip.business.ViewModel;

/**
 * 用来控制银行卡页面需要输入的项
 *
 */
public class BankCardInputItemModel  extends ViewModel{
	/**
	 * 是否需要输入银行卡号
	 */
	public boolean isNeedBankCardNO = false;
	/**
	 * 是否需要有效期
	 */
	public boolean isNeedExpireDate = false;
	/**
	 * 是否需要cvv
	 */
	public boolean isNeedCvv = false;
	/**
	 *是否需要持卡人
	 */
	public boolean isNeedName = false;
	/**
	 * 是否需要证件类型
	 */
	public boolean isNeedIdType = false;

	/**
	 * 是否需要证件号码
	 */
	public boolean isNeedIdCardNumber = false;
	/**
	 * 是否需要手机号
	 */
	public boolean isNeedMobilePhone = false;
	/**
	 * 是否需要手机号验证码
	 */
	public boolean isNeedPhoneVerifyCode = false;
	
	/**
	 * 标记已经快过期、正在更新。
	 */
	public boolean isGoingExpiredToUpdate = false;
	/**
	 * 银行卡名称。
	 */
	public String bankCardName = "";
	/**
	 * 银行卡号，传最后四位。
	 */
	public String bankCardNum = "";

	/**
	 * 银行卡号，传最后四位。
	 */
	public String bankCardNumExtra = "";
	/**
	 * 是否是境外卡，默认境内。
	 */
	public boolean isForeginCard = false;
	/**
	 * 更换银行卡小i的时候用到的extra对象。
	 */
	public BankCardExtraModel bankCardExtraModel = new BankCardExtraModel();
}
