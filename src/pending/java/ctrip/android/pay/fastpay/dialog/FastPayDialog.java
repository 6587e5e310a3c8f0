/*
 * Drives the quick-pay confirmation dialog. It shows the selected payment method, a warning,
 * discount or subtitle row, a discount recommendation, the agreement switch and the commit button,
 * and sends a commit down one of three paths chosen by view type. newInstance sets the manager,
 * view type, cache bean and exception listener. initContentView finds the child views.
 * initDialogViewType depends on those views and runs styling, listener binding and the first
 * layout in that order. setSelectedPayTypeLayout is the shared refresh point and ends by setting
 * mViewType and the commit text. State is read from and written back to the shared
 * FastPayCacheBean, while the manager switches dialogs, applies discounts and submits payment.
 */
package ctrip.android.pay.fastpay.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.TextViewCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.android.basebusiness.ui.svg.SVGImageView;
import ctrip.android.pay.business.utils.PayJumpUtils;
import ctrip.android.pay.business.utils.TakeSpendUtils;
import ctrip.android.pay.business.verify.fingeridentify.FingerInfoControl;
import ctrip.android.pay.business.verify.password.MiniPayAbstractDialog;
import ctrip.android.pay.fastpay.R;
import ctrip.android.pay.fastpay.function.cardcomplete.CardCompleteChecker;
import ctrip.android.pay.fastpay.function.discount.DiscountDetailController;
import ctrip.android.pay.fastpay.sdk.cachebean.FastPayCacheBean;
import ctrip.android.pay.fastpay.utils.BankLogoUtils;
import ctrip.android.pay.fastpay.utils.DiscountUtil;
import ctrip.android.pay.fastpay.utils.FastPayUtil;
import ctrip.android.pay.fastpay.widget.FastPayWalletControlView;
import ctrip.android.pay.foundation.server.model.BindCardInformationModel;
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel;
import ctrip.android.pay.foundation.text.CharsSplitter;
import ctrip.android.pay.foundation.ubt.LogTraceViewModel;
import ctrip.android.pay.foundation.util.PayAmountUtilsKt;
import ctrip.android.pay.foundation.util.PayResourcesUtilKt;
import ctrip.android.pay.foundation.util.PayUbtLogUtilKt;
import ctrip.android.pay.foundation.util.Views;
import ctrip.android.pay.foundation.view.PayInfoLoadingView;
import ctrip.android.pay.foundation.view.component.SvgSwitcher;
import ctrip.base.component.dialog.CtripDialogHandleEvent;
import ctrip.foundation.imm.CtripInputMethodManager;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.StringUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/***
 * 快捷支付主界面
 */
public class FastPayDialog extends MiniPayAbstractDialog {
    /**
     * Tag used to return to this dialog and to remove it; it is also passed to the manager, the
     * remind dialog and the discount controllers as the calling dialog's tag.
     */
    public static final String DIALOG_TAG = "FastPayDialog";

    /**
     * Set by newInstance; handles dialog switching, discount use, cancel and submit, and carries
     * pendingDiscount from the description dialog back to this one.
     */
    protected FastPayDialogManager mFastPayDialogManager;
    /**
     * Shared payment state: read for order, pay type and discount data, and written back for the
     * agreement check, the chosen discount, the password and the trust ticket bits.
     */
    protected FastPayCacheBean mCacheBean;
    private RelativeLayout changeCardLayout;
    private TextView contentFirstLine;
    private TextView payWayDes;
    private TextView payWayHint;
    private SVGImageView changeImage;
    /**
     * Discount shown on the subtitle row. It is cleared at the start of every
     * setSelectedPayTypeLayout, then set from the passed discount or by loadDiscount, and copied
     * into the cache bean on commit.
     */
    private PDiscountInformationModel selectedDiscount;
    private LinearLayout subtitleLayout;
    /**
     * Info icon at the end of the discount row that also shows loading while a discount detail
     * loads.
     */
    private PayInfoLoadingView discountLoadingView;
    private FastPayWalletControlView walletToggle;
    /**
     * Visible only while selectPayType is 1, in place of the line dividers.
     */
    private View walletInfoView;
    private View redPoint;
    /**
     * Receives the submit for view type 101, the third-party-not-ready case and the
     * verify-finished callback sent through the handler.
     */
    private FastPayUtil.ExceptionActionListener exceptionListener;

    /**
     * Reached only from the handler, so onVerifyFinished runs on a later pass of the handler's
     * looper, after verifyAndPay posts a message or when the handler given to FingerInfoControl
     * receives one; a null listener skips the call.
     */
    private void callExceptionListener() {
        if (exceptionListener != null)
            exceptionListener.onVerifyFinished(mCacheBean);
    }

    /**
     * Fills the fields by direct assignment rather than through an arguments Bundle, so they exist
     * only on this instance.
     */
    public static FastPayDialog newInstance(final FastPayDialogManager fastPayDialogManager,
                                            int viewType,
                                            FastPayCacheBean cacheBean,
                                            FastPayUtil.ExceptionActionListener exceptionListener) {
        FastPayDialog dialog = new FastPayDialog();

        dialog.mFastPayDialogManager = fastPayDialogManager;
        dialog.mViewType = viewType;
        dialog.exceptionListener = exceptionListener;
        dialog.mCacheBean = cacheBean;

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent builds the view first; the page log then records order ID, request ID and
        // business type, each turned into a string by joining it with an empty string.
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        PayUbtLogUtilKt.payLogPage("pay_quickpay", mCacheBean.orderInfoModel.orderID + "",
                mCacheBean.requestID, mCacheBean.buzTypeEnum + "");
        return contentView;
    }

