/*
 * Models one travel ticket as a payment source. setUpWithProtoModel fills ids, amounts and flags
 * from a server item. pay or payCommon then splits an outstanding amount into the part this ticket
 * covers and the part still unpaid, and cancelPay zeroes the applied amounts. Three PriceType
 * fields hold the state: availableAmount caps what can be applied, usePaymentPrice is the amount
 * applied, and usePaymentPaidPrice is set only on the payCommon paths. clone copies those amounts
 * by value, and equals compares them by value. WalletPaymentViewModel extends this class and
 * reuses these fields.
 */
package ctrip.android.pay.business.travelticket;

import ctrip.android.pay.business.R;
import ctrip.android.pay.business.image.AmountUtil;
import ctrip.android.pay.foundation.server.model.PayTypeTravelTicketModel;
import ctrip.android.pay.foundation.util.PayResourcesUtilKt;
import ctrip.android.pay.foundation.viewmodel.PayWayViewModel;
import ctrip.business.ViewModel;
import ctrip.business.handle.PriceType;
import ctrip.foundation.util.LogUtil;

public class TravelTicketPaymentModel extends ViewModel {
    /**
     * 旅游券ID
     */
    public String mTicketID = "";
    /**
     * 旅游券类型
     */
    public TravelTicketTypeEnum mTicketType;
    /**
     * 原始金额
     */
    public PriceType mOriginAmount = new PriceType();
    /**
     * 可用金额
     */
    protected PriceType availableAmount = new PriceType();
    /**
     * 本次使用金额
     */
    protected PriceType usePaymentPrice = new PriceType();
    /**
     * 本次支付金额
     */
    protected PriceType usePaymentPaidPrice = new PriceType();
    /**
     * 是否选中，默认为不选中
     */
    public boolean mIsSelected = false;
    /**
     * 旅游券是否可用
     */
    public boolean mIsAvailable = true;
    /**
     * 是否应该显示
     */
    public boolean mIsShouldShow = true;
    /**
     * 是否可以选择
     */
    public boolean mIsSelectable = true;
    /**
     * 是否要进行风控校验
     */
    public boolean mIsNeedRiskCtrl = false;
    /**
     * 旅游券是否不可用，并要报错
     */
    public boolean mIsServiceError = false;
    /**
     * payWayViewModel
     */
    public PayWayViewModel mPayWayViewModel = new PayWayViewModel();

    /**
     * 使用PayTypeTravelTicketModel初始化model
     *
     * @param paymentItem              protocol obj
     * @param isOverseasAndNoCNYPaying isOverseasAndNoCNYPaying
     */
    public void setUpWithProtoModel(PayTypeTravelTicketModel paymentItem, boolean isOverseasAndNoCNYPaying) {
        mTicketID = paymentItem.ticketID;
        mTicketType = TravelTicketTypeEnum.getInstance(paymentItem.ticketEType);
        // mOriginAmount keeps the server amount as sent. availableAmount, which drives selection,
        // display and payment, goes through AmountUtil.roundAmountIfNeeded with the overseas flag.
        mOriginAmount.priceValue = paymentItem.availableAmount.priceValue;
        availableAmount.priceValue = AmountUtil.roundAmountIfNeeded(paymentItem.availableAmount.priceValue, isOverseasAndNoCNYPaying);
        // ticketStatus 0 means available and 3 means service error; any other value leaves both
        // flags false. With status 3 the ticket is neither available nor selectable, yet
        // mIsShouldShow is true even at zero amount.
        mIsAvailable = paymentItem.ticketStatus == 0;
        mIsServiceError = paymentItem.ticketStatus == 3;
        // Being selectable needs a positive amount, after any rounding, as well as available
        // status.
        mIsSelectable = availableAmount.priceValue > 0 && mIsAvailable;

        // bit 2: risk verification required
        mIsNeedRiskCtrl = (paymentItem.travelTicketStatus & 2) == 2;
        // Shown when the amount is positive, or when the ticket carries a service error even with
        // no amount.
        mIsShouldShow = availableAmount.priceValue > 0 || mIsServiceError;

        // Copies the channel, brand and charge-mode values into mPayWayViewModel so it describes
        // this ticket's payment channel.
        mPayWayViewModel.channelID = paymentItem.channelId;
        mPayWayViewModel.brandType = paymentItem.brandType;
        mPayWayViewModel.brandID = paymentItem.brandId;
        mPayWayViewModel.chargeMode = paymentItem.chargeMode;
    }

    public PriceType getAvailableAmount() {
        return availableAmount;
    }

    public PriceType getUsePaymentPrice() {
        return usePaymentPrice;
    }

    /**
     * Returns a new PriceType holding the applied amount, so a caller changing it doesn't alter
     * usePaymentPrice.
     */
    public PriceType getOrderPayAmount() {
        return new PriceType(usePaymentPrice.priceValue);
    }

    /**
     * 钱包款项是否足够支付
     *
     * @param payAmount 需要支付的金额
     * @return 是否足够支付
     */
    public boolean isEnoughPay(long payAmount) {
        // Enough when the available amount is at least payAmount; with available 5000 and
        // payAmount 5000 the ticket pays in full.
        return this.getAvailableAmount().priceValue >= payAmount;
    }

    public PriceType getUsePaymentPaidPrice() {
        return usePaymentPaidPrice;
    }

