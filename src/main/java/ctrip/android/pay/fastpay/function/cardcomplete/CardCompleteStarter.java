/*
 * Entry point for card completion that hands the work to a BankCardHalfPresenter built from the
 * activity, order, verifier and listener passed to the constructor. Calling start opens the card
 * delegate, and repeated calls reuse the same presenter.
 */
package ctrip.android.pay.fastpay.function.cardcomplete;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.pay.fastpay.bankcard.presenter.BankCardHalfPresenter;
import ctrip.android.pay.fastpay.callback.FastPayListener;
import ctrip.android.pay.fastpay.sdk.model.FastPayOrderModel;
import ctrip.android.pay.fastpay.verify.FastPayVerifier;

public class CardCompleteStarter {

    private CtripBaseActivity activity;
    private FastPayOrderModel payInfo;
    private FastPayListener listener;
    private FastPayVerifier payContext;
    private BankCardHalfPresenter cardCompleteHandler;

    public CardCompleteStarter(CtripBaseActivity activity, FastPayVerifier payContext, FastPayOrderModel payInfo, FastPayListener listener) {
        this.activity = activity;
        this.payContext = payContext;
        this.payInfo = payInfo;
        this.listener = listener;
    }

    public void start() {
        // The presenter is created only on the first start, so later starts keep it and whatever
        // state it holds; createCardDelegate still runs on every call.
        if (cardCompleteHandler == null)
            cardCompleteHandler = new BankCardHalfPresenter(activity, payInfo, payContext, listener);
        cardCompleteHandler.createCardDelegate();
    }
}
