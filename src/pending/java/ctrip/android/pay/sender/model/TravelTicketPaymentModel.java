/*
 * Holds one stored-value payment item. It is filled from a server PayTypeTravelTicketModel, keeps
 * a rounded usable balance, and works out how much of an order it covers plus a percentage service
 * fee. pay() calls isEnoughPay to choose between full and partial use, then writes usePaymentPrice
 * and serviceFeePrice; getOrderPayAmount reads those two fields back and cancelPay zeroes them.
 * setUpWithProtoModel has to run before pay, since the balance and fee rate otherwise keep their
 * defaults. The display helpers turn the type into a string resource and the fee rate into
 * percentage text.
 */
package ctrip.android.pay.sender.model;

import android.content.Context;

import com.baidu.wallet.R;

import ctrip.android.pay.foundation.server.model.PayTypeTravelTicketModel;
import ctrip.android.pay.foundation.viewmodel.PayWayViewModel;
import ctrip.android.pay.sender.enumclass.TravelTicketTypeEnum;
import ctrip.android.pay.view.PayAmountUtil;
import ctrip.base.component.CtripBaseApplication;
import ctrip.business.ViewModel;
import ctrip.business.handle.PriceType;
import ctrip.foundation.util.LogUtil;

import java.util.Locale;

public class TravelTicketPaymentModel extends ViewModel {

    public String mTicketID = "";// 主键

    public TravelTicketTypeEnum mTicketType; // 礼品卡类型

    /**
     * Unrounded server balance; availableAmount holds the same value after
     * PayAmountUtil.roundAmount.
     */
    public PriceType mOriginAmount = new PriceType(); // 礼品卡原始面值;

    protected PriceType availableAmount = new PriceType(); // 可用余额
    /**
     * Total taken from this balance by the last pay() call, fee included; getOrderPayAmount
     * subtracts serviceFeePrice to get the order part.
     */
    protected PriceType usePaymentPrice = new PriceType();// 使用了支付金额
    protected PriceType serviceFeePrice = new PriceType();// 使用了服务费

    // 服务端给的 信息
    public double mServiceFeeRate = 0.0; // 手续费比率，如果为0 表示不收手续费

    // 带操作的 信息，客户端用的
    public boolean mIsSelected = false;

    public boolean mIsAvailable = true; // 是否可用

    public boolean mIsShouldShow = true;// 是否显示

    public boolean mIsSelectable = true;// 是否可选

    public boolean mIsNeedRiskCtrl = false;// 是否需要风控

    public boolean mIsServiceError = false;// 是否服务端查询异常

    // 客户端组装Adapter 资源 数据
    public int mOriginNeedFee = 0; // 是否手续费

    /**
     * Raw server fee in ten-thousandths; mServiceFeeRate is derived from it only when bit 1 of
     * needFee is set.
     */
    public int mOriginFeeRate = 0;// 比例 单位万分比

    // 支付时候需要的信息
    public PayWayViewModel mPayWayViewModel = new PayWayViewModel();

    public void setUpWithProtoModel(PayTypeTravelTicketModel model, boolean isShouldShowCent) {
        this.mTicketID = model.ticketID;
        this.mTicketType = TravelTicketTypeEnum.getInstance(model.ticketEType);
        this.mOriginAmount.priceValue = model.availableAmount.priceValue;
        this.availableAmount.priceValue = PayAmountUtil.roundAmount(model.availableAmount.priceValue, isShouldShowCent);

        // 是否有效
        this.mIsAvailable = (model.ticketStatus == 0);
        this.mIsServiceError = (model.ticketStatus == 3 ? true : false);

        // 透传下去的信息
        this.mIsSelectable = this.availableAmount.priceValue > 0 && this.mIsAvailable;// 该票可用，余额大于0，可选
        this.mIsNeedRiskCtrl = ((model.travelTicketStatus & 2) == 2);// 是否需要风控

        mIsShouldShow = availableAmount.priceValue > 0 || mIsServiceError;//可用额度大于0或者服务端查询错误时显示

        this.mPayWayViewModel.channelID = model.channelId;
        this.mPayWayViewModel.brandType = model.brandType;
        this.mPayWayViewModel.brandID = model.brandId;
        this.mOriginNeedFee = model.needFee;
        this.mOriginFeeRate = model.feeRate;
        // Bit 1 of needFee switches the fee on, e.g. feeRate 50 gives 50 / 10000 = 0.005, a 0.5%
        // fee. Without the bit the rate keeps its previous value, which is 0.0 on a fresh object.
        if ((model.needFee & 1) == 1) {
            this.mServiceFeeRate = (double) model.feeRate / 10000d;
        }

    }

    public PriceType getAvailableAmount() {
        return this.availableAmount;
    }

    public PriceType getUsePaymentPrice() {
        return this.usePaymentPrice;
    }

    public PriceType getServiceFeePrice() {
        return this.serviceFeePrice;
    }

    /**
     * Order part of the current payment, e.g. usePaymentPrice 5050 with fee 50 gives 5000; a new
     * PriceType is returned each call.
     */
    public PriceType getOrderPayAmount() {
        return new PriceType(this.usePaymentPrice.priceValue - this.serviceFeePrice.priceValue);
    }

