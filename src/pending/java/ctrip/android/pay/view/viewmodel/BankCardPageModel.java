package ctrip.android.pay.view.viewmodel;

import ctrip.android.personinfo.idcard.IDCardChildModel;
import ctrip.business.ViewModel;

/**
 * 银行卡信息model，包含银行卡信息，用于整张银行卡页面
 * 
 */
public class BankCardPageModel extends ViewModel{
	
	/**
	 * 银行卡名称
	 */
	public String bankCardName = "";
	
	/**
	 * 银行卡号
	 */
	public String bankCardNO = "";	
	
	/**
	 * 有效期
	 */
	public String expireDate = "";		
	
	/**
	 * CVV
	 */
	public String cvv = "";
	
	/**
	 * card类型Id
	 */
	public int cardTypeId;
	
	/**
	 * 持卡人姓名
	 */
	public String cardHolder = "";
	
	/**
	 * 手机号码
	 */
	public String phoneNO = "";	
	
	/**
	 * 手机号是否可用
	 */
	public boolean isPhoneNOEnabled = false;
	
	/**
	 * 证件信息
	 */
	public IDCardChildModel idCardChildModel = null;	

	/**
	 * 验证码
	 */
	public String verifyCode = "";

	/**
	 * 短验的refreceID
	 */
	public String referenceID = "";
}
