package ctrip.android.pay.business.initpay.model;

import ctrip.business.ViewModel;

/**
 * PayOrderInfo
 */
public class PayOrderInfo extends ViewModel {
    /**请求头信息*/
    public RequestHeader header;
    /**订单信息*/
    public OrderInfo order;
    /**订单扩展*/
    public OrderExtend orderExtend;
    /**商户信息*/
    public MerchantInfo merchant;
    /**本次付款支付方式的类型*/
    public PaymentType paymentType;
    /**其他扩展信息*/
    public PayExtend payExtend;
    /**支付限制信息*/
    public PayRestrict payRestrict;
}
