/*
 * Shows the list of supported payment methods inside the sliding pay view. newInstance supplies
 * the model, choice handler, starting height, title icon and a guarantee-or-prepay flag; initData
 * is left empty. initPresenter uses the flag to pick the presenter and hands it the handler.
 * initContentView takes the presenter's view, slides it in and passes mPayView back to it, and
 * initView sets the title and the view provider.
 */
package ctrip.android.pay.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import ctrip.android.pay.R;

import ctrip.android.pay.presenter.GuaranteeChoicePresenter;
import ctrip.android.pay.presenter.PaymentChoicePresenter;
import ctrip.android.pay.presenter.PaymentChoiceBasePresenter;
import ctrip.android.pay.sender.model.PaymentChoiceModel;
import ctrip.android.pay.view.anim.LayoutSlideProvider;
import ctrip.android.pay.view.listener.PaymentChoiceHandler;
import ctrip.android.pay.view.listener.PayViewProvider;
import ctrip.foundation.imm.CtripInputMethodManager;

/**
 * <p>
 * dashboard - 支付页 - 支持的支付方式列表页面
 * <p>
 * project - pay
 */
public class PaymentChoiceFragment extends FrontAnimationFragment {
    private PaymentChoiceModel paymentChoiceModel;
    private PaymentChoiceHandler choiceHandler;
    private PaymentChoiceBasePresenter presenter;
    private View contentView;

    /**
     * Stays null until setTopTitleIconClickListener is called; initView applies it only when the
     * title icon is the close icon, so it must be set before initView runs.
     */
    private View.OnClickListener topIconClickListener = null;

    public boolean mIsGuranteeOrPre = false;

    public void setTopTitleIconClickListener(View.OnClickListener listener) {
        topIconClickListener = listener;
    }

    public static PaymentChoiceFragment newInstance(PaymentChoiceModel myPayWayModel, PaymentChoiceHandler handler, int fromHeight, int titleSvgIcon, boolean mIsGuranteeOrPre) {
        PaymentChoiceFragment fragment = new PaymentChoiceFragment();
        fragment.paymentChoiceModel = myPayWayModel;
        fragment.choiceHandler = handler;
        fragment.mFromHeight = fromHeight;
        fragment.mTitleSvgIcon = titleSvgIcon;
        fragment.mIsGuranteeOrPre = mIsGuranteeOrPre;

        return fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initPresenter() {
        // With the flag set, a GuaranteeChoicePresenter is used; otherwise a
        // PaymentChoicePresenter. Both are given this fragment and the model.
        presenter = mIsGuranteeOrPre ? new GuaranteeChoicePresenter(this, getContext(), paymentChoiceModel, this)
                : new PaymentChoicePresenter(this, getContext(), paymentChoiceModel, this);
        presenter.setChoiceHandler(choiceHandler);

    }

    @Override
    public View initContentView() {
        CtripInputMethodManager.hideSoftInput(this);
        contentView = presenter.getContentView();
        // Slides the new content in on layout; onHiddenChanged repeats the slide when the page is
        // shown again and isGoNextAnimation is set.
        LayoutSlideProvider.slideOnLayout((ViewGroup) contentView);
        presenter.setPayView(mPayView);
        return contentView;
    }

    @Override
    public void initView() {
        updateTitle();
        if (mTitleSvgIcon == R.raw.pay_quick_close)
            mPayView.setTopTitleIconClickListener(topIconClickListener);
        presenter.setPayViewProvider((PayViewProvider) mPayView);
    }

    private void updateTitle() {
        mPayView.setTopTitle(paymentChoiceModel.isGuarantee ? getString(R.string.pay_front_payment_choice_gurantee_title) : getString(R.string.pay_front_payment_choice_title));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden && contentView != null && isGoNextAnimation)
            LayoutSlideProvider.slide((ViewGroup) contentView);

        super.onHiddenChanged(hidden);
    }
}
