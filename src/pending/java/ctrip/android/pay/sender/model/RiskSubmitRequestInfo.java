/*
 * Gathers the raw inputs for a risk-control submission: order and request ids, business and pay
 * types, phone numbers, amount, card category, verification-code rules and the card data used for
 * SMS. Fields start at neutral values (0, empty strings, -1, NULL enum, new objects), so a fresh
 * instance can be filled step by step; myAccountInfo and riskCode alone start null.
 */
package ctrip.android.pay.sender.model;

import ctrip.android.pay.foundation.server.enumModel.PaymentCardTypeCategoryEnum;
import ctrip.android.pay.foundation.server.model.MyAccountInformationModel;
import ctrip.android.pay.foundation.server.model.SendMsgCardInformationModel;
import ctrip.android.pay.view.sms.CreditVerifyCodeRule;
import ctrip.business.ViewModel;
import ctrip.business.handle.PriceType;
import ctrip.foundation.util.LogUtil;

/**
 * Description: 提交风控时的原始数据
 */

public class RiskSubmitRequestInfo extends ViewModel implements Cloneable{

    public long orderID = 0L;
    public String requestID = "";
    /**
     * Stays at -1 until a business type is assigned.
     */
    public int buzTypeEnum = -1;
    public int payType = 0;
    public String showPhoneNumber = "";
    public String phoneNumber = "";
    public PriceType amount = new PriceType();
    //汇率方与海外方的货币转换 international
    public int exRateTransType = 0;
    /**
     * Starts at the enum's NULL constant rather than a Java null.
     */
    public PaymentCardTypeCategoryEnum cardTypeCategory = PaymentCardTypeCategoryEnum.NULL;
    //判断是否为礼品卡全额：key决定是否使用各个风控
    public boolean isGiftCardFull = false;
    //是否风控显示短信为用户绑定手机号（新）
    public MyAccountInformationModel myAccountInfo;
    public CreditVerifyCodeRule riskControlVerifyCodeRule = new CreditVerifyCodeRule();
    public String riskCode;//新增风控key
    public SendMsgCardInformationModel msgCardInformationModel = new SendMsgCardInformationModel();

    public RiskSubmitRequestInfo(){

    }

    /** 【深复制】 */
    public RiskSubmitRequestInfo clone() {
        RiskSubmitRequestInfo o = null;
        try {
            // Nothing beyond super.clone is done here, so amount and the rule and card objects are
            // not re-cloned; on failure the exception is logged and null is returned.
            o = (RiskSubmitRequestInfo)super.clone();
        } catch (Exception e) {
            LogUtil.d("Exception",e);
        }
        return o;
    }
}
