/*
 * Shows the quick-pay confirmation dialog on top of the shared mini-pay dialog base. It restyles
 * the inherited views and wires the change-card, commit, close, agreement and wallet controls to a
 * FastPayDialogController and a FastPayActionListener. All of these read and write one shared
 * PayRequestInfo, whose agreement, wallet and verification fields the listeners change in place.
 * mViewType (100, 101 or 102) picks the commit button text and the action a commit triggers, and
 * it is re-read from the controller when the wallet toggle changes. For type 102 the commit path
 * applies a saved password or fingerprint, then reaches onPayReady through a Handler message.
 */
package ctrip.android.pay.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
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
import ctrip.android.pay.business.verify.fingeridentify.FingerInfoControl;
import ctrip.android.pay.business.verify.password.MiniPayAbstractDialog;
import ctrip.android.pay.foundation.server.model.FinanceExtendPayWayInformationModel;
import ctrip.android.pay.foundation.util.PayResourcesUtilKt;
import ctrip.android.pay.foundation.util.PayUbtLogUtilKt;
import ctrip.android.pay.foundation.view.component.SvgSwitcher;
import ctrip.android.pay.view.commonview.FastPayWalletControllView;
import ctrip.android.pay.sender.cachebean.PayRequestInfo;
import ctrip.android.pay.view.sdk.fastpay.FastPayDialogController;
import ctrip.android.pay.view.sdk.fastpay.FastPayHelper;
import ctrip.android.pay.view.utils.TextLayoutChecker;
import ctrip.android.pay.view.viewmodel.TakeSpendStageViewPageModel;
import ctrip.business.handle.PriceType;
import ctrip.foundation.imm.CtripInputMethodManager;

public class FastPayDialog extends MiniPayAbstractDialog {

    public static final String DIALOG_TAG = "FastPayDialog";
    /**
     * Request state shared with the controller and the listener; the dialog reads its display text
     * from it and writes agreementChecked, payEType, walletStatus, verifyFlags, payPassword and
     * the stage model back into it.
     */
    protected PayRequestInfo mCacheBean;
    /**
     * Handles dialog switching, cancellation, agreement display and commit, and supplies the
     * current view type through refreshState and getViewType.
     */
    protected FastPayDialogController mFastPayDialogManager;


    private RelativeLayout changeCardLayout;
    private SVGImageView changeImg;
    private TextView subtitleText;
    private FragmentActivity activity;
    private FastPayHelper.FastPayActionListener callback;
    private FastPayWalletControllView walletToggle;


    /**
     * Sets the controller, view type, listener and request state directly on the new instance;
     * mCacheBean must be non-null before the view is created, since onCreateView and every
     * listener dereference it without checks.
     */
    public static FastPayDialog newInstance(FastPayDialogController fastPayDialogManager, int viewType, PayRequestInfo cacheBean, FastPayHelper.FastPayActionListener callback) {
        FastPayDialog fastPayDialogF = new FastPayDialog();
        fastPayDialogF.mFastPayDialogManager = fastPayDialogManager;
        fastPayDialogF.mViewType = viewType;
        fastPayDialogF.callback = callback;
        fastPayDialogF.mCacheBean = cacheBean;
        return fastPayDialogF;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The base class builds the layout first, then a page view is logged with order ID,
        // request ID and business type, so orderInfo must be non-null here.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        activity = getActivity();
        PayUbtLogUtilKt.payLogPage("pay_quickpay", "" + mCacheBean.orderInfo.orderID,
                mCacheBean.requestId, "" + mCacheBean.busType);
        return view;
    }

    @Override
    public void initDialogViewType(int viewType) {
        // Order matters: initStyles and bindListeners need the views bound in initContentView, and
        // updateDialogViews then overrides the base visibility. mViewType is stored only
        // afterwards, but the listeners read it at click time, so the late store still takes
        // effect.
        initStyles();
        bindListeners();
        updateDialogViews();
        mViewType = viewType;
        refreshView(viewType);
    }

    @Override
    public View initContentView() {
        // Binds the four views only this dialog owns; initStyles, updateDialogViews and
        // bindListeners dereference them, so this must have run before initDialogViewType.
        View content = View.inflate(getContext(), R.layout.pay_layout_fast_pay_content, null);
        changeCardLayout = (RelativeLayout) content.findViewById(R.id.change_card_layout);
        subtitleText = (TextView) content.findViewById(R.id.content_first_line);
        changeImg = (SVGImageView) content.findViewById(R.id.change_img);
        walletToggle = (FastPayWalletControllView) content.findViewById(R.id.walletToggle);


        return content;
    }