    /**
     * 用此礼品卡余额能否支付 服务费 + 要支付的订单金额
     * @param orderPriceCent 订单金额(分为单位)
     */
    public boolean isEnoughPay(long orderPriceCent) {
        // The fee is order times rate, truncated to long and passed through roundAmount. E.g.
        // 10000 at rate 0.01 gives a raw fee of 100, and the balance must cover the rounded fee
        // plus 10000.
        long feeAmount = PayAmountUtil.roundAmount((long) (orderPriceCent * mServiceFeeRate), false);
        return getAvailableAmount().priceValue >= (feeAmount + orderPriceCent) ? true : false;
    }

    /**
     * 设置用余额支付订单
     * @param orderPriceCent 订单金额（分为单位）
     * @return 使用余额支付订单 剩余的（单位：分）
     */
    public long pay(long orderPriceCent) {
        // Returns 0 when the balance covers order and fee; otherwise it returns the part of the
        // order this balance leaves unpaid.
        if (isEnoughPay(orderPriceCent)) {
            // 设置全额支付
            setFullPayment(orderPriceCent);
        } else {
            // 设置部分支付
            return setPartialPayment(orderPriceCent);
        }
        return 0;
    }

    /**
     * 设置全额支付
     */
    private void setFullPayment(long orderPriceCent) {
        this.serviceFeePrice.priceValue = PayAmountUtil.roundAmount((long) (orderPriceCent * mServiceFeeRate), false);
        this.usePaymentPrice.priceValue = (this.serviceFeePrice.priceValue + orderPriceCent);
    }

    /**
     * 设置用余额部分支付,返回剩余金额
     */
    private long setPartialPayment(long orderPriceCent) {
        // The whole balance is spent and the fee is carved out of it as balance / (1 + rate) *
        // rate. E.g. balance 5050 at rate 0.01 gives fee 50 and covers 5000, so an order of 10000
        // returns 5000; with rate 0 the whole balance goes to the order.
        this.usePaymentPrice.priceValue = getAvailableAmount().priceValue;
        this.serviceFeePrice.priceValue = PayAmountUtil.roundAmount((long) ((double) this.usePaymentPrice.priceValue
            / (mServiceFeeRate + 1) * mServiceFeeRate), false);
        return orderPriceCent - (usePaymentPrice.priceValue - serviceFeePrice.priceValue);
    }

    /**
     * 取消支付
     */
    public void cancelPay() {
        this.usePaymentPrice.priceValue = 0;
        this.serviceFeePrice.priceValue = 0;
    }

    public String getName() {
        // Returns an empty string when no application context is available, and also for a type
        // not listed in the switch.
        Context context = CtripBaseApplication.getInstance().getApplicationContext();
        String name = "";
        if (context == null) {
            return name;
        }
        switch (mTicketType) {
            case X:
                name = context.getString(R.string.pay_gift_card_xing);
                break;
            case Y:
                name = context.getString(R.string.pay_gift_card_you);
                break;
            case W:
                name = context.getString(R.string.pay_cash);
                break;
            case I:
                name = context.getString(R.string.pay_gift_card_integral);
                break;
            case NULL:
                name = context.getString(R.string.pay_gift_card);
                break;
        }
        return name;

    }

    /**
     * 取已经格式化后的服务手续费，可带百分号
     */
    public String getRateDesp(boolean symbo) {
        // Formats the percentage to two decimals with Locale.US, so the text parses back with a
        // dot, and drops a zero fraction; e.g. rate 0.01 gives "1%" and rate 0.005 gives "0.5%".
        double d = Double.parseDouble(String.format(Locale.US, "%1$.2f", mServiceFeeRate * 100));
        String ratestr = String.valueOf(d);
        if (d - (int) d == 0) {
            ratestr = String.valueOf((int) d);
        }
        return symbo ? ratestr + "%" : ratestr;
    }

    @Override
    public TravelTicketPaymentModel clone() {
        TravelTicketPaymentModel model = null;
        try {
            // Only availableAmount, usePaymentPrice and serviceFeePrice get new objects; mOriginAmount
            // and mPayWayViewModel are shared with the copy. If cloning throws, null is returned.
            model = (TravelTicketPaymentModel) super.clone();
            if (this.availableAmount != null) {
                model.availableAmount = new PriceType(availableAmount.priceValue);
            }
            if (this.usePaymentPrice != null) {
                model.usePaymentPrice = new PriceType(usePaymentPrice.priceValue);
            }
            if (this.serviceFeePrice != null) {
                model.serviceFeePrice = new PriceType(serviceFeePrice.priceValue);
            }
        } catch (Exception e) {
            LogUtil.d("Exception", e);
        }
        return model;
    }

    @Override
    public boolean equals(Object o) {
        // Compares only ticket ID, usable balance, amount used, type, selection and availability,
        // ignoring fee, fee rate and display flags. Any other argument, including null, goes to
        // ViewModel.equals.
        boolean flag = true;
        if (o instanceof TravelTicketPaymentModel) {
            TravelTicketPaymentModel other = (TravelTicketPaymentModel) o;
            flag &= this.mTicketID.equals(other.mTicketID);
            flag &= this.availableAmount.priceValue == other.availableAmount.priceValue;
            flag &= this.usePaymentPrice.priceValue == other.usePaymentPrice.priceValue;
            flag &= this.mTicketType == other.mTicketType;
            flag &= this.mIsSelected == other.mIsSelected;
            flag &= this.mIsAvailable == other.mIsAvailable;
        } else {
            return super.equals(o);
        }
        return flag;
    }
}
