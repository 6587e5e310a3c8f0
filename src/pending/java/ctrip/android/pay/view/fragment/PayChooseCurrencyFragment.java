/*
 * Lets the user pick a payment currency and then pay. initContentView builds a
 * PayChooseCurrencyView from the given view model. initView wires the shared pay button with a
 * check that stores the chosen currency in payInfo before goPay runs, or stops the payment with a
 * toast when nothing is chosen. The presenter and data setup steps are left empty.
 */
package ctrip.android.pay.view.fragment;

import android.os.Bundle;
import android.view.View;

import ctrip.android.pay.R;

import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.pay.presenter.PayChannelInfo;
import ctrip.android.pay.sender.model.PayInfoModel;
import ctrip.android.pay.view.commonview.PayChooseCurrencyView;
import ctrip.android.pay.view.listener.BottomButtonHandler;
import ctrip.android.pay.view.viewmodel.PayChooseCurrencyViewModel;

/**
 * 选择币种 fragment
 */
public class PayChooseCurrencyFragment extends FrontAnimationFragment {

    private PayInfoModel payInfo = null;
    private PayChannelInfo channelInfo = null;
    private PayChooseCurrencyViewModel currencyViewModel = null;
    /**
     * Kept after initContentView so the pay-button check can read the selection.
     */
    private PayChooseCurrencyView currencyView = null;

    public static PayChooseCurrencyFragment newInstance(PayInfoModel payInfo, PayChannelInfo channelInfo,
                                                        PayChooseCurrencyViewModel currencyViewModel){
        PayChooseCurrencyFragment fragment = new PayChooseCurrencyFragment();
        fragment.payInfo = payInfo;
        fragment.channelInfo = channelInfo;
        fragment.currencyViewModel = currencyViewModel;
        return fragment;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        mPayView.setTopTitle(getResources().getString(R.string.pay_frontPay_currency_choose_title));
        initBottomPayButton(payInfo, channelInfo, new BottomButtonHandler() {
            @Override
            public boolean checkBeforePay() {
                if(currencyView != null){
                    byte currency = currencyView.getSelectValue();
                    // A value of -1 shows the choose-currency tip and returns false, so goPay is
                    // not called.
                    if(currency == -1){
                        CommonUtil.showToast(getString(R.string.pay_frontPay_currency_choose_tip));
                        return false;
                    }else{
                        // Any other value is written to payInfo.currencyModel before goPay reads
                        // the pay info.
                        payInfo.currencyModel.currencySelect = currency;
                    }
                }
                // If the currency view was never built, the check passes and payment proceeds
                // without setting a currency.
                return true;
            }
        });
    }

    @Override
    public View initContentView() {
        currencyView = new PayChooseCurrencyView(getContext(), currencyViewModel);
        return currencyView;
    }
}
