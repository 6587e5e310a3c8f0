/*
 * Shows a small payment dialog where the user confirms a saved payment in one of three layouts,
 * chosen by an integer view type that refreshView applies. In 100 a password is typed, in 101 the
 * commit button starts fingerprint pay, and in 102 the commit button sends the order with no
 * password box shown. newInstance injects the FastPayManager, the shared PayOrderResult and a
 * FastPayTypeListener. Input ends in handlePayment or the fingerprint callback, which write into
 * the PayOrderResult and post to a Handler that hands the order to the listener.
 * bindClickListeners and refreshTitleAndButtons use views that initContentView assigns, so it must
 * have run before onCreateView reaches them.
 */
package ctrip.android.pay.view.sdk.fastpay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ctrip.android.pay.R;

import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.android.basebusiness.ui.svg.SVGImageView;
import ctrip.android.pay.foundation.server.model.FinanceExtendPayWayInformationModel;
import ctrip.android.pay.sender.order.PayOrderResult;
import ctrip.android.pay.view.PasswordSecurityView;
import ctrip.android.pay.view.PayViewUtils;
import ctrip.android.pay.view.commonview.FastPayWalletControllView;
import ctrip.android.pay.view.fingeridentify.FingerSecurityUtil;
import ctrip.android.pay.view.fingeridentify.FingerprintHelper;
import ctrip.android.pay.view.fingeridentify.FingerprintState;
import ctrip.android.pay.view.viewmodel.TakeSpendStageViewPageModel;
import ctrip.base.component.dialog.CtripDialogHandleEvent;
import ctrip.business.handle.PriceType;
import ctrip.foundation.imm.CtripInputMethodManager;

public class FastPayDialog extends MiniPayAbstractDialog {

    /**
     * Fragment tag handed to the manager as this dialog's tag and used with removeFragment to
     * dismiss the dialog.
     */
    public static final String DIALOG_TAG = "FastPayDialog";

    /**
     * Only newInstance sets this, and most click handlers and every fingerprint callback use it
     * without a null check.
     */
    protected FastPayManager mFastPayDialogManager;
    /**
     * Order state shared with the manager and the listener; handlers write password, flags,
     * useFingerprint and payEType into it in place.
     */
    protected PayOrderResult mCacheBean;

