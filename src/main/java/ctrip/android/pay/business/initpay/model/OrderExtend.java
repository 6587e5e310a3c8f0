package ctrip.android.pay.business.initpay.model;

import ctrip.business.ViewModel;

/**
 * 订单扩展信息
 */
public class OrderExtend extends ViewModel {
    /**信用卡扩展信息*/
    public String creditCardUseExplain = "";
    /**返现提示*/
    public String backTip;
    /**订单小结（例如：3晚望京智选假日酒店）*/
    public String orderSummary;
    /**国际支付message*/
    public String onlineHelpURL;


}
