package ctrip.android.pay.business.initpay.model;

import ctrip.business.ViewModel;

/**
 * 支付类型
 */
public class PaymentType extends ViewModel {
    /**支付类型*/
    public int payType;
    /**收款方*/
    public int payee;
    /**支付发起方：0用户，1商户*/
    public int paySourceType;

    /**是否自动调起支付页*/
    public boolean autoPay;
}