    /**
     * May be null; hideKeyboard checks it before reporting.
     */
    private FastPayTextHelper.FastPayTypeListener dialogCallback;
    /**
     * Captured in onCreateView so the fingerprint callbacks, which run after the click that
     * started them, can show dialogs and switch modes.
     */
    private FragmentActivity activity;
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the dialog, so posted
     * messages run there; every message, whatever its what value, ends in hideKeyboard.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideKeyboard();
        }
    };

    private RelativeLayout changeCardLayout;
    private TextView contentText;
    private SVGImageView arrowIcon;
    private FastPayWalletControllView walletToggle;

    /**
     * Passed to startFingerprintPay only when the commit button is tapped in view type 101.
     */
    private FingerprintState.FingerprintCallback fingerprintCallback = new FingerprintState.FingerprintCallback() {

        @Override
        public void onSucceeded(int bizCode) {
            Handler fingerResultHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    mCacheBean.flags |= 4;
                    hideKeyboard();
                }
            };
            FingerprintHelper.verifyFingerprint(mCacheBean.requestId,
                    FingerSecurityUtil.encryptToken(mCacheBean.securityToken),
                    fingerResultHandler);
        }

        @Override
        public void onFailed(int bizCode) {
            PayViewUtils.showDialog(null, activity, "",
                    "无法验证指纹，请使用支付密码完成支付",
                    "确认", false, false, "FastPayDialog", new CtripDialogHandleEvent() {
                        @Override
                        public void callBack() {
                            FingerprintHelper.clearFingerprintData(mCacheBean);
                            mCacheBean.useFingerprint = false;
                            mFastPayDialogManager.switchPayMode(activity, mCacheBean.useFingerprint, true);
                        }
                    });
        }

        @Override
        public void onStateChange(int state) {
            // FALLBACK does the same as onFallback; any other state cancels the whole payment
            // instead of switching mode.
            if (state == FingerprintState.FALLBACK) {
                FingerprintHelper.clearFingerprintData(mCacheBean);
                mCacheBean.useFingerprint = false;
                mFastPayDialogManager.switchPayMode(activity, mCacheBean.useFingerprint, true);
            } else {
                mFastPayDialogManager.cancelPayment(activity, mCacheBean);
            }
        }

        @Override
        public void onFallback() {
            FingerprintHelper.clearFingerprintData(mCacheBean);
            mCacheBean.useFingerprint = false;
            mFastPayDialogManager.switchPayMode(activity, mCacheBean.useFingerprint, true);
        }
    };

    /**
     * Reports the finished order: when staging is enabled it first rebuilds the stage view model,
     * then passes mCacheBean to dialogCallback if one was given.
     */
    private void hideKeyboard() {
        if (mCacheBean.stageInfo.stageEnabled) {
            updateStageModel();
        }
        if (dialogCallback != null) {
            dialogCallback.onPayTypeSelected(mCacheBean);
        }
    }

    /**
     * Replaces stageInfo.stageViewModel with a new model filled from financeExtendInfo and the
     * currency info. Only selectStageInfoModel is carried over from the old model, so
     * stageViewModel must be non-null on entry.
     */
    private void updateStageModel() {
        TakeSpendStageViewPageModel pageModel = new TakeSpendStageViewPageModel();
        if (mCacheBean.financeExtendInfo != null) {
            FinanceExtendPayWayInformationModel extend_info = mCacheBean.financeExtendInfo;

            pageModel.brandId = extend_info.brandId;
            pageModel.brandType = extend_info.brandType;
            pageModel.canUsedBalance = new PriceType(extend_info.canUsedBalance.priceValue);
            pageModel.channelId = extend_info.channelId;
            pageModel.paymentWayID = extend_info.paymentWayID;
        }

        if (mCacheBean.stageInfo.currencyInfo != null) {
            pageModel.payCurrency = mCacheBean.stageInfo.currencyInfo.payCurrency;
        }

        // Read before the next line overwrites stageViewModel, otherwise the selected stage would
        // be lost.
        pageModel.selectStageInfoModel = mCacheBean.stageInfo.stageViewModel.selectStageInfoModel;
        mCacheBean.stageInfo.stageViewModel = pageModel;
    }

    /**
     * Fields are assigned directly on the new instance; viewType goes into the inherited mViewType
     * that the click handlers branch on.
     */
    public static FastPayDialog newInstance(FastPayManager fastPayDialogManager, int
            viewType, PayOrderResult cacheBean, FastPayTextHelper.FastPayTypeListener callback) {
        FastPayDialog fastPayDialog = new FastPayDialog();
        fastPayDialog.mFastPayDialogManager = fastPayDialogManager;
        fastPayDialog.mViewType = viewType;
        fastPayDialog.dialogCallback = callback;
        fastPayDialog.mCacheBean = cacheBean;

        return fastPayDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstance) {
        // The base view is built first so the inherited view fields used below are already
        // assigned.
        View view = super.onCreateView(inflater, container, savedInstance);
        bindClickListeners();
        activity = getActivity();
        refreshTitleAndButtons();
        // Numeric ids are turned into strings by concatenating them with an empty string before
        // logging.
        PayViewUtils.logPageView("pay_quickpay", mCacheBean.orderInfo.orderID + "", mCacheBean
                .traceId, mCacheBean.sourceId + "");
        return view;
    }

    /**
     * Fills title, content and subtitle from FastPayTextHelper. The change-card row stays
     * clickable unless the wallet is enabled and neither fingerprint nor wallet is available. For
     * example, with walletEnabled true and both checks false it is not clickable, and with
     * walletEnabled false it always is.
     */
    private void refreshTitleAndButtons() {
        mTitleText.setText(FastPayTextHelper.getTitle(mCacheBean, getContext()));
        contentText.setText(FastPayTextHelper.getContentText(mCacheBean));
        String subTitle = FastPayTextHelper.getSubtitle(mCacheBean);
        mSubtitle.setText(subTitle);
        mSubtitle.setVisibility(View.VISIBLE);

        if (mCacheBean.walletEnabled) {
            if (FastPayTextHelper.isFingerprintAvailable(mCacheBean)) {
                changeCardLayout.setClickable(true);
            } else if (FastPayTextHelper.isWalletAvailable(mCacheBean)) {
                changeCardLayout.setClickable(true);
            } else {
                changeCardLayout.setClickable(false);
            }
        } else {
            changeCardLayout.setClickable(true);
        }
        mCommitBtn.setTextAppearance(getContext(), R.style.text_18_ffffff);
    }

    private void bindClickListeners() {
        changeCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The change-card click is logged only in view type 100, but the dialog opens in
                // every type.
                if (mViewType == 100) {
                    PayViewUtils.logClick("c_pay_s_change", mCacheBean.orderInfo.orderID + "",
                            mCacheBean.traceId, mCacheBean.sourceId + "");
                }
                if (mFastPayDialogManager != null) {
                    // Pins the top space to its current pixel height before the soft input is
                    // hidden and the change-card dialog opens.
                    resetTopSpaceHeight();
                    CtripInputMethodManager.hideSoftInput(mEditTextForInput);
                    mFastPayDialogManager.showChangeCardDialog(getActivity(),
                            getFragmentManager(), "FastPayChangeCardDialog",
                            FastPayDialog.DIALOG_TAG);
                    // Forget-password is disabled while the change-card dialog is shown.
                    mForgetPwdText.setClickable(false);
                }
            }
        });

        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PayViewUtils.logClick("c_pay_s_cancle", mCacheBean.orderInfo.orderID + "",
                        mCacheBean.traceId, mCacheBean.sourceId + "");
                CtripInputMethodManager.hideSoftInput(mEditTextForInput);
                // Cancel and close both hide input and cancel the payment; they differ only in the
                // logged event name.
                mFastPayDialogManager.cancelPayment(getActivity(), mCacheBean);
            }
        });

        mCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In view type 100 commit does nothing, because refreshView hides the bottom
                // button layout there and payment starts from the password onComplete callback
                // instead.
                if (mViewType == 101) {
                    mFastPayDialogManager.startFingerprintPay(getActivity(), mCacheBean,
                            fingerprintCallback, getFragmentManager());
                } else if (mViewType == 102) {
                    CtripInputMethodManager.hideSoftInput(mEditTextForInput);
                    handlePayment(mCacheBean);
                }
            }
        });

        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PayViewUtils.logClick("c_pay_s_cancle_x", mCacheBean.orderInfo.orderID + "",
                        mCacheBean.traceId, mCacheBean.sourceId + "");
                CtripInputMethodManager.hideSoftInput(mEditTextForInput);
                mFastPayDialogManager.cancelPayment(getActivity(), mCacheBean);
            }
        });

        mForgetPwdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In 101 this text switches to password entry: useFingerprint is cleared and the
                // manager set to view type 100 before the forget-password flow is shown. In 100 it
                // opens the forget-password page and removes this dialog.
                if (mViewType == 101) {
                    mCacheBean.useFingerprint = false;
                    mFastPayDialogManager.setViewType(100);
                    mFastPayDialogManager.showForgetPassword(getContext(),
                            getFragmentManager());
                } else if (mViewType == 100) {
                    PayViewUtils.logClick("c_pay_s_forget", mCacheBean.orderInfo.orderID + "",
                            mCacheBean.traceId, mCacheBean.sourceId + "");
                    if (mFastPayDialogManager != null) {
                        mFastPayDialogManager.showForgetPasswordPage(getActivity());
                    }
                    CtripFragmentExchangeController.removeFragment(getFragmentManager(),
                            DIALOG_TAG);
                }

            }
        });

        mAgreeWithHold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is removed even when there is no manager to open the agreement.
                if (mFastPayDialogManager != null) {
                    mFastPayDialogManager.openAgreement(getActivity());
                }
                CtripFragmentExchangeController.removeFragment(getFragmentManager(), DIALOG_TAG);
            }
        });
    }

    /**
     * Decides how the order is verified before it is reported. Type 100, or 102 with payEType
     * exactly 4, goes through the first branch. Type 102 with bit 2 set uses verifyInfo, for
     * example payEType 6 with verifyType 1 copies verifyInfo.pwd as the password. Every branch
     * posts to resultHandler directly except verifyType 2, which hands resultHandler to
     * verifyFingerprint.
     */
    private void handlePayment(PayOrderResult data) {
        boolean ret = true;
        if (mViewType == 100 || (mViewType == 102 && data.payWayInfo.payEType == 4)) {
            // Bit 4 is subtracted only after checking it is set, so other bits are untouched; for
            // example flags 5 becomes 1.
            if ((data.flags & 4) == 4) {
                data.flags -= 4;
                FingerprintHelper.clearFingerprintData(data);
            }

            // Only type 100 reads the typed password; type 102 with payEType 4 reports the order
            // with the password field left as it was.
            if (mViewType == 100) {
                data.password = mInputPwdView.getPassword();
            }
            resultHandler.sendEmptyMessage(0);

        } else if (mViewType == 102 && (data.payWayInfo.payEType & 2) == 2) {
            if (data.verifyInfo.isAvailable) {
                if (data.verifyInfo.verifyType == 1) {
                    data.password = data.verifyInfo.pwd;
                    if ((data.flags & 4) == 4) {
                        data.flags -= 4;
                        FingerprintHelper.clearFingerprintData(data);
                    }

                    resultHandler.sendEmptyMessage(0);
                } else if (data.verifyInfo.verifyType == 2) {
                    // Marks the fingerprint path before verification so the reported order carries
                    // bit 4.
                    data.flags |= 4;
                    FingerprintHelper.verifyFingerprint(data.requestId,
                            data.verifyInfo.token,
                            resultHandler);
                } else {
                    ret = false;
                }
            } else {
                ret = false;
            }
        } else {
            ret = false;
        }

        // Unusable verify info still reports the order unchanged, so the listener is always called
        // on these paths.
        if (!ret) {
            resultHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void initDialogViewType(int type) {
        applyStyle();
        mViewType = type;
        refreshView(type);
    }

    @Override
    public View initContentView() {
        View view = View.inflate(getContext(), R.layout.pay_layout_fast_pay_content, null);
        changeCardLayout = (RelativeLayout) view.findViewById(R.id.change_card_layout);
        contentText = (TextView) view.findViewById(R.id.content_first_line);
        arrowIcon = (SVGImageView) view.findViewById(R.id.change_img);
        walletToggle = (FastPayWalletControllView) view.findViewById(R.id.walletToggle);
        // The listener is registered after initWalletToggle, so the initial setToggleChecked runs
        // before this class's listener is attached.
        initWalletToggle();
        walletToggle.setToggleCheckedListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking sets bit 1 of payEType and bit 4 of walletStatus; unchecking XORs the
                // same bits. For example payEType 5 becomes 4 on unchecking, after which
                // updateViewType picks 102.
                if (isChecked) {
                    mCacheBean.payWayInfo.payEType |= 1;
                    mCacheBean.payWayInfo.selectedWallet.walletStatus |= 4;
                } else {
                    mCacheBean.payWayInfo.payEType ^= 1;
                    mCacheBean.payWayInfo.selectedWallet.walletStatus ^= 4;
                }
                // The view is rebuilt only when the computed type differs from the current one.
                if (updateViewType()) {
                    refreshView(mViewType);
                }
            }
        });
        return view;
    }

    /**
     * Applies this dialog's look over the base layout, including small pixel shifts of the close
     * button, title, forget-password text, content and agreement text.
     */
    private void applyStyle() {
        mTitleLayout.setBackgroundResource(R.drawable.pay_fast_pay_title_bg);
        mTitleDivider.setVisibility(View.GONE);
        mMiniPayIdentifyLayout.setBackgroundResource(R.drawable.pay_fast_pay_mini_pay_bg);

        contentText.setTextAppearance(getContext(), R.style.pay_text_18_384A5E);
        mLineDivider.setBackgroundResource(R.color.pay_color_cce4ff);

        //微调位置
        mCloseBtn.setPadding(mCloseBtn.getPaddingLeft() - 3, mCloseBtn.getPaddingTop(), mCloseBtn
                .getPaddingRight(), mCloseBtn.getPaddingBottom());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTitleText
                .getLayoutParams();
        params.bottomMargin += 1;
        mTitleText.setLayoutParams(params);
        mForgetPwdText.setPadding(mForgetPwdText.getCompoundPaddingLeft(), mForgetPwdText
                .getPaddingTop(), mForgetPwdText.getPaddingRight(), mForgetPwdText
                .getPaddingBottom() - 1);
        params = (RelativeLayout.LayoutParams) contentText.getLayoutParams();
        params.bottomMargin -= 2;
        params.topMargin += 1;
        contentText.setLayoutParams(params);
        mAgreeWithHold.setPadding(mAgreeWithHold.getCompoundPaddingLeft(), mAgreeWithHold
                .getPaddingTop(), mAgreeWithHold.getPaddingRight(), mAgreeWithHold
                .getPaddingBottom() + 2);

        arrowIcon.setSvgPaintColor(getResources().getColor(R.color.color_bdcde0));
        arrowIcon.setSvgSrc(R.raw.pay_common_icon_arrow, getContext());

        // 密码框边距，以原左边距为基准
        LinearLayout.LayoutParams innerParams = new LinearLayout.LayoutParams(mInputPwdView
                .getLayoutParams());
        ViewGroup.MarginLayoutParams marginParams =
                (ViewGroup.MarginLayoutParams) mInputPwdView.getLayoutParams();
        // The password box margins all come from its original left margin; for example a left
        // margin of 30 gives top, left and right 30 and bottom 25.
        innerParams.bottomMargin = marginParams.leftMargin - 5;
        innerParams.leftMargin = marginParams.leftMargin;
        innerParams.rightMargin = marginParams.leftMargin;
        innerParams.topMargin = marginParams.leftMargin;
        mInputPwdView.setLayoutParams(innerParams);
        mInputPwdView.setBackgroundResource(R.drawable.pay_bg_fast_pay_password);
        mInputPwdView.setSidePadding(80).setStyle(200).build();
        mInputPwdView.setHintTextStyle();

        // 按钮框边距，以密码框原左边距为基准
        innerParams = new LinearLayout.LayoutParams(mBottomBtnLayout.getLayoutParams());
        // The button row uses the same margins as the password box, taken from the password box's
        // original left margin.
        innerParams.topMargin = marginParams.leftMargin;
        innerParams.bottomMargin = marginParams.leftMargin - 5;
        innerParams.leftMargin = marginParams.leftMargin;
        innerParams.rightMargin = marginParams.leftMargin;
        mBottomBtnLayout.setLayoutParams(innerParams);
        mCommitBtn.setBackgroundResource(R.drawable
                .pay_fast_pay_btn_commit_selector_new_style);
        mTitleText.setTextAppearance(getContext(), R.style.text_18_ffffff);
        mForgetPwdText.setTextAppearance(getContext(), R.style.text_12_ffffff);
        mCommitBtn.setTextAppearance(getContext(), R.style.text_18_ffffff);
        // The password listener is attached here, so it exists only after initDialogViewType has
        // run.
        setPasswordListener();

    }

    /**
     * Only onComplete acts: a full password hides input and starts handlePayment, which reads the
     * password in type 100.
     */
    private void setPasswordListener() {
        mInputPwdView.setPasswordLengthCallback(new PasswordSecurityView.PasswordLengthCallback() {
            @Override
            public void onChanged() {

            }

            @Override
            public void onClear() {

            }

            @Override
            public void onComplete() {
                CtripInputMethodManager.hideSoftInput(mEditTextForInput);
                handlePayment(mCacheBean);
            }

        });
    }

    /**
     * Tells the manager the new type first, then resets the views common to all types before the
     * per-type switch. Any other type value changes only these common views.
     */
    public void refreshView(int viewType) {
        mFastPayDialogManager.setViewType(viewType);
        mAmountLayout.setVisibility(View.GONE);
        mInputPwdHintText.setVisibility(View.GONE);
        mBottomChoiceLayout.setVisibility(View.GONE);
        mLineDivider.setVisibility(View.VISIBLE);
        mAgreeWithHold.setVisibility(View.VISIBLE);
        mCloseBtn.setVisibility(View.VISIBLE);
        mCancelBtn.setVisibility(View.GONE);

        // Arrow visibility follows the same rule as the change-card row's clickability in
        // refreshTitleAndButtons.
        if (mCacheBean.walletEnabled) {
            if (FastPayTextHelper.isFingerprintAvailable(mCacheBean)) {
                arrowIcon.setVisibility(View.VISIBLE);
            } else if (FastPayTextHelper.isWalletAvailable(mCacheBean)) {
                arrowIcon.setVisibility(View.VISIBLE);
            } else {
                arrowIcon.setVisibility(View.GONE);
            }
        } else {
            arrowIcon.setVisibility(View.VISIBLE);
        }

        switch (viewType) {
            case 100:
                mForgetPwdText.setText(R.string.title_get_password);
                mCommitBtn.setText(R.string.confirm);
                mInputPwdView.setVisibility(View.VISIBLE);
                mForgetPwdText.setVisibility(View.VISIBLE);
                mBottomBtnLayout.setVisibility(View.GONE);
                showSoftInput();
                break;
            case 101:
                mForgetPwdText.setText(R.string.pay_fast_turn_input_psd);
                // The commit label depends on whether pay type 2 is enabled for this order.
                if (FastPayTextHelper.isPayTypeEnabled(mCacheBean, 2)) {
                    mCommitBtn.setText(R.string.pay_fast_user_finger_pass);
                } else {
                    mCommitBtn.setText(R.string.pay_normal_submit);
                }
                mInputPwdView.setVisibility(View.GONE);
                mForgetPwdText.setVisibility(View.VISIBLE);
                mBottomBtnLayout.setVisibility(View.VISIBLE);
                mCommitBtn.setEnabled(true);
                mCommitBtn.setTextAppearance(getActivity(), R.style.text_17_ffffff);
                hideSoftInput();
                break;
            case 102:
                mCommitBtn.setText(R.string.confirm);
                mInputPwdView.setVisibility(View.GONE);
                mForgetPwdText.setVisibility(View.GONE);
                mBottomBtnLayout.setVisibility(View.VISIBLE);
                mCommitBtn.setEnabled(true);
                mCommitBtn.setTextAppearance(getActivity(), R.style.text_17_ffffff);
                hideSoftInput();
                break;

        }
    }

    /**
     * Shows the toggle only when a wallet is available, with its checked state taken from
     * FastPayTextHelper.
     */
    private void initWalletToggle() {
        if (FastPayTextHelper.isWalletAvailable(mCacheBean)) {
            walletToggle.setVisibility(View.VISIBLE);
            if (FastPayTextHelper.isWalletChecked(mCacheBean)) {
                walletToggle.setToggleChecked(true);
            } else {
                walletToggle.setToggleChecked(false);
            }
        } else {
            walletToggle.setVisibility(View.GONE);
        }
    }

    /**
     * @return true表示需要刷新viewType
     */
    private boolean updateViewType() {
        int newViewType;
        // payEType exactly 4 gives 102; any other value gives 101 when useFingerprint is set,
        // otherwise 100.
        if (mCacheBean.payWayInfo.payEType == 4) {
            newViewType = 102;
        } else {
            if (mCacheBean.useFingerprint) {
                newViewType = 101;
            } else {
                newViewType = 100;
            }
        }

        boolean result = mViewType != newViewType;
        // mViewType is stored even when unchanged, and the return value tells the caller whether
        // refreshView is needed.
        mViewType = newViewType;
        return result;
    }

    /**
     * Writes the measured height of the top space into its LinearLayout params and drops its
     * weight to zero. getHeight is 0 before layout, so this needs a laid-out view.
     */
    public void resetTopSpaceHeight() {
        int height = topSpace.getHeight();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topSpace.getLayoutParams();
        params.height = height;
        params.weight = 0;
    }
}
