/*
 * Builds the cashier home page inside the sliding pay view. initData takes the incoming view data,
 * aligns the pay amount and logs the page. initPresenter builds a PayHomePresenter from that data,
 * and initView fills in the bold amount title, the secondary-currency subtitle and the bottom pay
 * button. The presenter then drives the page through the PayHomeView methods (content view,
 * heights, scrolling, progress), and submitPay hands the data and presenter to goPay. Leaving
 * through the top icon either re-runs a third-party pay query, opens an error page, or asks for
 * confirmation in showGoBackPrompt.
 */
package ctrip.android.pay.view.fragment;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;

import ctrip.android.pay.R;

import ctrip.android.pay.foundation.listener.LoadingProgressListener;
import ctrip.android.pay.foundation.ubt.LogTraceViewModel;
import ctrip.android.pay.foundation.ubt.PayLogTraceUtil;
import ctrip.android.pay.foundation.util.AlertUtils;
import ctrip.android.pay.foundation.util.PayAmountUtilsKt;
import ctrip.android.pay.presenter.PayHomePresenter;
import ctrip.android.pay.sender.cache.PayViewData;
import ctrip.android.pay.view.anim.LayoutSlideProvider;
import ctrip.android.pay.view.contract.PayHomeView;
import ctrip.android.pay.view.listener.PrePayCheckListener;
import ctrip.android.pay.view.listener.PayViewListener;
import ctrip.android.pay.view.listener.PayResultListener;
import ctrip.android.pay.view.PayCommonHelper;
import ctrip.android.pay.view.sdk.ordinarypay.PayFragmentHelper;
import ctrip.android.pay.view.utils.LogTraceHelper;
import ctrip.base.component.dialog.CtripDialogHandleEvent;
import ctrip.foundation.imm.CtripInputMethodManager;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.StringUtil;

/**
 * 
 * 收银台首页Fragment对应View，构造地方有收银台首页其他控件
 */
