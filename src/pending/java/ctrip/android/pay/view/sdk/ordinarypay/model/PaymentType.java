/*
 * Holds the payment type: an auto-pay flag and int codes, all starting false or zero.
 */
package ctrip.android.pay.view.sdk.ordinarypay.model;

import ctrip.business.ViewModel;

/**
 * 支付类型
 */
public class PaymentType extends ViewModel {

	public boolean autoPay;

	public int paySubType;

	public int payType;

	/**
	 * 收款方
	 */
    public int payee;

	/**
	 * 支付来源类型
	 */
    public int paySourceType;

}