    /**
     * Order matters: applyStyle styles the parent's views and sets up the wallet toggle and
     * agreement switch, bindListeners attaches the click handlers, and updateLayout sets
     * visibility and runs the first setSelectedPayTypeLayout with the manager's pending discount.
     */
    @Override
    public void initDialogViewType(int viewType) {
        applyStyle();
        bindListeners();
        updateLayout(viewType);
    }

    /***
     *
     * 更新布局，包括各种View的展示和隐藏
     */
    private void updateLayout(int viewType) {
        // Hides the amount, password hint and bottom choice rows, and shows the agreement row's
        // parent and the close button; the password input and forget-password link are hidden
        // further down.
        mAmountLayout.setVisibility(View.GONE);
        mInputPwdHintText.setVisibility(View.GONE);
        mBottomChoiceLayout.setVisibility(View.GONE);
        ((ViewGroup) mAgreeWithHold.getParent()).setVisibility(View.VISIBLE);
        mCloseBtn.setVisibility(View.VISIBLE);
        mCancelBtn.setVisibility(View.GONE);

        mTitleText.setText(FastPayUtil.getTitle(mCacheBean,getContext()));

        // Passes the manager's pendingDiscount, which bindDiscountRecommend sets when a discount
        // is used from the description dialog; showDiscount clears it once it has been applied.
        setSelectedPayTypeLayout(viewType, mFastPayDialogManager.pendingDiscount);

        mInputPwdView.setVisibility(View.GONE);
        mForgetPwdText.setVisibility(View.GONE);
        mBottomBtnLayout.setVisibility(View.VISIBLE);
        // When limitPayType is set, the change-card row is clickable only if
        // FastPayUtil.canChangePayType allows it; otherwise the row is clickable. In both cases
        // the arrow icon is shown exactly when the row can be tapped.
        if (mCacheBean.limitPayType) {
            if (FastPayUtil.canChangePayType(mCacheBean)) {
                changeImage.setVisibility(View.VISIBLE);
                changeCardLayout.setClickable(true);
            } else {
                changeImage.setVisibility(View.GONE);
                changeCardLayout.setClickable(false);
            }
        } else {
            changeImage.setVisibility(View.VISIBLE);
            changeCardLayout.setClickable(true);
        }

        // The red dot follows the cache bean's showRedPoint flag on every layout pass.
        if (mCacheBean.showRedPoint) {
            redPoint.setVisibility(View.VISIBLE);
        } else {
            redPoint.setVisibility(View.GONE);
        }

        // The info icon and the loading icon share one color resource. The listener makes
        // llContent intercept touches while a discount detail loads, so taps on the content area
        // are held back until loading ends.
        discountLoadingView.setResource(PayResourcesUtilKt.getColor(R.color.pay_color_ee8011),
                R.raw.pay_fast_discount_icon_info,
                PayResourcesUtilKt.getColor(R.color.pay_color_ee8011),
                R.raw.pay_business_icon_loading
        );
        discountLoadingView.setOnLoadingChangeListener(new PayInfoLoadingView.OnLoadingChangeListener() {
            @Override
            public void onLoadingChanged(@NotNull PayInfoLoadingView view, boolean isLoading) {
                llContent.setInterceptTouch(isLoading);
            }
        });
    }

