/*
 * Carries the identifiers a third-party channel handoff reads: the payment way, the prepay
 * channel, the jump URL, channel type and sub type, brand, Alipay sub channel and fee charge mode.
 * @Keep prevents code shrinking from removing it.
 */
package ctrip.android.pay.view.viewmodel;

import androidx.annotation.Keep;

import ctrip.business.ViewModel;

/**
 * 仅作为第三方routerModel实体
 * 里面字段在第三方渠道有用到
 */
@Keep
public class ThirdPartyPayInfo extends ViewModel {

    public String paymentWayId;
    public String channelId;//预支付Id
    public String payUrl;// 跳入3方的url
    
    public int thirdTypeId; // 3方大渠道信息
    public String thirdTypeCode; // 3方大渠道信息
    public String brandType; //品牌ID
    public String brandId; //品牌名称
    public int thirdSubTypeId;//支付渠道id，微信、QQ、百度不一样，微信用caltype，QQ、百度用IWPP

    public int aliPaySubChannel;//支付宝收银台AppPayChannel子渠道

    public int chargeMode;//手续费支付方式

}
