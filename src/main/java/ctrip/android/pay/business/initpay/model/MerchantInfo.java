package ctrip.android.pay.business.initpay.model;

import ctrip.business.ViewModel;

/**
 * 商户信息
 */
public class MerchantInfo extends ViewModel {
    /**业务类型*/
    public String busType = "";
    /**商户Id*/
    public String merchantId = "";
    /**商户回调地址*/
    public String recallUrl = "";
    /**支付结果通知地址服务器*/
    public String notifyUrl = "";
    /**商品信息*/
    public String productIds = "";
    /**通知商户客户端地址*/
    public String fromUrl = "";
    /**支付成功跳转地址*/
    public String sback = "";
    /**通知商户客户端地址*/
    public String eback = "";
    /**支付取消返回地址*/
    public String rback = "";
}