    private void initStyles() {
        mMiniPayIdentifyLayout.setBackgroundResource(R.drawable.pay_fast_pay_mini_pay_bg);
        mTitleLayout.setBackgroundResource(R.drawable.pay_fast_pay_title_bg);
        mTitleDivider.setVisibility(View.GONE);
        mTitleText.setTextAppearance(getContext(), R.style.text_18_ffffff);
        // Moves the close button's content 3 pixels left by reducing only its left padding.
        mCloseBtn.setPadding(mCloseBtn.getPaddingLeft() - 3, mCloseBtn.getPaddingTop(),
                mCloseBtn.getPaddingRight(), mCloseBtn.getPaddingBottom());

        changeImg.setSvgPaintColor(getResources().getColor(R.color.color_bdcde0));
        changeImg.setSvgSrc(R.raw.pay_common_icon_arrow, getContext());
        // Sets the wallet toggle's visibility and first state before bindListeners attaches its
        // listener, so this first setToggleChecked does not reach the flag-changing listener
        // below.
        refreshWalletToggle();

        mLineDivider.setBackgroundResource(R.color.pay_color_cce4ff);

        LinearLayout.LayoutParams inputPwdViewLP = new LinearLayout.LayoutParams(mInputPwdView.getLayoutParams());
        // The base layout params are cast to MarginLayoutParams and their left margin becomes the
        // reference inset; with a left margin of 20, the button row gets 20 left and right, 0 top
        // and 15 bottom.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mInputPwdView.getLayoutParams();
        inputPwdViewLP.bottomMargin = params.leftMargin - 5;
        inputPwdViewLP.leftMargin = params.leftMargin;
        inputPwdViewLP.rightMargin = params.leftMargin;
        inputPwdViewLP.topMargin = params.leftMargin;

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mBottomBtnLayout.getLayoutParams());
        lp.topMargin = 0;
        lp.bottomMargin = params.leftMargin - 5;
        lp.leftMargin = params.leftMargin;
        lp.rightMargin = params.leftMargin;

        mBottomBtnLayout.setLayoutParams(lp);
        mCommitBtn.setBackgroundResource(R.drawable.pay_fast_pay_btn_commit_selector_new_style);
        mCommitBtn.setTextAppearance(getActivity(), R.style.text_17_ffffff);

