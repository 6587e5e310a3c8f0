package ctrip.android.pay.view.sdk.ordinarypay.model;

import ctrip.business.ViewModel;

/**
 * the merchant's info
 */
public class MerchantInfo extends ViewModel {

    /**
     * 业务类型
     */
    public String busType = "";

    /**
     * 商户ID
     */
    public String merchantId = "";

    /**
     * 商户召回url
     */
    public String recallUrl = "";

    /**
     * 接收返回结果的url
     */
    public String notifyUrl = "";

    /**
     * 产品的标识
     */
    public String productIds = "";

    /**
     * 来源url
     */
    public String fromUrl = "";

    /**
     * 支付成功地址
     */
    public String sback = "";

    /**
     * 支付失败地址
     */
    public String eback = "";

    /**
     * 返回商户url
     */
    public String rback = "";


}
