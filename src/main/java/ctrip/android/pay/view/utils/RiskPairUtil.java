/*
 * Builds the risk-control request and the subtype for the payment in state, and returns them
 * together as a pair. A null state gives a pair of two nulls.
 */
package ctrip.android.pay.view.utils;

import androidx.core.util.Pair;

import ctrip.android.pay.business.risk.RiskSubmitRequestInfo;
import ctrip.android.pay.business.risk.RiskSubtypeInfoFactory;
import ctrip.android.pay.business.viewmodel.RiskSubtypeInfo;
import ctrip.android.pay.foundation.server.enumModel.BasicPayTypeEnum;
import ctrip.android.pay.sender.cache.PaymentState;
import ctrip.android.pay.view.risk.RiskRequestFactory;

/**
 * 风控对构造相关逻辑
 */
public final class RiskPairUtil {

    public static Pair<RiskSubmitRequestInfo, RiskSubtypeInfo> createRiskPair(PaymentState state) {
        RiskSubmitRequestInfo requestInfo = null;
        RiskSubtypeInfo subtypeInfo = null;
        // The subtype follows the first match in this order: full gift-card payment using the
        // first travel ticket, then third-party, integral guarantee, cash, isUseTakeSpend, and
        // otherwise the selected credit card. requestInfo must be non-null, and in the gift-card
        // case the ticket list must be non-empty.
        if (state != null) {
            requestInfo = RiskRequestFactory.buildCreditCardRiskInfo(state);
            if (requestInfo.isGiftCardFull) { // 礼品卡全额支付，为第一张卡信息
                subtypeInfo = RiskSubtypeInfoFactory.createForTravelTickets(
                        state.giftCardPage.getTravelTicketList()
                ).get(0);
            } else if (state.submitPaymentModel.isUseThirdPay) {
                subtypeInfo = RiskSubtypeInfoFactory.createByPayType(BasicPayTypeEnum.Third);
            } else if (state.submitPaymentModel.isUseIntegralGuarantee){
                subtypeInfo = RiskSubtypeInfoFactory.createByPayType(BasicPayTypeEnum.Guarantee);
            } else if (state.submitPaymentModel.isUseCash){
                subtypeInfo = RiskSubtypeInfoFactory.createByPayType(BasicPayTypeEnum.Cash);
            } else if (state.submitPaymentModel.isUseTakeSpend){
                subtypeInfo = RiskSubtypeInfoFactory.createByPayType(BasicPayTypeEnum.OtherFncExPayway);
            } else { // 信用卡支付
                subtypeInfo = RiskSubtypeInfoFactory.createForCreditCard(
                        state.submitPaymentModel.cardViewPageModel.selectCreditCard
                );
            }
        }
        return Pair.create(requestInfo, subtypeInfo);
    }

}
