/*
 * Flags that tell a card form which inputs to show or collect, such as CVV, name, ID details,
 * phone, SMS code, expiry, bank, country and billing address, plus two bitmaps.
 * CreditCardViewItemModel keeps four instances, one each for add, check, update and phone update,
 * and clones each one in its own clone.
 */
package ctrip.android.pay.view.viewmodel;

import ctrip.business.ViewModel;
import ctrip.foundation.util.LogUtil;

public class PayCardInputCtrlViewModel extends ViewModel implements Cloneable{
	
	/**
	 * 该卡的消费显示权限
	 */
	public int cardPolicySubBitMap = 0;
	
	/**
	 * 是否输出CVV
	 */
	public boolean needCVV = false;
	
	/**
	 * 是否输出姓名
	 */
	public boolean needName = false;
	
	/**
	 * 是否输出证件类型
	 */
	public boolean needCardType = false;
	
	/**
	 * 是否输出证件号码
	 */
	public boolean needCardNo = false;
	
	/**
	 * 是否显示银行卡号
	 */
	public boolean needBankCardNO = false;
	
	/**
	 * 是否输出手机号
	 */
	public boolean needPhoneNo = false;
	
	/**
	 * 是否输出手机短信
	 */
	public boolean needVerfyCode = false;
	
	/**
	 * 是否输出证件有效期
	 */
	public boolean needExpireDate = false;
	
	/**
	 * 是否输出国籍
	 */
	public boolean needCardBankCountry = false;
	
	/**
	 * 是否输出银行
	 */
	public boolean needCardBank = false;
	
	/**
	 * 是否输出地址
	 */
	public boolean needBillAddress = false;
	
	/**
	 * 是否显示密码输入框
	 */
	public boolean needPassword = false;
	
	/**
	 * 账户地址
	 */
	public int billAddressBitmap =0;
	
	/**
	 * Returns null if super.clone throws; the exception is only logged.
	 */
	@Override
	public PayCardInputCtrlViewModel clone() {
		PayCardInputCtrlViewModel m = null;
		try {
			m = (PayCardInputCtrlViewModel) super.clone();
		} catch (Exception e) {
			LogUtil.d("Exception", e);
		}
		return m;
	}

}
