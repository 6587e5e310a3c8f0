/*
 * Turns a credit-deduction info model into a travel-ticket payment entry so points can be offered
 * alongside other tickets. setUpWithProtoModel fills the ticket fields and decides availability,
 * and clone returns a copy typed as this class.
 */
package ctrip.android.pay.sender.model;

import ctrip.android.pay.business.util.PriceUtil;
import ctrip.android.pay.business.travelticket.TravelTicketPaymentModel;
import ctrip.android.pay.business.travelticket.TravelTicketTypeEnum;
import ctrip.android.pay.foundation.server.model.CreditDeductionInfomationModel;
import ctrip.foundation.util.LogUtil;

/**
 * 积分支付的ViewModel
 */
public class IntegralPaymentViewModel extends TravelTicketPaymentModel {

    public void setUpWithProtoModel(CreditDeductionInfomationModel infoModel, boolean isInternationalCurrency) {
        // Points entries carry an empty ticket id and type I.
        mTicketID = "";
        this.mTicketType = TravelTicketTypeEnum.I;
        mOriginAmount.priceValue = infoModel.creditDefuctionPayAmout.priceValue;
        // The origin amount keeps the raw value, while the payment amount goes through
        // PriceUtil.adjustPriceValue using the currency flag.
        mPaymentAmount.priceValue = PriceUtil.adjustPriceValue(infoModel.creditDefuctionPayAmout.priceValue, isInternationalCurrency);
        // 可用状态同时决定是否可选和是否展示
        this.mIsAvailable = infoModel.isAvailable && infoModel.creditDefuctionPayAmout.priceValue > 0;
        // Availability also needs a positive deduction amount, so a zero amount disables and hides
        // the entry even when isAvailable is true.
        this.mIsSelectable = mIsAvailable;
        mIsShouldShow = mIsAvailable;
    }

    @Override
    public IntegralPaymentViewModel clone() {
        IntegralPaymentViewModel newModel = null;
        try {
            newModel = (IntegralPaymentViewModel) super.clone();
        }catch (Exception e) {
            // If super.clone throws, the exception is only logged and null is returned, so callers
            // must handle null.
            LogUtil.d("Exception", e);
        }
        return newModel;
    }
}
