/*
 * Presents the wallet cash balance as a payment item of type W and reuses the parent's pay, fee
 * and display logic. Its setUpWithProtoModel takes a WalletInformationModel, so it overloads the
 * parent's method rather than overriding it. Besides the inherited fields it fills a payment ID
 * and a frozen balance.
 */
package ctrip.android.pay.sender.model;

import ctrip.android.pay.foundation.server.model.WalletInformationModel;
import ctrip.android.pay.sender.enumclass.TravelTicketTypeEnum;
import ctrip.android.pay.view.PayAmountUtil;
import ctrip.business.handle.PriceType;
import ctrip.foundation.util.LogUtil;

public class WalletPaymentViewModel extends TravelTicketPaymentModel{

    public String mPaymentID = "";

    public PriceType mFrozenCashBalance = new PriceType();

    public void setUpWithProtoModel(WalletInformationModel model,boolean iShouldShowCent) {
        this.mTicketID = "";
        this.mPaymentID = model.paymentWayID;
        this.mTicketType = TravelTicketTypeEnum.W;
        this.mOriginAmount.priceValue = model.cashBalance.priceValue;
        this.availableAmount.priceValue = PayAmountUtil.roundAmount(model.cashBalance.priceValue, iShouldShowCent);
        this.mFrozenCashBalance.priceValue = model.cashFrozenBalance.priceValue;

        //是否可用
        this.mIsAvailable = (model.status == 1);
        this.mIsServiceError = (model.status == 3 ? true : false);

        // A usable wallet stays selectable even with a zero balance, unlike a ticket. The fee rate
        // is not set here, so pay() charges no fee unless mServiceFeeRate is written elsewhere.
        this.mIsSelectable = mIsAvailable;
        this.mIsNeedRiskCtrl = ((model.walletStatus & 2) == 2);// 是否需要风控

        mIsShouldShow = availableAmount.priceValue > 0 || mIsServiceError;//可用额度大于0或者服务端查询错误时显示


        this.mPayWayViewModel.brandID = model.brandId;
        this.mPayWayViewModel.brandType = model.brandType;
        this.mPayWayViewModel.channelID = model.channelId;
    }

    @Override
    public WalletPaymentViewModel clone() {
        WalletPaymentViewModel model = null;
        try {
            // super.clone already gives the copy its own balance, payment and fee objects; only
            // the frozen balance needs a new object here.
            model = (WalletPaymentViewModel) super.clone();
            if (this.mFrozenCashBalance != null) {
                model.mFrozenCashBalance = new PriceType(mFrozenCashBalance.priceValue);
            }
            if (this.mPaymentID != null) {
                model.mPaymentID = this.mPaymentID;
            }
        } catch (Exception e) {
            LogUtil.d("Exception", e);
        }
        return model;
    }
}
