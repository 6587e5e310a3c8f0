/*
 * Holds extra bank card page state: a cached phone number pattern, an overseas booking flag and
 * whether the card info icon was already changed.
 */
package ctrip.android.pay.view.viewmodel;

import ctrip.business.ViewModel;

public class BankCardExtraModel extends ViewModel{
	/**
	 * 手机号的正则表达式。这个值会在输入手机号的时候经常用到，所以在这个类中缓存起来。
	 */
	public String phoneRegularExpression = "";
	/**
	 * 是否境外预订
	 */
	public boolean isAboardBooking = false;
	/**
	 * 是否已经更换过银行卡小i
	 */
	public boolean isHasChangeIcon = false;
}
