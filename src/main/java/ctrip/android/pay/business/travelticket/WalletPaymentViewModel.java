/*
 * Reuses the travel ticket payment model for a cash wallet. setUpWithProtoModel fills the
 * inherited amounts and flags from a WalletInformationModel, fixes the type to W, leaves the
 * ticket id empty, and adds the payment-way id and frozen balance. Payment splitting, cancelling,
 * naming and equality come from the parent unchanged.
 */
package ctrip.android.pay.business.travelticket;

import ctrip.android.pay.business.image.AmountUtil;
import ctrip.android.pay.foundation.server.model.WalletInformationModel;
import ctrip.business.handle.PriceType;
import ctrip.foundation.util.LogUtil;

public class WalletPaymentViewModel extends TravelTicketPaymentModel {

    public String mPaymentID = "";
    public PriceType mFrozenCashBalance = new PriceType();

    public void setUpWithProtoModel(WalletInformationModel walletInformationModel, boolean isOverseasAndNoCNYPaying) {
        // With the ticket id always empty, the parent's equals tells wallets apart only by
        // amounts, type and flags.
        mTicketID = "";
        mPaymentID = walletInformationModel.paymentWayID;
        mTicketType = TravelTicketTypeEnum.W;
        mOriginAmount.priceValue = walletInformationModel.cashBalance.priceValue;
        availableAmount.priceValue = AmountUtil.roundAmountIfNeeded(walletInformationModel.cashBalance.priceValue, isOverseasAndNoCNYPaying);
        mFrozenCashBalance.priceValue = walletInformationModel.cashFrozenBalance.priceValue;
        // Here status 1 means available, unlike ticket status 0, and 3 means service error. Being
        // selectable depends only on availability, not on a positive balance as it does for
        // tickets.
        mIsAvailable = walletInformationModel.status== 1;
        mIsServiceError = walletInformationModel.status == 3;
        mIsSelectable = mIsAvailable;
        // bit 2: risk verification required
        mIsNeedRiskCtrl = (walletInformationModel.walletStatus & 2) == 2;
        mIsShouldShow = availableAmount.priceValue > 0 || mIsServiceError;

        mPayWayViewModel.brandID = walletInformationModel.brandId;
        mPayWayViewModel.brandType = walletInformationModel.brandType;
        mPayWayViewModel.channelID = walletInformationModel.channelId;
        mPayWayViewModel.chargeMode = walletInformationModel.chargeMode;
    }

    @Override
    public WalletPaymentViewModel clone() {
        WalletPaymentViewModel walletPaymentViewModel = null;
        try {
            // The parent clone already copies the three amount holders; this adds a new
            // frozen-balance copy. If the parent returns null, the next assignment throws, the
            // catch logs it, and null is returned.
            walletPaymentViewModel = (WalletPaymentViewModel) super.clone();
            if (mFrozenCashBalance != null) {
                walletPaymentViewModel.mFrozenCashBalance = new PriceType(this.mFrozenCashBalance.priceValue);
            }
            if (mPaymentID != null) {
                // Strings are immutable, so this only repeats the reference super.clone already
                // gave the copy.
                walletPaymentViewModel.mPaymentID = mPaymentID;
            }
        } catch (Exception e) {
            LogUtil.d("Exception", e);
        }
        return walletPaymentViewModel;
    }


}
