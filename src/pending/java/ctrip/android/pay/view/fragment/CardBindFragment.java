/*
 * Builds the card-number entry page on top of the animated front-pay base, handing content
 * creation, bottom-button clicks and back handling to a CardBindPresenter. The factory stores the
 * pay info, bind callback and optional hint. The base onCreate then runs initData and
 * initPresenter, and onCreateView runs initContentView before initView, so the presenter exists
 * before the view asks it for content. While a request runs, the presenter drives the bottom
 * button's rotate animation and touch blocking through startLoading and stopLoading.
 */
package ctrip.android.pay.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import ctrip.android.pay.R;

import ctrip.android.pay.presenter.CardBindPresenter;
import ctrip.android.pay.sender.model.PayInfoModel;
import ctrip.android.pay.view.anim.RotateActor;
import ctrip.android.pay.view.anim.ViewActor;
import ctrip.android.pay.view.commonview.CardBinEditView;

/**
 * 绑卡卡信息填写页面fragment
 */
public class CardBindFragment extends FrontAnimationFragment {
    public static final String TAG = CardBindFragment.class.getName();
    private PayInfoModel payInfo;
    private CardBindPresenter presenter;
    private CardBindPresenter.BindCallback bindCallback;
    private String hintText;
    private ViewActor bottomActor;

    /**
     * Passes an empty hint, which initContentView treats as no hint, so no hint is set on the
     * view.
     */
    public static CardBindFragment newInstance(PayInfoModel payInfo, CardBindPresenter.BindCallback callback) {
        return newInstance(payInfo, callback, "");
    }

    public static CardBindFragment newInstance(PayInfoModel payInfo, CardBindPresenter.BindCallback callback, String hintText) {
        CardBindFragment fragment = new CardBindFragment();
        fragment.payInfo = payInfo;
        fragment.bindCallback = callback;
        fragment.hintText = hintText;
        return fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        this.PageCode = "pay_bin_new";
        // This one RotateActor is handed to the bottom button in initView and started or ended by
        // startLoading and stopLoading, so it has to exist before initView runs.
        bottomActor = new RotateActor();
    }

    @Override
    public void initPresenter() {
        presenter = new CardBindPresenter(CardBindFragment.this, payInfo);
        presenter.setBindCallback(bindCallback);
    }

    @Override
    public View initContentView() {
        View contentView = presenter.createContentView();
        // The hint is applied only when it is non-empty and the presenter returned a
        // CardBinEditView; any other view is returned unchanged.
        if(!TextUtils.isEmpty(hintText) && contentView instanceof CardBinEditView){
            ((CardBinEditView)contentView).setEditTextHint(hintText);
        }
        return contentView;
    }

    @Override
    public void initView() {
        mPayView.setTopTitle(getString(R.string.pay_front_card_bind_title));
        mPayView.setBottomButton(R.drawable.pay_front_submit_selector, R.raw.pay_currency_icon, getString(R.string.pay_front_verify_card_num));
        mPayView.setBottomClickListener(presenter);
        mPayView.setBottomViewActor(bottomActor);
        mPayView.setTopTitleIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackClick();
            }
        });
        // This runs after initAnimationData has already used and reset mTransHeight, so the value
        // feeds the next lift in the base class (on reshow, exit or back), where it is subtracted
        // from mTargetHeight and then cleared to 0.
        mTransHeight = mCurrentHeight;
        presenter.onViewInit();
    }

    public void startLoading(){
        // Skipped when the fragment is not attached; stopLoading has no such check, so it ends the
        // animation and releases touch blocking in either case.
        if(isAdded()) {
            bottomActor.start();
            // Blocks touches on the pay view while loading; stopLoading lifts this again.
            mPayView.setIsInterceptTouchEvent(true);
        }
    }

    public void stopLoading(){
        bottomActor.end();
        mPayView.setIsInterceptTouchEvent(false);
    }

    /**
     * Notifies the presenter and logs the back action before starting the non-animated back
     * transition.
     */
    private void onBackClick() {
        presenter.onBack();
        presenter.logAction("c_pay_bin_back_new");
        doAnimationBack(false);
    }

}
