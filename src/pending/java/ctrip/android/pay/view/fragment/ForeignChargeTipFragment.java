/*
 * Shows a warm-tip page about foreign card charges and lets the user continue to pay from its
 * bottom button. The factory keeps the pay info, fee and channel. initPresenter builds a tips
 * model from them and gives it to a ForeignChargeTipPresenter, which creates the content view.
 * initView wires the shared pay button with no pre-pay check, so a tap goes straight to goPay.
 */
package ctrip.android.pay.view.fragment;

import android.os.Bundle;
import android.view.View;

import ctrip.android.pay.R;

import ctrip.android.pay.presenter.ForeignChargeTipPresenter;
import ctrip.android.pay.presenter.PayChannelInfo;
import ctrip.android.pay.sender.model.PayInfoModel;
import ctrip.android.pay.view.viewmodel.ForeignChargeTipsModel;

/**
 * 外卡汇率提示页面 fragment
 */
public class ForeignChargeTipFragment extends FrontAnimationFragment{
    private PayInfoModel payInfo = null;
    private PayChannelInfo channelInfo = null;
    private long fee = 0;
    private ForeignChargeTipPresenter presenter;

    public static ForeignChargeTipFragment newInstance(PayInfoModel payInfo, long fee, PayChannelInfo channelInfo){
        ForeignChargeTipFragment fragment = new ForeignChargeTipFragment();
        fragment.payInfo = payInfo;
        fragment.channelInfo = channelInfo;
        fragment.fee = fee;
        return fragment;
    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void initPresenter() {
        presenter = new ForeignChargeTipPresenter(getContext(), buildTipsModel());
    }

    @Override
    public void initView() {
        mPayView.setTopTitle(getResources().getString(R.string.pay_type_warm_tip));
        initBottomPayButton(payInfo, channelInfo, null);
    }

    @Override
    public View initContentView() {
        // Returns null if initPresenter did not produce a presenter.
        return presenter != null ? presenter.createContentView() : null;
    }


    /**
     * Reads the selected credit card, main order amount and fee rate from payInfo, so
     * payInfo.cardModel.selectCreditCard and payInfo.orderInfoModel must be non-null when
     * initPresenter runs.
     */
    private ForeignChargeTipsModel buildTipsModel(){
        ForeignChargeTipsModel model = new ForeignChargeTipsModel();
        model.cardTypeNameOrgin = payInfo.cardModel.selectCreditCard.cardTypeName;
        model.cardTypeNameAndLast2CardNum = payInfo.cardModel.selectCreditCard.getCardTypeNameAndLast2CardNum();
        model.mainOrderAmount = payInfo.orderInfoModel.mainOrderAmount;
        model.foreignCardFeeRate = payInfo.foreignCardFeeRate;
        model.fee = fee;
        model.tipContent = payInfo.getForeignCardTip("");
        return model;
    }
}
