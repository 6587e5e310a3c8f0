/*
 * Groups the parts of one payment order: type, merchant, order, restrictions, header and
 * extensions. Each part is null until assigned, and payOrderFlag defaults to zero.
 */
package ctrip.android.pay.view.sdk.ordinarypay.model;

import ctrip.business.ViewModel;

public class PayOrderInfo extends ViewModel {

    /**
     * 支付类型信息
     */
    public PaymentType paymentType;

	public MerchantInfo merchant;

	public OrderInfo order;

    public PayRestrict payRestrict; //支付限制信息


	/**
	 * 支付订单标识
	 */
	public int payOrderFlag;

	public RequestHeader header;

    public PayExtend payExtend;

    public OrderExtend orderExtend;
}