    /**
     * 旅游券支付
     *
     * @param outstandingAmount 需要支付的余额
     * @return 剩余未支付余额
     */
    public long pay(long outstandingAmount) {
        // With available 3000: outstanding 5000 takes the partial path, sets usePaymentPrice to
        // 3000 and returns 2000; outstanding 2000 sets usePaymentPrice to 2000 and returns 0.
        // Unlike payCommon, neither path touches usePaymentPaidPrice.
        long newOutstandingAmount = 0;
        if (isEnoughPay(outstandingAmount)) {
            this.applyUsePayment(outstandingAmount);
        } else {
            newOutstandingAmount = this.applyPartialPay(outstandingAmount);
        }
        return newOutstandingAmount;
    }

    /**
     * 金额不够全额支付的时候，也支付部分金额，并将剩余未支付金额返回
     *
     * @param outstandingAmount 需要支付的金额
     * @return 剩余未支付的金额
     */
    public long payCommon(long outstandingAmount) {
        // Same split as pay, but each path also copies the applied amount into
        // usePaymentPaidPrice.
        if (isEnoughPay(outstandingAmount)) {
            return applyFullPay(outstandingAmount);
        }

        return partCommonPay(outstandingAmount);
    }

    public long partCommonPay(long outstandingAmount) {
        // Applies the whole available amount without comparing it to outstandingAmount. payCommon
        // calls it only when available is below outstanding, so the remainder it returns there is
        // positive.
        usePaymentPrice.priceValue = getAvailableAmount().priceValue;
        usePaymentPaidPrice.priceValue = usePaymentPrice.priceValue;
        return outstandingAmount - usePaymentPrice.priceValue;
    }

    /**
     * 全额支付
     *
     * @param orderAmount 需要支付的金额
     * @return 剩余未支付的金额
     */
    private long applyFullPay(long orderAmount) {
        usePaymentPrice.priceValue = orderAmount;
        usePaymentPaidPrice.priceValue = usePaymentPrice.priceValue;
        // Nothing remains unpaid because the ticket covers the whole amount.
        return 0;
    }

    /**
     * 使用指定金额进行支付
     *
     * @param orderAmount 需要支付的金额
     */
    private void applyUsePayment(long orderAmount) {
        usePaymentPrice.priceValue = orderAmount;
    }

    /**
     * 当钱包款项不够进行全额支付的时候，采用这个方法进行部分支付
     *
     * @param orderAmount 需要支付的金额
     * @return 剩余未支付的金额
     */
    private long applyPartialPay(long orderAmount) {
        usePaymentPrice.priceValue = getAvailableAmount().priceValue;
        return orderAmount - usePaymentPrice.priceValue;
    }

    /**
     * 撤销支付
     */
    public void cancelPay() {
        // Only the applied amounts are zeroed; availableAmount and all flags keep their values, so
        // the ticket can be paid again.
        usePaymentPrice.priceValue = 0;
        usePaymentPaidPrice.priceValue = 0;
    }

    /**
     * 获取当前金额名称
     *
     * @return 当前金额名称
     */
    public String getName() {
        String name = "";
        // mTicketType must be set, as setUpWithProtoModel does, before this is called, because
        // switching on a null enum throws NullPointerException. Z and any unlisted type return an
        // empty string.
        switch (mTicketType) {
            case X:
                name = PayResourcesUtilKt.getString(R.string.pay_gift_card_xing);
                break;
            case Y:
                name = PayResourcesUtilKt.getString(R.string.pay_gift_card_you);
                break;
            case W:
                name = PayResourcesUtilKt.getString(R.string.pay_cash);
                break;
            case NULL:
                name = PayResourcesUtilKt.getString(R.string.pay_gift_card);
                break;
            default:
                break;
        }
        return name;
    }

    @Override
    public TravelTicketPaymentModel clone() {
        TravelTicketPaymentModel travelTicketPaymentModel = null;
        try {
            // The three amount holders are replaced with new PriceType copies; mOriginAmount and
            // mPayWayViewModel stay as super.clone returned them. If super.clone fails, the catch
            // only logs and null is returned.
            travelTicketPaymentModel = (TravelTicketPaymentModel) super.clone();
            if (this.availableAmount != null) {
                travelTicketPaymentModel.availableAmount = new PriceType(this.availableAmount.priceValue);
            }
            if (this.usePaymentPrice != null) {
                travelTicketPaymentModel.usePaymentPrice = new PriceType(this.usePaymentPrice.priceValue);
            }
            if (this.usePaymentPaidPrice != null) {
                travelTicketPaymentModel.usePaymentPaidPrice = new PriceType(this.usePaymentPaidPrice.priceValue);
            }
        } catch (Exception e) {
            LogUtil.d("Exception", e);
        }
        return travelTicketPaymentModel;
    }

    @Override
    public boolean equals(Object obj) {
        boolean isEqual = false;
        // Compares id, available amount, applied amount, type, and the selected and available
        // flags. Other fields, such as usePaymentPaidPrice and mIsNeedRiskCtrl, don't affect
        // equality. The non-short-circuit & evaluates every comparison.
        if (obj instanceof TravelTicketPaymentModel) {
            TravelTicketPaymentModel model = (TravelTicketPaymentModel) obj;
            isEqual = true;
            isEqual = isEqual & mTicketID.equals(model.mTicketID);
            isEqual = isEqual & (availableAmount.priceValue == model.availableAmount.priceValue);
            isEqual = isEqual & (usePaymentPrice.priceValue == model.usePaymentPrice.priceValue);
            isEqual = isEqual & (mTicketType == model.mTicketType);
            isEqual = isEqual & (mIsSelected == model.mIsSelected);
            isEqual = isEqual & (mIsAvailable == model.mIsAvailable);
        } else {
            // Any object that isn't this type is compared by the parent's equals.
            isEqual = super.equals(obj);
        }
        return isEqual;
    }
}
