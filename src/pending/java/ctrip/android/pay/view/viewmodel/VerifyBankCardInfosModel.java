package ctrip.android.pay.view.viewmodel;

import ctrip.business.ViewModel;

import java.util.Calendar;

/**
 * 验证银行卡页面的viewModel，主要包含从首页跳过来的一些参数与结果。
 * 该ViewModel中的属性可以直接访问。
 *
 */
public class VerifyBankCardInfosModel extends ViewModel{
	/**
	 * 是否需要输入有效期。
	 */
	public boolean isNeedExpireDate = false;
	/**
	 * 是否需要输入cvv码。
	 */
	public boolean isNeedCvv = false;
	/**
	 * 是否需要输入持卡人姓名。
	 */
	public boolean isNeedCardHolder = false;
	/**
	 * 是否需要输入证件类型。
	 */
	public boolean isNeedIdType = false;
	/**
	 * 是否需要输入证件号码。
	 */
	public boolean isNeedIdCardNumber = false;
	/**
	 * 是否需要输入手机号。
	 */
	public boolean isNeedMobilePhone = false;
	/**
	 * 是否需要输入手机验证码。
	 */
	public boolean isNeedPhoneVerifyCode = false;
	/**
	 * 订单号。
	 */
	public long orderID = 0;

	/**
	 * 是否是境外预订。
	 */
	public boolean isAboardBooking = false;
	
	/**
	 * 订单支持的useE类型。
	 */
	public int useEType = 0;
	
	/**
	 * 确认页返回的requestID
	 */
	public String requestID = "";
	/**
	 * 最晚担保时间，用来暂存倒计时。
	 */
	public Calendar lastGuranteeDay = null;

	/**
	 * 业务类型
	 */
	public int busType;
	
	/**
	 * 手机号的正则。
	 */
	public String phoneRegularExpression = "";
}
