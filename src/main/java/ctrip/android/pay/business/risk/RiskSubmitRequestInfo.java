/*
 * Holds what a risk-control SMS request and its check need: order and request IDs, business and
 * pay types, phone numbers, amount, selected card category, token and card information.
 * RiskControlFragment reads showPhoneNumber, the IDs, the business type and payToken from it.
 */
package ctrip.android.pay.business.risk;

import ctrip.android.pay.business.filter.FilterRule;
import ctrip.android.pay.foundation.server.enumModel.PaymentCardTypeCategoryEnum;
import ctrip.android.pay.foundation.server.model.MyAccountInformationModel;
import ctrip.android.pay.foundation.server.model.SendMsgCardInformationModel;
import ctrip.business.ViewModel;
import ctrip.business.handle.PriceType;
import ctrip.foundation.util.LogUtil;

public class RiskSubmitRequestInfo extends ViewModel implements Cloneable{
  /**
   * 订单号
   */
    public long orderID = 0;

    /**
     * 付款请求的唯一标识
     */
    public String requestID = "";

    /**
     * 业务类型
     */
    public int buzTypeEnum = -1;

    /**
     * 支付类型(详情参见免密支付枚举)
     */
    public int payType = 0;

    /**
     * 当前用户的信息
     */
    public MyAccountInformationModel myAccountInfo;

    /* 展示手机号 */
    public String showPhoneNumber = "";

    /* 接收验证码的电话 */
    public String phoneNumber = "";

    /* 从第三方支付返回的vChainToken的值 */
    public String vChainToken;

    /* 验证码 */
    public String riskCode;

    /* 支付金额 */
    public PriceType amount = new PriceType();

    /* 货币转换标记 */
    public int exRateTransType = 0;

    /* 记录当前选中的支付卡的类型 */
    public PaymentCardTypeCategoryEnum cardTypeCategory = PaymentCardTypeCategoryEnum.NULL;

    /* 是否是金额超限的礼品卡 */
    public boolean isGiftCardFull = false;

    public FilterRule riskControlVerifyCodeRule = new FilterRule()  ;

    public SendMsgCardInformationModel msgCardInformationModel = new SendMsgCardInformationModel();

    /**
     * Passed to the SMS code request by RiskControlFragment.
     */
    public String payToken = "";

    @Override
    public RiskSubmitRequestInfo clone() {
        // Copies through the superclass clone. If that throws, the exception is logged and null is
        // returned, so callers must check the copy.
        RiskSubmitRequestInfo subtypeInfo = null;
        try {
            subtypeInfo = (RiskSubmitRequestInfo)super.clone();
        } catch (Exception e) {
            LogUtil.d("Exception", e);
        }
        return subtypeInfo;
    }

}