        switcher.setResource(6528494,
                R.raw.pay_icon_fast_pay_agreement_selected, 10400202,
                R.raw.pay_icon_fast_pay_agreement_unselected);
        // Restores the agreement state from mCacheBean, and the listener writes every later change
        // back, so the commit check and the request stay in step.
        switcher.setChecked(mCacheBean.agreementChecked);
        switcher.setOnCheckedChangeListener(new SvgSwitcher.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SvgSwitcher switcher, boolean isChecked) {
                mCacheBean.agreementChecked = isChecked;
            }
        });
        // Taps on the agreement label are handled as clicks on the switcher itself.
        tvAgreementCheck.setOnClickListener(switcher);
    }

    private void updateDialogViews() {
        mAmountLayout.setVisibility(View.GONE);//金额不展示
        mInputPwdHintText.setVisibility(View.GONE);//文字底部文字不展示
        mBottomChoiceLayout.setVisibility(View.GONE);//底部选择不展示
        mLineDivider.setVisibility(View.VISIBLE);//线条展示
        ((ViewGroup) mAgreeWithHold.getParent()).setVisibility(View.VISIBLE);//协议展示
        mCloseBtn.setVisibility(View.VISIBLE);//关闭按钮
        mCancelBtn.setVisibility(View.GONE);//取消按钮不展示
        // Title, first subtitle line and hint all come from FastPayHelper based on the request
        // state, and the password field and forget-password link stay hidden in this dialog.
        mTitleText.setText(FastPayHelper.getTitleText(mCacheBean, getContext()));

        subtitleText.setText(FastPayHelper.getSubtitleText(mCacheBean));
        String hint = FastPayHelper.getHintText(mCacheBean);
        mSubtitle.setText(hint);
        mSubtitle.setVisibility(View.VISIBLE);
        mInputPwdView.setVisibility(View.GONE);
        mForgetPwdText.setVisibility(View.GONE);
        mBottomBtnLayout.setVisibility(View.VISIBLE);
        mCommitBtn.setEnabled(true);
        // With useChangeCardSwitch false, the arrow and the row click are both enabled; with it
        // true, isChangeCardEnabled decides both together, so a hidden arrow never leaves a
        // clickable row.
        if (mCacheBean.useChangeCardSwitch) {
            //根据换卡判断开关控制。
            if (FastPayHelper.isChangeCardEnabled(mCacheBean)) {
                changeImg.setVisibility(View.VISIBLE);
                changeCardLayout.setClickable(true);
            } else {
                changeImg.setVisibility(View.GONE);
                changeCardLayout.setClickable(false);
            }
        } else {
            changeImg.setVisibility(View.VISIBLE);
            changeCardLayout.setClickable(true);
        }
    }

    private void bindListeners() {
        changeCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the log code depends on the view type (102 logs a different code); every
                // type then goes on to the switch.
                if (mViewType == 102) {
                    PayUbtLogUtilKt.payLogCode("c_pay_s_change2", "" + mCacheBean.orderInfo.orderID,
                            mCacheBean.requestId, "" + mCacheBean.busType);
                } else {
                    PayUbtLogUtilKt.payLogCode("c_pay_s_change", "" + mCacheBean.orderInfo.orderID,
                            mCacheBean.requestId, "" + mCacheBean.busType);
                }
                if (mFastPayDialogManager != null) {
                    // Fixes the top spacer at its current height before the controller replaces
                    // this dialog, tagged DIALOG_TAG, with the change-card dialog.
                    resetTopSpaceHeight();
                    // 关闭键盘
                    CtripInputMethodManager.hideSoftInput(mEditTextForInput);
                    mFastPayDialogManager.switchDialog(getActivity(), getFragmentManager(),
                            "FastPayChangeCardDialog", DIALOG_TAG);
                }
            }
        });


        mCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only view types 100, 101 and 102 react to commit, and any other type leaves the
                // button doing nothing. If the agreement is unchecked, a tip is anchored to the
                // switcher, offset by its left and top padding, and no action runs.
                boolean isContainSend = mViewType == 101 || mViewType == 102
                            || mViewType == 100;
                if (isContainSend) {
                    if (!switcher.isChecked()) {
                        String toastStr = PayResourcesUtilKt.getString(R.string.pay_fast_pay_agreement_remind);
                        TextLayoutChecker.showTip(switcher, toastStr, switcher.getPaddingLeft(), -switcher.getPaddingTop());
                    } else {
                        // With the agreement checked, 101 asks the listener to bind, 102 runs
                        // processPayment with saved credentials, and 100 asks the controller to
                        // commit the quick payment.
                        if (mViewType == 101) {
                            callback.onBindCommit();
                        } else if (mViewType == 102) {
                            processPayment(mCacheBean);
                        } else if (mViewType == 100) {
                            mFastPayDialogManager.commitFastPay(getActivity());
                        }
                    }
                }

            }
        });

        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the close, hides the keyboard, then lets the controller cancel the payment
                // with the current request state.
                PayUbtLogUtilKt.payLogCode("c_pay_s_cancle_x", "" + mCacheBean.orderInfo.orderID,
                        mCacheBean.requestId, "" + mCacheBean.busType);
                CtripInputMethodManager.hideSoftInput(mEditTextForInput);
                mFastPayDialogManager.cancelPay(getActivity(), mCacheBean);
            }
        });

        // A non-empty agreementTitle replaces the link text with the title wrapped in book-title
        // brackets; otherwise the layout's own text stays.
        if (!TextUtils.isEmpty(mCacheBean.agreementTitle)) {
            mAgreeWithHold.setText("《" + mCacheBean.agreementTitle + "》");
        }
        mAgreeWithHold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFastPayDialogManager != null) {
                    // The flag tells the controller whether a custom agreement title exists, and
                    // the dialog then removes itself by DIALOG_TAG.
                    mFastPayDialogManager.showAgreement(getActivity(), !TextUtils.isEmpty(mCacheBean.agreementTitle));
                    CtripFragmentExchangeController.removeFragment(getFragmentManager(), DIALOG_TAG);
                }
            }
        });


        walletToggle.setToggleCheckedListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checking sets bit 1 of payEType and bit 4 of walletStatus with OR; unchecking
                // applies XOR with the same masks, which flips them. For example, payEType 3
                // becomes 2 on uncheck and 2 becomes 3 on check. selectedWallet must be non-null.
                if (isChecked) {
                    mCacheBean.selectPayInfo.payEType = mCacheBean.selectPayInfo.payEType | 1;
                    mCacheBean.selectPayInfo.selectedWallet.walletStatus = mCacheBean.selectPayInfo.selectedWallet.walletStatus | 4;
                } else {
                    mCacheBean.selectPayInfo.payEType = mCacheBean.selectPayInfo.payEType ^ 1;
                    mCacheBean.selectPayInfo.selectedWallet.walletStatus = mCacheBean.selectPayInfo.selectedWallet.walletStatus ^ 4;
                }
                // The wallet change may alter the controller's view type, and the commit button
                // text is refreshed only when it did.
                if (checkViewTypeChanged())
                    refreshView(mViewType);
            }
        });

    }

    // 刷新状态后取新的viewType，返回是否有变化
    private boolean checkViewTypeChanged() {
        // mViewType is overwritten with the controller's value in every case; for example, a
        // stored 100 with the controller now at 102 returns true and leaves mViewType at 102.
        mFastPayDialogManager.refreshState();
        int tempViewType = mFastPayDialogManager.getViewType();
        boolean viewTypeChange = (tempViewType != mViewType);
        mViewType = tempViewType;
        return viewTypeChange;
    }

    /**
     * 按选中的支付方式mCacheBean.selectPayInfo，用密码或指纹校验后回调支付。
     *
     * @param cacheBean
     */
    private void processPayment(PayRequestInfo cacheBean) {
        // haveConsumed records whether a branch already sent a message or handed the handler to
        // fingerprint verification; if none did, one empty message is sent at the end.
        boolean haveConsumed = false;
        if (mViewType == 102) {
            // A payEType of exactly 4 skips saved credentials. A set bit 4 in verifyFlags is
            // cleared by subtraction (6 becomes 2) together with the local pay info, then the
            // callback is triggered.
            if (cacheBean.selectPayInfo.payEType == 4) {
                if ((cacheBean.verifyFlags & 4) == 4) {
                    cacheBean.verifyFlags = cacheBean.verifyFlags - 4;
                    FastPayHelper.clearLocalPayInfo(cacheBean);
                }
                haveConsumed = true;
                handler.sendEmptyMessage(0);
            } else {
                // Saved wallet credentials take priority when payEType has bit 2 and the wallet
                // save model is available; otherwise the card save model is used if it has a
                // non-zero verifyType.
                if ((cacheBean.selectPayInfo.payEType & 2) == 2
                        && (cacheBean.walletPwdSaveModel.isAvailable)) {//钱包支付，优先考虑
                    if (cacheBean.walletPwdSaveModel.verifyType == 1) {//密码类型
                        // The saved password is copied into payPassword, and any set bit 4 in
                        // verifyFlags is cleared (5 becomes 1) along with the local pay info
                        // before the message is sent.
                        cacheBean.payPassword = cacheBean.walletPwdSaveModel.pwd;
                        if ((cacheBean.verifyFlags & 4) == 4) {
                            cacheBean.verifyFlags = cacheBean.verifyFlags - 4;
                            FastPayHelper.clearLocalPayInfo(cacheBean);
                        }
                        handler.sendEmptyMessage(0);
                        haveConsumed = true;
                    } else if (cacheBean.walletPwdSaveModel.verifyType == 2) {//指纹类型
                        // Sets bit 4 and gives the handler to FingerInfoControl with the saved
                        // token; no message is sent here, so onPayReady waits for a message to
                        // reach handler.
                        cacheBean.verifyFlags = (cacheBean.verifyFlags | 4);
                        FingerInfoControl.INSTANCE.setFingerPayInfo(cacheBean.fingerInfo, cacheBean.walletPwdSaveModel.token, handler);
                        haveConsumed = true;
                    }
                } else if (cacheBean.pwdSaveModel != null && cacheBean.pwdSaveModel.verifyType != 0) {//卡直接支付
                    if (cacheBean.pwdSaveModel.verifyType == 1) {//密码类型
                        cacheBean.payPassword = cacheBean.pwdSaveModel.pwd;
                        if ((cacheBean.verifyFlags & 4) == 4) {
                            cacheBean.verifyFlags = cacheBean.verifyFlags - 4;
                            FastPayHelper.clearLocalPayInfo(cacheBean);
                        }
                        handler.sendEmptyMessage(0);
                        haveConsumed = true;
                    } else if (cacheBean.pwdSaveModel.verifyType == 2) {//指纹类型
                        cacheBean.verifyFlags = (cacheBean.verifyFlags | 4);
                        FingerInfoControl.INSTANCE.setFingerPayInfo(cacheBean.fingerInfo, cacheBean.pwdSaveModel.token, handler);
                        haveConsumed = true;
                    }
                }
            }
        }
        // Covers every case no branch handled, such as a view type other than 102 or no usable
        // save model; the callback then runs without a saved password being set.
        if (!haveConsumed) {
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * A Handler built without a Looper argument binds to the Looper of the thread that constructs
     * the dialog, so notifyCallback runs later on that thread. Any message reaching it triggers
     * the callback, whatever its what or arg.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            notifyCallback();
        }
    };

    private void notifyCallback() {
        // When the take-spend stage is in use, a fresh stage model is built before the listener
        // receives the request; the listener call is skipped if the listener is null.
        if (mCacheBean.takeSpendInfo.useStage) {
            prepareStageModel();
        }
        if (callback != null) {
            callback.onPayReady(mCacheBean);
        }
    }

    private void prepareStageModel() {
        // Builds a new stage model rather than editing the old one, carrying over only
        // selectStageInfoModel, so the old stageViewPageModel must be non-null. Finance fields are
        // copied only when financeExtendPayWay exists, with canUsedBalance rebuilt as a new
        // PriceType from its value.
        TakeSpendStageViewPageModel stageModel = new TakeSpendStageViewPageModel();
        if (mCacheBean.financeExtendPayWay != null) {
            FinanceExtendPayWayInformationModel temp = mCacheBean.financeExtendPayWay;
            stageModel.brandId = temp.brandId;
            stageModel.brandType = temp.brandType;
            stageModel.canUsedBalance = new PriceType(temp.canUsedBalance.priceValue);
            stageModel.channelId = temp.channelId;
            stageModel.paymentWayID = temp.paymentWayID;
        }
        if (mCacheBean.takeSpendInfo.priceInfo != null) {
            stageModel.payCurrency = mCacheBean.takeSpendInfo.priceInfo.payCurrency;
        }
        stageModel.selectStageInfoModel = mCacheBean.takeSpendInfo.stageViewPageModel.selectStageInfoModel;

        mCacheBean.takeSpendInfo.stageViewPageModel = stageModel;
    }

    public void refreshView(int state) {
        // Types 100 and 101 show the submit text, 102 shows the confirm text, and any other value
        // leaves the button text as it was.
        switch (state) {
            case 100:
                mCommitBtn.setText(R.string.pay_normal_submit);
                break;
            case 101:
                mCommitBtn.setText(R.string.pay_normal_submit);

                break;
            case 102:
                mCommitBtn.setText(R.string.confirm);
                break;
            default:
                break;
        }
    }

    private void refreshWalletToggle() {
        // The toggle is shown only when FastPayHelper reports the wallet as visible, and its
        // checked state then mirrors isWalletChecked; when hidden, its checked state is left
        // untouched.
        if (FastPayHelper.isWalletVisible(mCacheBean)) {
            walletToggle.setVisibility(View.VISIBLE);
            if (FastPayHelper.isWalletChecked(mCacheBean)) {
                walletToggle.setToggleChecked(true);
            } else {
                walletToggle.setToggleChecked(false);
            }
        } else {
            walletToggle.setVisibility(View.GONE);
        }
    }

    public void resetTopSpaceHeight() {
        // Replaces the spacer's weighted height with its current pixel height and zero weight by
        // editing its existing params in place, so the spacer stops taking a share of leftover
        // space; topSpace must sit in a LinearLayout for the cast.
        int height = topSpace.getHeight();
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) topSpace.getLayoutParams();
        lp.height = height;
        lp.weight = 0f;
    }
}