    /****
     * 绑定各种点击事件监听器
     */
    private void bindListeners() {
        // Logs a different code for view type 102, then fixes the top space height, hides the
        // keyboard and asks the manager to show the change-card dialog with this dialog's tag as
        // its origin.
        changeCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewType == 102){
                    PayUbtLogUtilKt.payLogCode("c_pay_s_change2",mCacheBean.orderInfoModel.orderID + "",
                            mCacheBean.requestID, mCacheBean.buzTypeEnum + "");
                }else {
                    PayUbtLogUtilKt.payLogCode("c_pay_s_change",mCacheBean.orderInfoModel.orderID + "",
                            mCacheBean.requestID, mCacheBean.buzTypeEnum + "");
                }
                if (mFastPayDialogManager != null) {
                    // Freezes topSpace at its measured height before the dialog switch; see
                    // resetTopSpaceHeight.
                    resetTopSpaceHeight();

                    CtripInputMethodManager.hideSoftInput(mEditTextForInput);
                    mFastPayDialogManager.showDialog(getActivity(), getFragmentManager(), "FastPayChangeCardDialog", DIALOG_TAG);
                }
            }
        });
        // Only view types 100, 101 and 102 act; any other type leaves needAgree false and the tap
        // does nothing. With the switch unchecked, a toast near the switch asks for agreement.
        // With it checked, the displayed discount is saved. If a discount applies but
        // CardCompleteChecker reports the card incomplete, a remind dialog comes first, and its
        // button removes that dialog and continues to checkAndPay.
        mCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean needAgree = true;
                if ((mViewType != 101 &&
                        mViewType != 102 &&
                        mViewType != 100)) {
                    needAgree = false;
                }

                if (needAgree) {
                    //判断是否已经同意了协议
                    if (!switcher.isChecked()) {
                        String remindText = PayResourcesUtilKt.getString(R.string.pay_fast_pay_agreement_remind);
                        // The offsets shift the toast right by the switch's left padding and up by
                        // its top padding.
                        Views.showToast(switcher, remindText, switcher.getPaddingLeft(),
                                -switcher.getPaddingTop());
                    } else {
                        // Stored before any check so later steps see the discount that is on
                        // screen, including null when no discount row is shown.
                        mCacheBean.selectedDiscount = selectedDiscount;
                        if (selectedDiscount != null &&
                                !CardCompleteChecker.isCardComplete(mCacheBean)) {
                            LogTraceViewModel baseViewModel = new LogTraceViewModel();
                            baseViewModel.setMBuzTypeEnum(mCacheBean.buzTypeEnum);
                            baseViewModel.setMOrderID(mCacheBean.orderInfoModel.orderID);
                            baseViewModel.setMRequestID(mCacheBean.requestID);
                            BankLogoUtils.showRemindDialog(getContext(), getFragmentManager(),
                                    mFastPayDialogManager, DIALOG_TAG,
                                    baseViewModel,
                                    PayResourcesUtilKt.getString(R.string.pay_fast_remind_text),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Removes the remind dialog by its tag before paying,
                                            // so it does not remain above this dialog.
                                            mFastPayDialogManager.removeDialog("FastPayDescriptionDialog");
                                            checkAndPay();
                                        }
                                    });
                        } else {
                            checkAndPay();
                        }
                    }
                }
            }
        });
        // Logs the cancel code, hides the keyboard and leaves the cancel to the manager with the
        // cache bean.
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayUbtLogUtilKt.payLogCode("c_pay_s_cancle_x",mCacheBean.orderInfoModel.orderID + "",
                        mCacheBean.requestID, mCacheBean.buzTypeEnum + "");
                CtripInputMethodManager.hideSoftInput(mEditTextForInput);
                mFastPayDialogManager.cancelPay(getActivity(), mCacheBean);
            }
        });
        // Wraps a non-empty agreement title in book-title brackets; with an empty or null title
        // the text from the layout stays.
        if (!TextUtils.isEmpty(mCacheBean.agreementTitle)) {
            mAgreeWithHold.setText("《" + mCacheBean.agreementTitle + "》");
        }

        // Opens the agreement through the manager, telling it whether a custom title exists, then
        // removes this dialog by tag; with a null manager the tap does nothing.
        mAgreeWithHold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFastPayDialogManager != null) {
                    mFastPayDialogManager.showAgreement(getActivity(), !TextUtils.isEmpty(mCacheBean.agreementTitle));
                    // 移除当前Fragment
                    CtripFragmentExchangeController.removeFragment(getFragmentManager(), DIALOG_TAG);
                }
            }
        });


        // The second agreement link appears only when selectPayType is 16 and
        // TakeSpendUtils.needActivate holds. The leading connective character gets the 384A5E
        // style and the rest gets the 509df4 style; for a title of length n, agreeTitle has length
        // n+1, so the spans cover [0,1) and [1,n+1). A tap opens the URL held in config text id
        // 54.
        if (mCacheBean.selectedPayInfo.selectPayType == 16 && TakeSpendUtils.needActivate(mCacheBean.takeSpendInfo)) {
            final String agreeTitle = "和" + getString(R.string.pay_take_spend_agreement_title);
            SpannableString agreeTitleSpannable = new SpannableString(agreeTitle);
            agreeTitleSpannable.setSpan(new TextAppearanceSpan(getContext(), R.style.pay_text_12_384A5E), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            agreeTitleSpannable.setSpan(new TextAppearanceSpan(getContext(), R.style.pay_text_12_509df4), 1, agreeTitle.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mSecondAgreeWithHold.setText(agreeTitleSpannable);
            mSecondAgreeWithHold.setVisibility(View.VISIBLE);
            mSecondAgreeWithHold.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PayJumpUtils.openUrl(getContext(), mCacheBean.getConfigTextById(54));
                }
            });
        } else {
            mSecondAgreeWithHold.setVisibility(View.GONE);
        }


    }

    /***
     * 判断是否符合最后的支付条件
     */
    private void checkAndPay() {
        // brandId stays empty unless payEType has bit 0x0004, so the brand checks below can only
        // match a selectedThird entry. A WechatQuick or AlipayQuick brand, compared
        // case-insensitively, whose enabled flag in the cache bean is false goes to the exception
        // listener with this dialog's tag; everything else goes to performPay.
        String brandId = "";
        if ((mCacheBean.selectedPayInfo.payEType & 0x0004) == 4) {
            brandId = mCacheBean.selectedPayInfo.selectedThird.brandId;
        }
        if (("WechatQuick".equalsIgnoreCase(brandId)  && !mCacheBean.wechatQuickEnabled) ||
                ("AlipayQuick".equalsIgnoreCase(brandId) && !mCacheBean.alipayQuickEnabled)) {
            exceptionListener.onThirdPayNotReady(mCacheBean, brandId, DIALOG_TAG);
        } else {
            performPay();
        }
    }

    /***
     * 提交支付
     */
    private void performPay() {
        // Routes by view type: 101 hands the submit to the exception listener, 102 runs
        // verification first, and 100 has the manager submit; any other value does nothing.
        if (mViewType == 101) {
            exceptionListener.onSubmit();
        } else if (mViewType == 102) {
            verifyAndPay(mCacheBean);
        } else if (mViewType == 100) {
            mFastPayDialogManager.submitPay();
        }
    }

    /**
     * Every message, whatever its what value, calls callExceptionListener. It is bound to the
     * looper of the thread that built this dialog, so sendEmptyMessage(0) defers onVerifyFinished
     * until after the current call returns. The same handler is also given to FingerInfoControl.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            callExceptionListener();
        }
    };

    /**
     * Three cases are tried in order, each requiring view type 102: payEType exactly 4; payEType
     * with bit 2 and an available quickPayVerifyModel; a non-null payVerifyModel whose verifyType
     * is not 0. In the last two cases, verifyType 1 copies the password and clears bit 4 of
     * trustTicketType, and verifyType 2 sets bit 4 and passes the token and handler to
     * FingerInfoControl. If nothing matched, used stays false and a message is still posted, so
     * onVerifyFinished runs.
     */
    private void verifyAndPay(FastPayCacheBean cacheBean) {
        boolean used = false;

        // 第三方支付要单独处理
        if (mViewType == 102 && cacheBean.selectedPayInfo.payEType == 4) {
            // Bit 4 is subtracted only after checking that it is set; for example 6 becomes 2,
            // whereas subtracting from 2 would give -2. updateTrustTicket then stores the new
            // value.
            if ((cacheBean.trustTicketType & 4) == 4) {
                // 如果之前可以免密支付，则现在清除掉
                cacheBean.trustTicketType -= 4;
                FastPayUtil.updateTrustTicket(cacheBean);
            }
            // Posting instead of calling directly makes onVerifyFinished run after this method
            // returns.
            handler.sendEmptyMessage(0);
            used = true;
        } else if (mViewType == 102
                && (cacheBean.selectedPayInfo.payEType & 2) == 2
                && cacheBean.quickPayVerifyModel.isAvailable) {
            // Only verifyType 1 and 2 are handled; any other value leaves used false and falls
            // through to the message posted at the end.
            if (cacheBean.quickPayVerifyModel.verifyType == 1) { // 使用密码
                // Copies the entered password from the quick-pay verify model into the cache bean.
                cacheBean.password = cacheBean.quickPayVerifyModel.pwd; // 将输入的密码存储到这里
                if ((cacheBean.trustTicketType & 4) == 4) {
                    cacheBean.trustTicketType = cacheBean.trustTicketType - 4;
                    FastPayUtil.updateTrustTicket(cacheBean);        // 如果之前默认支付，则现在清除掉
                }
                handler.sendEmptyMessage(0);
                used = true;
            } else if (cacheBean.quickPayVerifyModel.verifyType == 2) { // 指纹验证
                // OR leaves the value unchanged when bit 4 is already set; for example 2 becomes 6
                // and 6 stays 6.
                cacheBean.trustTicketType = cacheBean.trustTicketType | 4;
                // No message is posted on this branch; the handler goes to FingerInfoControl
                // instead.
                FingerInfoControl.INSTANCE.setFingerPayInfo(cacheBean.fingerInfoModel, cacheBean.quickPayVerifyModel.token, handler);
                used = true;
            }
        } else if (mViewType == 102 && cacheBean.payVerifyModel != null && cacheBean.payVerifyModel.verifyType != 0) { // 需要校验（密码or指纹）
            if (cacheBean.payVerifyModel.verifyType == 1) { // 使用密码
                cacheBean.password = cacheBean.payVerifyModel.pwd; // 将输入的密码存储到这里
                if ((cacheBean.trustTicketType & 4) == 4) {
                    cacheBean.trustTicketType = cacheBean.trustTicketType - 4;
                    FastPayUtil.updateTrustTicket(cacheBean);        // 如果之前默认支付，则现在清除掉
                }
                handler.sendEmptyMessage(0);
                used = true;
            } else if (cacheBean.payVerifyModel.verifyType == 2) { // 指纹验证
                cacheBean.trustTicketType = cacheBean.trustTicketType | 4;
                FingerInfoControl.INSTANCE.setFingerPayInfo(cacheBean.fingerInfoModel, cacheBean.payVerifyModel.token, handler);
                used = true;
            }
        }
        if (!used) {
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Inflates the content layout with no parent and caches its child views. applyStyle and
     * updateLayout dereference these fields, so this must run before initDialogViewType.
     */
    @Override
    public View initContentView() {
        View contentView = View.inflate(getContext(), R.layout.pay_layout_fast_pay_content, null);
        changeCardLayout = (RelativeLayout) contentView.findViewById(R.id.change_card_layout);
        contentFirstLine = (TextView) contentView.findViewById(R.id.content_first_line);
        payWayDes = (TextView) contentView.findViewById(R.id.pay_way_des);
        payWayHint = (TextView) contentView.findViewById(R.id.pay_way_hint);
        changeImage = (SVGImageView) contentView.findViewById(R.id.change_img);
        walletToggle = (FastPayWalletControlView) contentView.findViewById(R.id.walletToggle);
        redPoint = Views.findViewById(contentView, R.id.pay_fast_item_red_point);
        discountLoadingView =
                (PayInfoLoadingView) Views.findViewById(contentView, R.id.svg_pay_fast_info);
        subtitleLayout = (LinearLayout) Views.findViewById(contentView, R.id.ll_pay_fast_subtitle);
        walletInfoView = Views.findViewById(contentView, R.id.pay_fast_pay_wallet_info);
        return contentView;
    }

    /**
     * 设置新样式
     */
    private void applyStyle() {
        // Restyles the parent dialog's views for quick pay: new backgrounds, a hidden title
        // divider, white title text, the close button moved 3 px left, the change arrow icon and
        // the wallet toggle.
        mMiniPayIdentifyLayout.setBackgroundResource(R.drawable.pay_fast_pay_mini_pay_bg);
        mTitleLayout.setBackgroundResource(R.drawable.pay_fast_pay_title_bg);
        // 去掉分割线
        mTitleDivider.setVisibility(View.GONE);
        // 改掉文字颜色
        mTitleText.setTextAppearance(getContext(), R.style.text_18_ffffff);
        //调整关闭按钮位置
        mCloseBtn.setPadding(mCloseBtn.getPaddingLeft() - 3, mCloseBtn.getPaddingTop(), mCloseBtn.getPaddingRight(), mCloseBtn.getPaddingBottom());

        changeImage.setSvgPaintColor(getResources().getColor(R.color.color_bdcde0));
        changeImage.setSvgSrc(R.raw.pay_common_icon_arrow, getContext());

        initWalletToggle();

        mLineDivider.setBackgroundResource(R.color.pay_color_cce4ff);
        // The bottom button row gets 12 dp on the left, right and bottom and no top margin;
        // getPixelFromDip converts the dp values to pixels for the screen density.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mBottomBtnLayout.getLayoutParams();
        layoutParams.leftMargin = DeviceUtil.getPixelFromDip(12);
        layoutParams.rightMargin = layoutParams.leftMargin;
        layoutParams.topMargin = 0;
        layoutParams.bottomMargin = layoutParams.leftMargin;
        mBottomBtnLayout.setLayoutParams(layoutParams);

        mCommitBtn.setBackgroundResource(R.drawable.pay_fast_pay_btn_commit_selector_new_style);
        mCommitBtn.setTextAppearance(getActivity(), R.style.pay_text_17_ffffff);
        // The switch is 42 dp wide with 12 dp left padding. Its checked state comes from the cache
        // bean, so a rebuilt dialog shows the last choice, and the listener writes every change
        // back to agreementChecked. The switch itself is the click listener on the agreement text,
        // so tapping the text toggles it.
        ViewGroup.LayoutParams params = switcher.getLayoutParams();
        params.width = DeviceUtil.getPixelFromDip(42);
        switcher.setPadding(DeviceUtil.getPixelFromDip(12), switcher.getPaddingTop(), switcher.getPaddingRight(), switcher.getPaddingBottom());
        switcher.setLayoutParams(params);
        switcher.setResource(0x639dee, R.raw.pay_icon_fast_pay_agreement_selected, 0x9eb1ca, R.raw.pay_icon_fast_pay_agreement_unselected);
        switcher.setChecked(mCacheBean.agreementChecked);
        switcher.setOnCheckedChangeListener(new SvgSwitcher.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SvgSwitcher svgSwitcher, boolean checked) {
                mCacheBean.agreementChecked = checked;
            }
        });
        switcher.setChecked(mCacheBean.agreementChecked);
        tvAgreementCheck.setOnClickListener(switcher);

        // The title bar keeps a minimum height of 62 dp.
        mTitleLayout.setMinimumHeight(DeviceUtil.getPixelFromDip(62));
    }

    /**
     * Refreshes using the manager's current view type and the given discount; a null discount
     * makes showDiscount pick the best match itself.
     */
    public void updateOnPayTypeChanged(@Nullable PDiscountInformationModel discount) {
        setSelectedPayTypeLayout(mFastPayDialogManager.getViewType(), discount);
    }

    /**
     * Only sets the commit text. For type 100 it uses the activation wording when selectPayType is
     * 16 and activation is needed; for a type not listed the text is left unchanged.
     */
    public void refreshView(int viewType) {
        switch (viewType) {
            case 101:
                mCommitBtn.setText(R.string.pay_normal_submit_fast);
                break;
            case 102:
                mCommitBtn.setText(R.string.confirm_fast_pay);
                break;
            case 100:
                int payTextResId = (mCacheBean.selectedPayInfo.selectPayType == 16 && TakeSpendUtils.needActivate(mCacheBean.takeSpendInfo)) ?
                        R.string.pay_submit_active_pay_take_spend_fast : R.string.pay_normal_submit_fast;
                mCommitBtn.setText(payTextResId);
                break;
        }
    }


    /***
     * 计算控件高度
     */
    public void resetTopSpaceHeight() {
        // Copies the measured height into the layout params and sets the weight to 0, turning a
        // weighted space into a fixed one at its current size. The params are changed in place, so
        // the change takes effect on the next layout pass.
        int topSpaceHeight = topSpace.getHeight();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topSpace.getLayoutParams();
        params.height = topSpaceHeight;
        params.weight = 0;
    }

    /***
     * 刷新默认支付方式和折扣信息
     */
    public void setSelectedPayTypeLayout(int viewType, PDiscountInformationModel selectedDiscount) {
        // Restores the enabled button and the normal text styles first, because an earlier
        // showBalanceWarning may have disabled the button and greyed the text. selectedDiscount is
        // cleared so the previous discount does not carry over.
        mCommitBtn.setEnabled(true);
        TextViewCompat.setTextAppearance(payWayDes, R.style.pay_text_14_384A5E);
        TextViewCompat.setTextAppearance(payWayHint, R.style.pay_text_12_9AB1CD);
        TextViewCompat.setTextAppearance(contentFirstLine, R.style.pay_text_18_384A5E);
        this.selectedDiscount = null;

        // Priority order: a limit or balance warning wins, then a discount, then the plain
        // subtitle for the pay type. With a warning, no discount is looked up and selectedDiscount
        // stays null, so bindDiscountRecommend can still offer a recommendation.
        if (!showBalanceWarning()) {
            if (!showDiscount(selectedDiscount)) {
                updateSubtitle();
            }
        }

        // The bottom divider may be missing from the layout, hence the null checks; for
        // selectPayType 1 the wallet info view replaces both dividers.
        View bottomDivider = Views.findViewById(mRootLayout, R.id.change_card_bottom_line_divider);
        if (mCacheBean.selectedPayInfo.selectPayType == 1) {
            walletInfoView.setVisibility(View.VISIBLE);
            mLineDivider.setVisibility(View.GONE);
            if(bottomDivider != null){
                bottomDivider.setVisibility(View.GONE);
            }
        } else {
            walletInfoView.setVisibility(View.GONE);
            mLineDivider.setVisibility(View.VISIBLE);
            if(bottomDivider != null){
                bottomDivider.setVisibility(View.VISIBLE);
            }
        }

        // Runs after the branch above because bindDiscountRecommend reads the selectedDiscount
        // that showDiscount set.
        updateDiscountRecommend();
        bindDiscountRecommend();
        updateTitle();

        // The header subtitle comes from FastPayUtil and is always shown, separately from the
        // pay-method subtitle row.
        String msg = FastPayUtil.getSubtitleText(mCacheBean);
        mSubtitle.setText(msg);
        mSubtitle.setVisibility(View.VISIBLE);

        // mViewType is set last, and refreshView then picks the commit text for it.
        mViewType = viewType;
        refreshView(mViewType);
    }

    private void updateTitle() {
        // The first content line shows the pay method text built by FastPayUtil from the cache
        // bean.
        CharSequence title = FastPayUtil.getPayTypeText(mCacheBean);
        contentFirstLine.setText(title);
    }

    /**
     * First compares the order's main amount with BankLogoUtils.getLimitAmount. Only when the
     * amount is within the limit and payEType has bit 2 does it check the selected card's balance.
     * A non-empty message disables commit, greys all three lines, makes the row non-clickable and
     * returns true; an empty message changes nothing and returns false.
     */
    private boolean showBalanceWarning() {
        long amount = BankLogoUtils.getLimitAmount(mCacheBean);
        boolean showWarning = false;
        String msg = "";
        if  (BankLogoUtils.isOverLimit(mCacheBean.orderInfoModel.mainOrderAmount.priceValue, amount)) {
            msg = FastPayUtil.getAmountLimitText(mCacheBean, true, amount);
        } else if ((mCacheBean.selectedPayInfo.payEType & 2) == 2) {
            BindCardInformationModel cardInformationModel = mCacheBean.selectedPayInfo.selectedCard;
            // selectedCard and its balance are read without null checks, so payEType bit 2 has to
            // come with a selected card.
            if (BankLogoUtils.isBalanceNotEnough(cardInformationModel.cardBitmap, cardInformationModel.balance.priceValue, mCacheBean.orderInfoModel.mainOrderAmount.priceValue)) {
                msg = PayResourcesUtilKt.getString(R.string.pay_foundation_balance_not_enough_change_pay_type);
            }
        }
        if (!StringUtil.emptyOrNull(msg)) {
            showWarning = true;
            payWayDes.setText(msg);
            payWayDes.setVisibility(View.VISIBLE);
            subtitleLayout.setVisibility(View.VISIBLE);
            subtitleLayout.setClickable(false);
            payWayHint.setVisibility(View.GONE);
            TextViewCompat.setTextAppearance(payWayDes, R.style.pay_text_12_9AB1CD);
            TextViewCompat.setTextAppearance(payWayHint, R.style.pay_text_12_9AB1CD);
            TextViewCompat.setTextAppearance(contentFirstLine, R.style.pay_text_18_9AB1CD);
            setPayWayDesMargin(false);
            mCommitBtn.setEnabled(false);
        }
        return showWarning;
    }

    /**
     * A null argument falls back to loadDiscount's best match. A non-null one is used as given,
     * and the manager's pendingDiscount is cleared so it is applied only once. The method returns
     * false only when neither source yields a discount.
     */
    private boolean showDiscount(PDiscountInformationModel discount) {
        boolean showDis = true;

        //查找最优折扣信息
        if (discount == null) {
            loadDiscount();
        } else {
            selectedDiscount = discount;
            mFastPayDialogManager.pendingDiscount = null;
        }

        // 更新折扣信息
        if (selectedDiscount != null) {
            // setPayWayDesMargin(true) adds the 28 dp right margin for the icon made visible next.
            payWayDes.setText(selectedDiscount.discountTitle);
            TextViewCompat.setTextAppearance(payWayDes, R.style.pay_text_12_ee8011);
            setPayWayDesMargin(true);
            discountLoadingView.setVisibility(View.VISIBLE);
            payWayDes.setVisibility(View.VISIBLE);
            subtitleLayout.setVisibility(View.VISIBLE);
            subtitleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads selectedDiscount when the tap happens, not when the listener is set,
                    // so it uses the value from the latest refresh; the detail controller is wired
                    // to this row's loading icon.
                    DiscountDetailController discountController = DiscountDetailController.Companion.newInstance(mFastPayDialogManager, DIALOG_TAG, selectedDiscount.promotionId);
                    LogTraceViewModel baseViewModel = new LogTraceViewModel();
                    baseViewModel.setMOrderID(mCacheBean.orderInfoModel.orderID);
                    baseViewModel.setMRequestID(mCacheBean.requestID);
                    baseViewModel.setMBuzTypeEnum(mCacheBean.buzTypeEnum);
                    discountController.setLogTraceViewModel(baseViewModel);
                    discountController.setLoadingListener(discountLoadingView.getLoadingListener());
                    discountController.show();
                }
            });
        } else {
            showDis = false;
        }
        return showDis;
    }

    /**
     * Fills the row by selectPayType when there is neither a warning nor a discount. For 16 it
     * shows config text 31002001-T-LoanPay or a fallback string, plus the hint when activation is
     * needed. For 1 it shows the wallet's available amount. For 8 and 4 it shows config text 56 or
     * 58, but only for an AlipayQuick or WechatQuick entry whose status has bit 0x02. Any other
     * type, or an empty text, hides the row.
     */
    private void updateSubtitle() {
        if (mCacheBean.selectedPayInfo.selectPayType == 16) {
            String takeSpendDesc = mCacheBean.getConfigTextByKey("31002001-T-LoanPay");
            String payWayDesModel = StringUtil.isEmpty(takeSpendDesc) ?
                    PayResourcesUtilKt.getString(R.string.pay_take_spend_activation_desc_fast_pay) :
                    takeSpendDesc;
            payWayDes.setText(payWayDesModel);
            TextViewCompat.setTextAppearance(payWayDes, R.style.pay_text_14_384A5E);
            setPayWayDesMargin(false);
            discountLoadingView.setVisibility(View.GONE);
            payWayDes.setVisibility(View.VISIBLE);
            subtitleLayout.setVisibility(View.VISIBLE);
            subtitleLayout.setClickable(false);
            if (TakeSpendUtils.needActivate(mCacheBean.takeSpendInfo)) {
                payWayHint.setVisibility(View.VISIBLE);
            }
        } else if (mCacheBean.selectedPayInfo.selectPayType == 1) {
            // 如果是余额，那么展示可用余额
            payWayDes.setText("可用" + PayResourcesUtilKt.getString(R.string.pay_rmb) + PayAmountUtilsKt.toDecimalString(
                    mCacheBean.selectedPayInfo.selectedWallet.walletAmount.priceValue));
            TextViewCompat.setTextAppearance(payWayDes, R.style.pay_text_12_6F7D8C);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) payWayDes.getLayoutParams();
            discountLoadingView.setVisibility(View.GONE);
            payWayDes.setVisibility(View.VISIBLE);
            subtitleLayout.setVisibility(View.VISIBLE);
            // Clears any click listener left on the row by an earlier discount display.
            subtitleLayout.setOnClickListener(null);
        } else if (mCacheBean.selectedPayInfo.selectPayType == 8) {
            String payWayDesModel = "";
            if ("AlipayQuick".equalsIgnoreCase(mCacheBean.selectedPayInfo.selectedThird.brandId)
                    && (mCacheBean.selectedPayInfo.selectedThird.status & 0x02) == 0x02) {
                payWayDesModel = mCacheBean.getConfigTextById(56);
            }
            if (!StringUtil.emptyOrNull(payWayDesModel)) {
                payWayDes.setText(payWayDesModel);
                payWayDes.setVisibility(View.VISIBLE);
            } else {
                subtitleLayout.setVisibility(View.GONE);
            }
        } else if (mCacheBean.selectedPayInfo.selectPayType == 4) {
            String payWayDesModel = "";
            if ("WechatQuick".equalsIgnoreCase(mCacheBean.selectedPayInfo.selectedThird.brandId)
                    && (mCacheBean.selectedPayInfo.selectedThird.status & 0x02) == 0x02) {
                payWayDesModel = mCacheBean.getConfigTextById(58);
            }
            if (!StringUtil.emptyOrNull(payWayDesModel)) {
                payWayDes.setText(payWayDesModel);
                payWayDes.setVisibility(View.VISIBLE);
            } else {
                subtitleLayout.setVisibility(View.GONE);
            }
        } else {
            subtitleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only the case of 16 with activation sets the hint text and a 5 dp bottom padding; otherwise
     * the hint is hidden and the bottom padding is cleared. This method never makes the hint
     * visible; updateSubtitle does that, and a warning keeps it hidden.
     */
    private void updateDiscountRecommend() {
        if (mCacheBean.selectedPayInfo.selectPayType == 16 && TakeSpendUtils.needActivate(mCacheBean.takeSpendInfo)) {
            payWayHint.setText(mCacheBean.getConfigTextById(53));
            subtitleLayout.setPadding(subtitleLayout.getPaddingLeft(),
                    subtitleLayout.getPaddingTop(),
                    subtitleLayout.getPaddingRight(),
                    DeviceUtil.getPixelFromDip(5));
        } else {
            payWayHint.setVisibility(View.GONE);
            subtitleLayout.setPadding(subtitleLayout.getPaddingLeft(),
                    subtitleLayout.getPaddingTop(),
                    subtitleLayout.getPaddingRight(),
                    0);
        }
    }

    /**
     * The right margin is 28 dp with the icon and 0 without it. The row's top padding is 5 dp for
     * selectPayType 16 and 0 otherwise, and the other paddings keep their current values.
     */
    private void setPayWayDesMargin(boolean hasRightArrow) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) payWayDes.getLayoutParams();
        if (hasRightArrow) {
            layoutParams.rightMargin = DeviceUtil.getPixelFromDip(28);
        } else {
            layoutParams.rightMargin = 0;
        }
        payWayDes.setLayoutParams(layoutParams);
        int paddingTop = DeviceUtil.getPixelFromDip(0);
        if (mCacheBean.selectedPayInfo.selectPayType == 16) {
            paddingTop = DeviceUtil.getPixelFromDip(5);
        }
        subtitleLayout.setPadding(subtitleLayout.getPaddingLeft(),
                paddingTop,
                subtitleLayout.getPaddingRight(),
                subtitleLayout.getPaddingBottom());
    }

    /***
     * 加载折扣信息
     */
    private void loadDiscount() {
        // Picks the best discount from the cache bean's list, limited to the keys the selected pay
        // method supports; selectedDiscount can end up null.
        CharsSplitter supportedDiscount = getSupportedDiscounts();
        selectedDiscount = DiscountUtil.getBestDiscount(mCacheBean.discountInfoList, supportedDiscount);
    }

    /**
     * Later bits override earlier ones: card keys for bit 2, selectedThird keys for bit 4, and
     * financeExtendPayWayInformationModel keys for bit 0x80. For example, payEType 6, with bits 2
     * and 4, uses the selectedThird keys; with none of these bits the splitter gets an empty
     * string.
     */
    public CharsSplitter getSupportedDiscounts() {
        String supportedDiscount = "";
        if((mCacheBean.selectedPayInfo.payEType & 2) == 2){
            supportedDiscount = mCacheBean.selectedPayInfo.selectedCard.supportedDiscountKeys;
        }

        if((mCacheBean.selectedPayInfo.payEType & 4) == 4){  //如果有第三方，用第三方的，覆盖上边的
            supportedDiscount = mCacheBean.selectedPayInfo.selectedThird.supportedDiscountKeys;
        }

        if((mCacheBean.selectedPayInfo.payEType & 0x80) == 0x80){  //如果有外部抵扣，用外部抵扣的，覆盖上边的
            supportedDiscount = mCacheBean.selectedPayInfo.financeExtendPayWayInformationModel.supportedDiscountKeys;
        }
        return new CharsSplitter(supportedDiscount);
    }

    /***
     * 绑定最优折扣信息
     */
    private void bindDiscountRecommend() {
        // A recommendation row is shown only when no discount is selected and DiscountUtil finds a
        // recommendation. Its tap opens the detail, whose use button applies the discount through
        // the manager, stores it as pendingDiscount and returns to this dialog, so a later
        // updateLayout passes it on. The row's own use button applies it and refreshes at once
        // through updateOnPayTypeChanged.
        final LinearLayout recommendContainer = (LinearLayout) Views.findViewById(mRootLayout,
                R.id.ll_pay_fast_discount_recommend_container);
        final View divider = Views.findViewById(mRootLayout, R.id.view_discount_line_divider);
        final PayInfoLoadingView rcmdLoadingView = (PayInfoLoadingView) Views.findViewById(mRootLayout,
                R.id.svg_pay_fast_discount_rcmd_info);

        // Set up like the subtitle icon: llContent intercepts touches while this detail loads.
        rcmdLoadingView.setResource(PayResourcesUtilKt.getColor(R.color.pay_color_ee8011),
                R.raw.pay_fast_discount_icon_info,
                PayResourcesUtilKt.getColor(R.color.pay_color_ee8011),
                R.raw.pay_business_icon_loading
        );
        rcmdLoadingView.setOnLoadingChangeListener(new PayInfoLoadingView.OnLoadingChangeListener() {
            @Override
            public void onLoadingChanged(@NotNull PayInfoLoadingView view, boolean isLoading) {
                llContent.setInterceptTouch(isLoading);
            }
        });
        final PDiscountInformationModel recommendDiscount = DiscountUtil.getRecommendDiscount(mCacheBean.discountInfoList);
        if (selectedDiscount == null && recommendDiscount != null) {
            final Activity activity = getActivity();
            recommendContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final DiscountDetailController discountController = DiscountDetailController.Companion.newInstance(mFastPayDialogManager, DIALOG_TAG, recommendDiscount.promotionId);
                    LogTraceViewModel baseViewModel = new LogTraceViewModel();
                    baseViewModel.setMOrderID(mCacheBean.orderInfoModel.orderID);
                    baseViewModel.setMRequestID(mCacheBean.requestID);
                    baseViewModel.setMBuzTypeEnum(mCacheBean.buzTypeEnum);
                    discountController.setLogTraceViewModel(baseViewModel);
                    discountController.setOnUseClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mFastPayDialogManager.useDiscount(recommendDiscount, "FastPayDescriptionDialog", new CtripDialogHandleEvent() {
                                @Override
                                public void callBack() {
                                    mFastPayDialogManager.pendingDiscount = recommendDiscount;
                                    mFastPayDialogManager.returnToDialog(FastPayDialog.DIALOG_TAG, "FastPayDescriptionDialog");
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Second callback given to useDiscount; it dismisses the
                                    // discount list dialog through the detail controller.
                                    discountController.dismissDialog("FastPayTypeOfDiscountListDialog");
                                }
                            });
                        }
                    });
                    discountController.setLoadingListener(rcmdLoadingView.getLoadingListener());
                    discountController.show();
                }
            });

            TextView subTitleText = (TextView) Views.findViewById(mRootLayout, R.id.tv_pay_fast_discount_rcmd_subtitle);
            subTitleText.setText(recommendDiscount.discountTitle);

            TextView useDiscountBtn = (TextView) Views.findViewById(mRootLayout, R.id.tv_pay_fast_discount_rcmd_use);
            useDiscountBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFastPayDialogManager.useDiscount(recommendDiscount, DIALOG_TAG, new CtripDialogHandleEvent() {
                        @Override
                        public void callBack() {
                            updateOnPayTypeChanged(recommendDiscount);
                        }
                    }, null);
                }
            });
            recommendContainer.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        } else {
            recommendContainer.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
    }

    /***
     * 绑定钱包开关
     */
    private void initWalletToggle() {
        // The toggle is shown only when FastPayUtil allows it, and its title joins the hint string
        // with the balance text. Each toggle writes the choice into the cache bean, and the commit
        // text is refreshed only if updateViewType reports a change.
        if (FastPayUtil.isWalletToggleVisible(mCacheBean)) {
            walletToggle.setVisibility(View.VISIBLE);
            walletToggle.setTvWalletTitle(PayResourcesUtilKt.getString(R.string.pay_fast_pay_use_wallet_hint) +
                    FastPayUtil.getWalletBalanceText(mCacheBean));
            walletToggle.setSpaceIsVisible(true);
            walletToggle.initToggleChecked(FastPayUtil.isWalletChecked(mCacheBean));
            walletToggle.setToggleCheckedListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    FastPayUtil.setWalletChecked(isChecked, mCacheBean);
                    if (updateViewType()) {
                        refreshView(mViewType);
                    }
                }
            });
        } else {
            walletToggle.setVisibility(View.GONE);
        }
    }

    /***
     * 切换钱包后更新视图类型
     */
    private boolean updateViewType() {
        // The manager recomputes the pay type first so getViewType reflects the toggle. mViewType
        // is always overwritten, and the result says whether it differs from the old value; for
        // example, a change from 100 to 102 returns true.
        mFastPayDialogManager.refreshPayType();
        int newViewType = mFastPayDialogManager.getViewType();
        boolean changed = mViewType != newViewType;
        mViewType = newViewType;
        return changed;
    }

}