public class PayHomeFragment extends FrontAnimationFragment implements LoadingProgressListener,
		PayHomeView, PayViewListener, PayResultListener {
	/**
	 * Cast from the inherited mViewData in initData; initPresenter and initView both read it, so
	 * they rely on initData having set it.
	 */
	private PayViewData viewData = null;
	private PayHomePresenter presenter = null;
    private View contentView;
	
	@Override
	public void initData(Bundle savedInstanceState) {
        // Set before the null check, so the page code is in place even when the fragment backs
        // out.
        PageCode = "widget_pay_main_new";
		if(mViewData == null)
			goBack();
		else{
			viewData = (PayViewData) mViewData;
			// 首页主订单金额有过修改就覆盖
			if(viewData.orderInfo.mainOrderAmount.priceValue > 0 && viewData.orderInfo.mainOrderAmount.priceValue != viewData.payAmount.priceValue){
				viewData.payAmount.priceValue = viewData.orderInfo.mainOrderAmount.priceValue;
			}
			// This trace model is shared by the page log, the top icon listener and
			// showGoBackPrompt.
			logTraceModel = LogTraceHelper.buildLogTraceModel(viewData);
			mTitleSvgIcon = R.raw.pay_quick_close;
            PayLogTraceUtil.INSTANCE.logPage(logTraceModel, PageCode);
		}
	}

	@Override
	public void initPresenter() {
		presenter = new PayHomePresenter(getContext(),this,viewData, this);
	}

	/**
	 * Produces "title symbol amount", with everything from the first occurrence of the currency
	 * symbol to the end shown in bold.
	 */
	private SpannableString buildTopTitle() {
		String title;
		if (viewData.isGuarantee) {
			title = getString(R.string.pay_gurantee);
		} else
			title = getString(R.string.pay_title);
		String currencySymbol = StringUtil.getFormatCurrency(viewData.orderInfo.mainCurrency);
		String word = new StringBuilder(title).append(" ").append(currencySymbol).append(PayAmountUtilsKt.toDecimalString(viewData.orderInfo.mainOrderAmount.priceValue)).toString();

		int index = word.indexOf(currencySymbol);
		SpannableString span = new SpannableString(word);
		span.setSpan(new StyleSpan(Typeface.BOLD), index, word.length(),
				Spanned.SPAN_INCLUSIVE_INCLUSIVE); // 设置字体加粗
		return span;
	}

	@Override
	public void initView() {
        mPayView.setTopTitle(buildTopTitle());
        mPayView.setTopTitleIconClickListener(topIconClickListener);
		
		updateSubTitle();
		mPayView.setAnimation(1004, true);
		// Runs before paying: a payment that can skip checks gets its selectedPayInfo built and
		// passes at once; otherwise the presenter's checkBeforePay decides, and with no presenter
		// the check passes.
		initBottomPayButton(viewData,presenter,new PrePayCheckListener(){ 
			@Override
			public boolean check() {
				if (presenter != null && ctrip.android.pay.view.utils.PayCheckHelper.canSkipCheck(presenter.selectedPayment)) {
					viewData.selectedPayInfo = viewData.buildSelectedPayInfo(presenter.selectedPayment);
					return true;
				}
				if(presenter != null){
					return presenter.checkBeforePay(mLoadingProgressListener);
				}
				return true;
			}
		});
	}

	/**
	 * 副订单
	 */
	private void updateSubTitle() {
		// The subtitle "symbol amount，tip" is shown only when the secondary amount is positive and
		// its symbol is non-empty; otherwise the title margins are set to 9.5dp instead. The order
		// title is set in both cases.
		String slaveCurrency = PayCommonHelper.getCurrencySymbol(viewData.orderInfo.slaveCurrency);
		if (viewData.orderInfo.slaveOrderAmount.priceValue > 0
				&& !StringUtil.emptyOrNull(slaveCurrency)) {
			String slaveCurrencyPrice = PayAmountUtilsKt.toDecimalString(viewData.orderInfo.slaveOrderAmount.priceValue);

			String text = getString(R.string.pay_frontPay_slaveCurrency_tip);
			mPayView.setSubTitle(new StringBuilder(slaveCurrency).append(slaveCurrencyPrice).append("，")
					.append(text).toString());
		} else {
			mPayView.setTitleTvMargin(DeviceUtil.getPixelFromDip(9.5f),DeviceUtil.getPixelFromDip(9.5f));			
		}
		mPayView.setOrderTitle(viewData.orderInfo.orderDesc);
	}

	@Override
	public int initTopHeight() {
		int height;
		if (presenter != null) {
			// A non-negative presenter height wins; a negative one, or no presenter, falls back to
			// the parent's height.
			height = presenter.getTopHeight();
			if (height >= 0)
				return height;
		}
		height = super.initTopHeight();
		return height;
	}

	@Override
	public View initContentView() {
		if (presenter != null) {
			// Kept so onHiddenChanged can slide it in again; returns null when there is no
			// presenter.
			contentView = presenter.getContentView();
			return contentView;
		}
		return null;
	}

	@Override
	public void updateTopHeight(int Height,boolean doAnimation) {
		// Negative heights are ignored; mCurrentHeight records the last height actually applied.
		if (Height < 0 || mPayView == null)
			return;
		this.mCurrentHeight = Height;
		mPayView.updateHeight(Height,doAnimation);
	}

	@Override
	public void updateContentView(View contentView) {
		updateContentView(contentView,0);
	}
	
	@Override
	public void updateContentView(View contentView, int animXParam) {
		if (contentView == null || mPayView == null)
			return;
		
		// Scrolls to the top before swapping content, then recomputes mCurrentHeight because the
		// new content may report a different top height. The one-argument overload passes 0, so it
		// never slides the bottom view.
		scrollTo(0);
		mPayView.updateContentView(contentView);
		mCurrentHeight = initTopHeight();
		if(animXParam > 0){
			LayoutSlideProvider.slideOnLayout(mPayView.getBottomView(), animXParam);
		}
	}

	@Override
	public int getViewTopPosition() {
		// Caches the current top position in mCurrentHeight as well as returning it.
		mCurrentHeight = mPayView.getViewTopPosition();
		return mPayView.getViewTopPosition();
	}

	@Override
	public void onResult(int resultCode) {
		// The pay view is hidden first. Code 0 is passed on to mManager; any other code opens the
		// leave prompt.
		mPayView.setPayViewVisibility(View.GONE);
		if (resultCode == 0) {
			mManager.onResult(resultCode);
		} else {
			showGoBackPrompt(logTraceModel);
		}
	}
	
	@Override
	public void showBottomView(){
		mPayView.showBottomView();
	}

	@Override
	public void setPayViewHeight(int Height) {
		this.mCurrentHeight = Height;
		// Records that the height was set from outside rather than measured.
		isChangedmCurrentHeight = true;
	}
	
	@Override
	public void updateTransHeight() {
		mTransHeight = mTargetHeight;
	}
	
	@Override
	public void dismissProgress() {
		mPayView.setIsStartLoading(false);
	}
	
	@Override
	public void showProgress() {
		mPayView.setIsStartLoading(true);
	}
	
	private View.OnClickListener topIconClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
            PayLogTraceUtil.INSTANCE.logCode(logTraceModel, "c_pay_payway_back_new");
			CtripInputMethodManager.hideSoftInput(PayHomeFragment.this);
			
			// A third-party pay was launched but has not returned. Both flags are reset, then the
			// query re-runs with this fragment as its loading and result listener, so its outcome
			// comes back through showProgress, dismissProgress and onResult. It re-runs only when
			// the query error code is -1; code 0 opens the error page instead, and any other code
			// does nothing further.
			if (PayCommonHelper.thirdPayLaunched && !PayCommonHelper.thirdPayReturned) {
				PayCommonHelper.thirdPayLaunched = false;
				PayCommonHelper.thirdPayReturned = false;

				if (mQueryRequest != null && viewData.thirdPayInfo.isUseThirdPay
						&& viewData.queryErrorCode == -1) {
					mQueryRequest.setLoadingListener((LoadingProgressListener) PayHomeFragment.this);
					mQueryRequest.setResultListener((PayResultListener) PayHomeFragment.this);
					mQueryRequest.request();
				} else if (viewData.queryErrorCode == 0) {
                    PayLogTraceUtil.INSTANCE.logCode(logTraceModel, "c_pay_error_repeat_new");
					FrontPayErrorFragment fragment = FrontPayErrorFragment
							.newInstance(viewData.errorMessage,
									4, mManager,
									mFromHeight,false);
					PayFragmentHelper.addFragment(getContext(), fragment,
							FrontPayErrorFragment.class.getName());
					return;
				}
			} else {
				showGoBackPrompt(logTraceModel);
			}
		}
	};

	@Override
	public PayViewListener getPayViewListener() {
		return PayHomeFragment.this;
	}

	@Override
	public void submitPay() {
		goPay(viewData, presenter);
	}

    @Override
    public void onHiddenChanged(boolean hidden) {
        // When shown again, the content slides in only if isGoNextAnimation is set and displayType
        // is not 2.
        if (!hidden && contentView!= null && viewData.displayType!= 2 && isGoNextAnimation) LayoutSlideProvider.slide((ViewGroup) contentView);
        super.onHiddenChanged(hidden);
    }

	@Override
	public View.OnClickListener getTopIconClickListener() {
		return topIconClickListener;
	}

	@Override
	public void scrollTo(int Posision) {
		if(mPayView != null)
			mPayView.scrollToChildView(Posision);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (presenter != null) {
			// The presenter is released after the parent's onDestroy.
			presenter.release();
		}
	}

	public void showGoBackPrompt(final LogTraceViewModel logTraceModel) {
		mPayView.setPayViewVisibility(View.GONE);
		PayLogTraceUtil.INSTANCE.logCode(logTraceModel, "pay_payway_back_alert_new_1");
		// Fallback text, kept if the string resource lookup throws NotFoundException.
		String cancelDr = "\u652f\u4ed8\u5c1a\u672a\u5b8c\u6210\uff0c\u786e\u5b9a\u8981\u79bb\u5f00\uff1f";
		try {
			cancelDr = getResources().getString(R.string.creditcard_back_info);
		} catch (Resources.NotFoundException e) {
		}
		// Cancelling goes back; continuing makes the pay view visible again and replays its
		// animation with the flag off.
		AlertUtils.showExcute(this, "", cancelDr,
				getResources().getString(R.string.cancel_pay),
				getResources().getString(R.string.continue_pay),
				"tag_pay_page_back", false, false, false,
				new CtripDialogHandleEvent() {// 取消支付
					@Override
					public void callBack() {
                        PayLogTraceUtil.INSTANCE.logCode(logTraceModel, "c_pay_payway_back_cancel_new_1");
						goBack();
					}
				}, new CtripDialogHandleEvent() {// 继续支付
					@Override
					public void callBack() {
                        PayLogTraceUtil.INSTANCE.logCode(logTraceModel, "c_pay_payway_back_continue_new_1");
						mPayView.setPayViewVisibility(View.VISIBLE);
						mPayView.setAnimation(1004, false);
					}
				});
		return;
	}

	/**
	 * Stays null if initData took the goBack path.
	 */
	private LogTraceViewModel logTraceModel;
}
