/*
 * Lets the user pick which stored balances (gift card kinds X and Y, wallet, points, and an
 * untyped entry) to apply to an order, and shows the deduction, service fee and amount still due.
 * It then either hands the choice back to the calling fragment or pays the whole order from those
 * balances. A tap on a row flips its selection, refreshAmounts recomputes the totals into fields,
 * and refreshView redraws from those fields. On submit the user confirms with a fingerprint or a
 * server-checked password, and continuePay either returns partial use through FinishClickListener
 * or builds an OrderSubmitPaymentModel, sends it for verification and then submits it. The shared
 * PayCacheBean is changed throughout and restored from an entry snapshot when the user backs out
 * unchanged or discards changes.
 */
package ctrip.android.pay.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ctrip.android.pay.R;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.android.basebusiness.sotp.models.ResponseModel;
import ctrip.android.basebusiness.sotp.models.SenderResultModel;
import ctrip.android.basebusiness.ui.svg.SVGImageView;
import ctrip.android.basebusiness.ui.text.CtripTextView;
import ctrip.android.basebusiness.ui.text.CtripTitleView;
import ctrip.android.bus.Bus;
import ctrip.android.pay.foundation.server.enumModel.BasicUseTypeEnum;
import ctrip.android.pay.guide.FingerPayOpenGuide;
import ctrip.android.pay.sender.enumclass.TravelTicketTypeEnum;
import ctrip.android.pay.sender.model.OrderSubmitPaymentModel;
import ctrip.android.pay.sender.model.RiskControlInfo;
import ctrip.android.pay.sender.model.RiskSubtypeInfo;
import ctrip.android.pay.sender.model.TicketVerifyModel;
import ctrip.android.pay.sender.model.TravelTicketPaymentModel;
import ctrip.android.pay.sender.order.PayCacheBean;
import ctrip.android.pay.sender.service.PaySender;
import ctrip.android.pay.view.handle.BackKeyConsumer;
import ctrip.android.pay.view.handle.PayFailHandler;
import ctrip.android.pay.view.handle.RiskControlCallback;
import ctrip.android.pay.view.handle.RiskControlHelper;
import ctrip.android.pay.view.fingeridentify.FingerprintHelper;
import ctrip.android.pay.view.fingeridentify.FingerprintState;
import ctrip.android.pay.view.fingeridentify.AuthSuccessCallback;
import ctrip.android.pay.view.sdk.base.CtripPayBaseActivity;
import ctrip.android.pay.view.sdk.base.PaySubmitHandler;
import ctrip.android.pay.view.sdk.fastpay.MiniPayAbstractDialog;
import ctrip.android.pay.view.sdk.fastpay.PasswordErrorDialog;
import ctrip.android.pay.view.sdk.quickpay.PayTipsView;
import ctrip.android.pay.view.utils.ViewAnimationUtil;
import ctrip.base.component.CtripBaseApplication;
import ctrip.base.component.CtripServiceFragment;
import ctrip.base.component.dialog.CtripCustomerFragmentCallBack;
import ctrip.base.component.dialog.CtripDialogExchangeModel;
import ctrip.base.component.dialog.CtripDialogHandleEvent;
import ctrip.base.component.dialog.CtripDialogManager;
import ctrip.base.component.dialog.CtripDialogType;
import ctrip.base.component.dialog.CtripHandleDialogFragmentEvent;
import ctrip.base.component.dialog.CtripSingleDialogFragmentCallBack;
import ctrip.business.sotp.CtripBussinessExchangeModel;
import ctrip.business.sotp.CtripServerInterfaceNormal;
import ctrip.business.sotp.CtripServerManager;
import ctrip.business.util.CheckDoubleClick;
import ctrip.business.util.DeviceInfoUtil;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 礼品卡
 */
public class GiftCardFragment extends CtripServiceFragment
        implements BackKeyConsumer, PayFailHandler, CtripCustomerFragmentCallBack
        , CtripHandleDialogFragmentEvent, CtripSingleDialogFragmentCallBack {
    /**
     * Compared with verifyModel.verifyResult in verifyPassword's failure handler: 2 leads to a
     * reset-password dialog, 3 to the wrong-password dialog, and any other value to a generic
     * error dialog.
     */
    public static final int PAY_PASSWORD_LOCKED = 2;
    public static final int PAY_PASSWORD_INCORRECT = 3;
    /**
     * Dialog tags routed by onPositiveBtnClick. DIALOG_TAG_NO_DISPATCH is the one
     * showDeductionWarning raises, and confirming it marks the next submit model as not needing
     * delivery.
     */
    public static final String DIALOG_TAG_NO_INVOICE = "DIALOG_TAG_NO_INVOICE";
    public static final String DIALOG_TAG_NO_REBATE = "DIALOG_TAG_NO_REBATE";
    public static final String DIALOG_TAG_NO_DISPATCH = "DIALOG_TAG_NO_DISPATCH";
    /**
     * View references filled by initViews. They stay null until onCreateView runs, so refreshView
     * and bindClickListeners only work after it.
     */
    private CtripTitleView titleView;
    private TextView orderAmountView;
    private TextView serviceAmountView;
    private TextView stillNeedPayView;
    private SVGImageView serviceFeeQuestIcon;
    private LinearLayout itemContainer;
    private RelativeLayout submitContainer;
    private CtripTextView submitButton;

    /**
     * One row holder per ticket type, set by createTicketItems only when a model of that type is
     * marked to show. Each stays null otherwise, which is why every use checks for null first.
     */
    private TicketItemHolder integralItem;
    private TicketItemHolder giftCardXItem;
    private TicketItemHolder giftCardYItem;
    private TicketItemHolder walletItem;
    private TextView tipTextView;
    private SVGImageView tipsIcon;
    private ViewGroup serviceFeeLayout;
    /**
     * 需要风控校验的子类型信息
     */
    private List<RiskSubtypeInfo> riskSubtypeInfos = new ArrayList<>();
    /**
     * 用户钱包密码
     */
    private String travelPassword;
    /**
     * 是否使用了礼品卡等钱包类支付
     */
    private boolean isUseTicket = false;
    /**
     * 总的钱包类支付金额
     */
    private long ticketTotalPrice;
    /**
     * 选中钱包的总额
     */
    private long selectedTicketAmount;
    /**
     * 钱包使用的服务费
     */
    private long serviceFeeAmount;
    /**
     * 钱包支付还需要支付金额
     */
    private long remainingToPay;
    /**
     * Set to PAY in onCreate only when extra data was passed; otherwise it stays null.
     */
    protected String actionCodePrefix;
    /**
     * Order amount the current deduction is based on. refreshAmounts sets it to the main order
     * amount or, after a reservation pass, to that amount minus the reserved amount, and it is
     * written back to the order model when payment goes ahead.
     */
    private long orderAmount;
    /**
     * Set from the account-info response and cleared when fingerprint identification fails or the
     * user chooses the password. verifyAndPay receives this value to choose between the
     * fingerprint prompt and the password dialog.
     */
    private boolean fingerprintAvailable = false;
    /**
     * Clones of the ticket models taken in onCreateView before any tap. consumeKeyBackEvent
     * compares against them, and they replace the live list when the user backs out unchanged or
     * discards changes.
     */
    private ArrayList<TravelTicketPaymentModel> originalTicketModels;
    /**
     * isTicketPaySelected as it was on entry. Whenever the snapshot is put back, the fingerprint
     * pay flag is applied when this is true and cleared when it is false.
     */
    private boolean initialFlag;
    private PayCacheBean payData;
    /**
     * Set just before password settings open, so onResume reloads account info once on return;
     * onResume resets it so the reload happens only once.
     */
    private boolean pendingRefresh;
    /**
     * Handles the account-info query that loadAccountInfo sends on creation, on retry and on
     * resume after password settings.
     */
    private CtripServerInterfaceNormal accountInfoCallback = new CtripServerInterfaceNormal() {
        @Override
        public void bussinessSuccess(String tag, ResponseModel responseModel, boolean isCache) {
            // 指纹支付，服务端会给前置条件
            if (payData.isFingerPayReady && payData.isFingerPayOpened) {
                // Fingerprint is offered only when both the ready and the opened flags in the
                // shared pay data are true after the response; if either is false, submit goes to
                // the password dialog.
                fingerprintAvailable = true;
            } else {
                fingerprintAvailable = false;
            }
        }

        @Override
        public void bussinessFail(String tag, ResponseModel responseModel, boolean isCache) {
            // A failure with no response model shows nothing. Otherwise a dialog that cannot be
            // dismissed by back or outside taps appears under DIALOG_TAG_CHECK_TICKET_FAILED; its
            // retry reloads account info and its cancel removes this fragment.
            if (responseModel != null) {
                String errorInfo = responseModel.getErrorInfo();
                CtripDialogExchangeModel.CtripDialogExchangeModelBuilder exchangeModelBuilder = null;
                exchangeModelBuilder = new CtripDialogExchangeModel.CtripDialogExchangeModelBuilder(CtripDialogType.EXCUTE, "DIALOG_TAG_CHECK_TICKET_FAILED");
                exchangeModelBuilder.setBackable(false)
                        .setSpaceable(false)
                        .setPostiveText(getResources().getString(R.string.retry))
                        .setNegativeText(CtripBaseApplication.getInstance().getResources().getString(R.string.cancel))
                        .setDialogContext(getResources().getString(R.string.commom_error_service_fail));
                CtripDialogManager.showDialogFragment(getFragmentManager(), exchangeModelBuilder.creat(), GiftCardFragment.this, null);
            }
        }
    };
    /**
     * Handles the verify-pay-info request, which is sent only when the selected balances cover the
     * whole order.
     */
    private CtripServerInterfaceNormal paymentCallback = new CtripServerInterfaceNormal() {
        @Override
        public void bussinessSuccess(String tag, ResponseModel responseModel, boolean isCache) {
            if (payData.orderInfoModel != null) {
                // Sets the lowest bit of the status flag and keeps the others, so a flag of 4
                // becomes 5. The main order amount then takes orderAmount, which after a
                // reservation pass is the reduced amount.
                payData.payStatusFlag = payData.payStatusFlag | 1;
                payData.orderInfoModel.mainOrderAmount.priceValue = orderAmount;
                Fragment targetFragment = getTargetFragment();
                // The follow-up runs only with a target fragment; without one the verified order
                // is not submitted from here.
                if (targetFragment != null) {
                    if (targetFragment instanceof FinishClickListener) {
                        ((FinishClickListener) getTargetFragment()).onFinishClick(true);
                    }
                    // The open-fingerprint guide appears only when fingerprint was not used for
                    // this payment, the device supports it and it is not yet opened. The guide
                    // receives the entered password, and submitPayment runs from its onFinish
                    // callback; in every other case submitPayment runs at once.
                    if (!fingerprintAvailable && FingerprintState.isDeviceSupported(getActivity())
                            && !payData.isFingerPayOpened) {
                        new FingerPayOpenGuide(getActivity(),
                                GiftCardFragment.this, payData.orderSubmitPaymentModel, travelPassword).show(new AuthSuccessCallback() {
                            @Override
                            public void onFinish() {
                                submitPayment();
                            }
                        });
                    } else {
                        submitPayment();
                    }
                }
            }
        }

        @Override
        public void bussinessFail(String tag, ResponseModel responseModel, boolean isCache) {
            // The failure goes to the activity's submit handler with the error code stored in the
            // pay data, the order ID and the prepared submit model. This fragment is passed as the
            // fail handler argument.
            String errorInfo = "";
            if (responseModel != null) {
                errorInfo = responseModel.getErrorInfo();
            }
            CtripBaseActivity activity = (CtripBaseActivity) (getActivity());
            // Outside a pay activity there is no submit handler to reach, so the failure is
            // dropped.
            if (activity == null || !(activity instanceof CtripPayBaseActivity)) {
                return;
            }
            CtripPayBaseActivity payBaseActivity = (CtripPayBaseActivity) activity;
            payBaseActivity.getPayController().getSubmitHandler()
                    .handlePayFail(payData.errorCode, errorInfo, GiftCardFragment.this
                            , payData.orderSubmitPaymentModel.orderInfoModel.orderID, payData.orderSubmitPaymentModel);
        }
    };

    /**
     * 提交支付和信息
     */
    private void submitPayment() {
        // Returns without doing anything when the host is not a pay activity, because the submit
        // handler comes from that activity's pay controller.
        CtripBaseActivity activity = (CtripBaseActivity) (getActivity());
        if (activity == null || !(activity instanceof CtripPayBaseActivity)) {
            return;
        }
        CtripPayBaseActivity payBaseActivity = (CtripPayBaseActivity) activity;
        PaySubmitHandler submitHandler = payBaseActivity.getPayController().getSubmitHandler();
        //判断是否有出行人authCardID，如果有，先弹框出来选择
        if (PayTypeFragment.isSupportTravelPeopleAuth(payData)
                && payData.travelPeopleAuthList != null && payData.travelPeopleAuthList.size() > 0
                && PayViewUtils.isTravelPeopleAuthEnabled()) {
            // When traveller authentication applies and the list is non-empty, submission is
            // handed to PayADFragment with the dialog, the pay data and the handler, after
            // payAuthType is set to 4. Otherwise the order is submitted directly with the prepared
            // model.
            PayAuthDialog dialog = new PayAuthDialog(getContext());
            dialog.initTravelPeopleAuthView(payData.travelPeopleAuthList);
            payData.payAuthType = 4;
            PayADFragment adFragment = PayADFragment.newInstance(dialog, payData, submitHandler);
            CtripFragmentExchangeController.addFragment(getFragmentManager(), adFragment, "PayADFragment");
        } else {
            submitHandler.submitPay(payData.orderSubmitPaymentModel.orderInfoModel.orderID, payData.orderSubmitPaymentModel);
        }
    }

    /**
     * Set by confirming the no-delivery dialog. getOrderSubmitPaymentModel reads it once, copies
     * it into isNotNeedDelivery and resets it.
     */
    @Deprecated
    private boolean notNeedDelivery = false;

    /**
     * 判断钱包历史选择和当前选择的一致的
     *
     * @param oldArray
     * @param newArray
     * @return
     */
    private static boolean isSameTicketList(
            ArrayList<TravelTicketPaymentModel> oldArray, ArrayList<TravelTicketPaymentModel> newArray) {
        // Lists of different size are never the same. Lists of equal size are compared pair by
        // pair at the same index with the models' equals, so order matters and two empty lists
        // count as the same; with two lists of 3, one unequal pair makes the result false.
        boolean result = false;
        if (oldArray.size() == newArray.size()) {
            //假设都相等
            result = true;
            for (int i = 0; i < oldArray.size(); i++) {
                result &= oldArray.get(i).equals(newArray.get(i));
            }
        }
        return result;
    }

    /**
     * 返回钱包是否已被选择
     *
     * @return
     */
    private boolean isWalletSelected() {
        // Only the first wallet-type model decides the answer; a list with no wallet model gives
        // false.
        for (int i = 0; i < payData.travelTicketList.size(); i++) {
            TravelTicketPaymentModel model = payData.travelTicketList.get(i);
            if (model.mTicketType == TravelTicketTypeEnum.W) {
                return model.mIsSelected;
            }
        }
        return false;
    }

    /**
     * Same scan as isWalletSelected for the points type. It switches the deduction dialog text
     * between the gift-card wording and the gift-card-plus-points wording.
     */
    private boolean isIntegralSelected() {
        for (int i = 0; i < payData.travelTicketList.size(); i++) {
            TravelTicketPaymentModel model = payData.travelTicketList.get(i);
            if (model.mTicketType == TravelTicketTypeEnum.I) {
                return model.mIsSelected;
            }
        }
        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Returns true when a confirmation dialog was shown, and the caller must not pay yet; payment
     * then resumes from onPositiveBtnClick. The dialog applies only when balances exist, they
     * cover everything, the wallet is not selected and the order has a delivery limit.
     */
    private boolean showDeductionWarning() {
        boolean hasShow = false;
        if (ticketTotalPrice > 0
                && remainingToPay == 0
                && !isWalletSelected()
                && payData.hasDeliveryLimit) {
            // With a positive reserved amount, the text adds the selected deduction plus the
            // service fee, so 9000 selected with a 100 fee shows the price formatted from 9100.
            // Both branches use the NO_DISPATCH tag, so confirming either one sets
            // notNeedDelivery.
            if (payData.reservedAmount.priceValue > 0.0) {
                PayViewUtils.showExcuteDialog(GiftCardFragment.this,
                        "",
                        (isIntegralSelected() ? getString(R.string.pay_use_gift_card_should_pay).replace("礼品卡", "礼品卡和积分") : getString(R.string.pay_use_gift_card_should_pay))
                                + PayViewUtils.formatPriceWithSymbol(selectedTicketAmount + serviceFeeAmount),
                        getString(R.string.btn_confirm),
                        getString(R.string.cancel),
                        DIALOG_TAG_NO_DISPATCH, false, true);
                hasShow = true;
            } else {
                //不需要配送弹窗
                PayViewUtils.showExcuteDialog(GiftCardFragment.this,
                        "",
                        isIntegralSelected() ?
                                getString(R.string.pay_use_gift_card_no_invoice).replace("礼品卡", "礼品卡和积分")
                                : getString(R.string.pay_use_gift_card_no_invoice),
                        getString(R.string.btn_confirm),
                        getString(R.string.cancel),
                        DIALOG_TAG_NO_DISPATCH, false, true);
                hasShow = true;
            }
        }
        return hasShow;
    }

    public void onPositiveBtnClick(String exchangeTag) {
        // Fast repeat taps and empty tags are dropped before any tag is matched.
        if (CheckDoubleClick.isFastDoubleClick() || StringUtil.emptyOrNull(exchangeTag))
            return;
        if (DIALOG_TAG_NO_DISPATCH.equals(exchangeTag)) {
            // Marks the next submit model as not needing delivery, then continues to the
            // fingerprint prompt or the password dialog.
            notNeedDelivery = true;
            verifyAndPay(fingerprintAvailable);
        } else if ("error dialog with call".equals(exchangeTag)) {
            if (getActivity() != null) {
                // Looks up a channel number through the bus and passes it to the call/goCall
                // handler; skipped when detached from an activity.
                Bus.callData((CtripBaseActivity) getActivity(), "call/goCall", (CtripBaseActivity) getActivity(), (String) Bus.callData(FoundationContextHolder.context, "call/getChannelNumber", new Object[0]), null, null);
            }
        } else if (DIALOG_TAG_NO_INVOICE.equals(exchangeTag)) {
            //如果是不开发票的场景下，直接支付
            verifyAndPay(fingerprintAvailable);
        } else if (DIALOG_TAG_NO_REBATE.equals(exchangeTag)) {
            // A no-rebate confirmation can lead into the deduction dialog; payment starts here
            // only when that second dialog is not needed.
            if (!showDeductionWarning()) {
                verifyAndPay(fingerprintAvailable);
            }
        } else if ("DIALOG_TAG_CHECK_TICKET_FAILED".equals(exchangeTag)) {
            loadAccountInfo();
        } else if ("DIALOG_TAG_PASSWORD_NOT_YET_SET".equals(exchangeTag)) {
            // Flagged first so onResume reloads account info after the user comes back from
            // password settings.
            pendingRefresh = true;
            PayNavigator.openPasswordSetting(getActivity());
        } else if ("DIALOG_TAG_USED_TICKET_AMOUNT_CHANGED".equals(exchangeTag)) {

        } else if ("DIALOG_TAG_USED_TICKET_AMOUNT_CHANGED_TO_ZERO".equals(exchangeTag)) {
            // Dropping all ticket use zeroes the three used amounts and clears fingerprint pay,
            // then tells the caller that nothing was applied and closes the fragment.
            payData.ticketUsedAmount = 0;
            payData.walletUsedAmount = 0;
            payData.integralUsedAmount = 0;
            FingerprintHelper.clearPayFlag(payData);
            if (getTargetFragment() != null) {
                ((FinishClickListener) getTargetFragment()).onFinishClick(false);
            }
            dismissSelf();
        }
    }

    /**
     * Only three tags have an effect here; for the rest, cancelling just closes the dialog and
     * leaves the fragment as it was.
     */
    public void onNegtiveBtnClick(String exchangeTag) {
        if (StringUtil.emptyOrNull(exchangeTag)) {
            return;
        }
        if ("DIALOG_TAG_CHECK_TICKET_FAILED".equals(exchangeTag)) {
            CtripFragmentExchangeController.removeFragment(getFragmentManager(), this);
        } else if ("DIALOG_TAG_USED_TICKET_AMOUNT_CHANGED".equals(exchangeTag)) {
            // Discarding changes puts the entry snapshot back into the pay data and restores the
            // fingerprint flag to its entry state, then closes the fragment.
            payData.travelTicketList = originalTicketModels;
            if (initialFlag) {
                FingerprintHelper.applyPayFlag(payData);
            } else {
                FingerprintHelper.clearPayFlag(payData);
            }
            if ("DIALOG_TAG_USED_TICKET_AMOUNT_CHANGED".equals(exchangeTag)) {
                dismissSelf();
            }
        } else if ("DIALOG_TAG_USED_TICKET_AMOUNT_CHANGED_TO_ZERO".equals(exchangeTag)) {

        }
    }

    /**
     * Only the fingerprint-failure dialog is handled. Fingerprint stays off until account info is
     * reloaded, and payment falls back to the password dialog.
     */
    public void onSingleBtnClick(String tag) {
        if (StringUtil.emptyOrNull(tag)) {
            return;
        }
        if ("ERROR_TAG_FINGER_FAILED".equals(tag)) {
            fingerprintAvailable = false;
            FingerprintHelper.clearPayFlag(payData);
            verifyAndPay(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The page code is set before the base onCreate runs. The initial use-ticket state and the
        // action prefix are read only when extra data was passed; without it isUseTicket stays
        // false and the submit bar starts hidden.
        PageCode = "pay_wallet";
        super.onCreate(savedInstanceState);
        if (mExtraData != null) {
            isUseTicket = mExtraData.getBoolean("IS_USETICKET", false);
            actionCodePrefix = "PAY";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters here: payData must be bound before initViews, which formats the order
        // total and tips from it. initViews must run before createTicketItems, which adds rows to
        // the container that initViews finds.
        View fragmentView = inflater.inflate(R.layout.pay_layout_gift_card, null);
        bindPayData();
        initViews(fragmentView);
        createTicketItems(inflater);
        PayViewUtils.logPage("pay_wallet", "" + payData.orderInfoModel.orderID, payData.logExtra, "" + payData.businessType);
        // The balance total across the three kinds is computed after initViews, so the tips drawn
        // there never include the tap-to-pay line. refreshView draws the tips again once the
        // amounts are known.
        ticketTotalPrice = payData.travelMoneyPrice.priceValue + payData.walletMoneyPrice.priceValue + payData.integralMoneyPrice.priceValue;
        refreshAmounts(false);
        // The snapshot is cloned before any tap, so consumeKeyBackEvent can compare against the
        // entry state and restore it.
        originalTicketModels = new ArrayList<TravelTicketPaymentModel>();
        for (TravelTicketPaymentModel model : payData.travelTicketList) {
            originalTicketModels.add(model.clone());
        }
        initialFlag = payData.isTicketPaySelected;
        refreshView();
        // Listeners are bound after every holder and view exists. Account info is loaded last, and
        // its response decides whether fingerprint is offered.
        bindClickListeners();
        loadAccountInfo();
        return fragmentView;
    }

    private void createTicketItems(LayoutInflater inflater) {
        // Models not marked to show get no row. If two models share a type, the later one replaces
        // the earlier holder, so at most one row per type is added.
        for (TravelTicketPaymentModel model : payData.travelTicketList) {
            if (model.mIsShouldShow) {
                View itemView = inflater.inflate(R.layout.pay_layout_gift_card_item, null);
                TicketItemHolder holder = new TicketItemHolder();
                TravelTicketTypeEnum type = null;
                switch (model.mTicketType) {
                    case X:
                        giftCardXItem = holder;
                        type = TravelTicketTypeEnum.X;
                        break;
                    case Y:
                        giftCardYItem = holder;
                        type = TravelTicketTypeEnum.Y;
                        break;
                    case W:
                        walletItem = holder;
                        type = TravelTicketTypeEnum.W;
                        break;
                    case I:
                        integralItem = holder;
                        type = TravelTicketTypeEnum.I;
                        break;
                    case NULL:
                        noneTypeItem = holder;
                        type = TravelTicketTypeEnum.NULL;
                        break;
                }
                // The row's tag holds its type; ticketClickListener reads it to know which models
                // to toggle.
                itemView.setTag(type);
                holder.itemView = itemView;
                holder.icon = itemView.findViewById(R.id.svgIcon);
                holder.titleText = itemView.findViewById(R.id.list_item_line_1);
                holder.explainIcon = itemView.findViewById(R.id.list_item_line_1_explain);
                holder.explainIcon.setSvgPaintColor(getResources().getColor(R.color.pay_btn_arrow_blue));
                holder.explainIcon.setSvgSrc(R.raw.pay_btn_help_info_svg, getActivity());

                holder.subtitleText = itemView.findViewById(R.id.list_item_line_2);
                holder.rightText = itemView.findViewById(R.id.tv_right);
                //add item for service fee
                holder.tipsView = itemView.findViewById(R.id.tv_right_2);
                holder.dividerView = itemView.findViewById(R.id.list_item_line);
            }
        }

        // Rows are added in a fixed order (points, Y, X, wallet, untyped), whatever the order of
        // the list.
        if (integralItem != null) {
            itemContainer.addView(integralItem.itemView);
        }
        if (giftCardYItem != null) {
            itemContainer.addView(giftCardYItem.itemView);
        }
        if (giftCardXItem != null) {
            itemContainer.addView(giftCardXItem.itemView);
        }
        if (walletItem != null) {
            itemContainer.addView(walletItem.itemView);
        }
        if (noneTypeItem != null) {
            itemContainer.addView(noneTypeItem.itemView);
        }
    }

    private void bindPayData() {
        // The pay data is the view data passed in from outside and is only cast, so every change
        // made here is seen by the caller too.
        payData = (PayCacheBean) mViewData;
    }

    /**
     * The parameter shadows the field. Callers pass the field, or false to force the password
     * dialog.
     */
    private void verifyAndPay(boolean fingerprintAvailable) {
        if (fingerprintAvailable) {
            //此处弹出用户输入指纹框，进行支付
            startFingerprintPay();
        } else {
            // The fingerprint pay flag is cleared before the password path, so a password-based
            // submit does not carry it.
            FingerprintHelper.clearPayFlag(payData);
            //弹出支付密码输入框
            showMiniPayDialog();
        }
    }

    private void showMiniPayDialog() {
        //此处在购买界面添加一个输入密码的界面，输入密码之后再继续，继续流程
        GiftCardMiniPayDialog mGiftCardMiniPayDialog = buildMiniPayDialog(getContext());
        // The password dialog is added over the activity's content view and pushed on the back
        // stack under its class name, the same name its callbacks use to remove it.
        FragmentTransaction transaction =
                getActivity().getSupportFragmentManager().beginTransaction();
        transaction.add(android.R.id.content, mGiftCardMiniPayDialog, GiftCardMiniPayDialog.class.getName());
        transaction.addToBackStack(GiftCardMiniPayDialog.class.getName());
        transaction.setCustomAnimations(R.anim.common_fade_in, R.anim.common_fade_out);
        // Commit the transaction
        transaction.commit();
    }

    /**
     * 构造礼品卡迷你支付容器
     */
    private GiftCardMiniPayDialog buildMiniPayDialog(final Context context) {
        // Each callback removes the dialog by its class name before doing anything else.
        GiftCardMiniPayDialog miniPayDialog = GiftCardMiniPayDialog.newInstance(100);
        miniPayDialog.setPasswordInputCallback(new MiniPayAbstractDialog.PasswordInputCallback() {

            @Override
            public void onPasswordInput(String password) {
                // The entered password is kept in travelPassword for the submit model, the
                // fingerprint guide and ticketPassword, and then checked with the server.
                travelPassword = password;
                CtripFragmentExchangeController.removeFragment(getFragmentManager(),
                        GiftCardMiniPayDialog.class.getName());
                verifyPassword(password, context);
            }

            @Override
            public void onCancel() {
                CtripFragmentExchangeController.removeFragment(getFragmentManager(),
                        GiftCardMiniPayDialog.class.getName());
            }

            @Override
            public void onForgetPassword() {
                CtripFragmentExchangeController.removeFragment(getFragmentManager(),
                        GiftCardMiniPayDialog.class.getName());
                // Logs whether the user was resetting an existing password or setting a first one,
                // then opens settings with a reload pending for onResume.
                if (payData.hasPayPassword) {
                    PayViewUtils
                            .logAction("c_pay_wallet_forget", "" + payData.orderInfoModel.orderID, payData.logExtra,
                                    "" + payData.businessType);
                } else {
                    PayViewUtils.logAction("c_pay_wallet_set", "" + payData.orderInfoModel.orderID,
                            payData.logExtra, "" + payData.businessType);
                }
                pendingRefresh = true;
                PayNavigator.openPasswordSetting(getActivity());
            }
        });
        return miniPayDialog;
    }

    /**
     * 增加指纹支付
     */
    private void startFingerprintPay() {
        FragmentActivity currentActivity = getActivity();
        // Readiness needs detected hardware and at least one enrolled fingerprint, and the result
        // is stored in the shared pay data.
        FingerprintState state = FingerprintState.getInstance(currentActivity);

        // 校验当前设备和用户是否可以使用指纹支付
        if (state.isHardwareDetected(currentActivity) && state.hasEnrolledFingerprints(currentActivity)) {
            payData.isFingerPayReady = true;
        } else {
            payData.isFingerPayReady = false;
        }
        boolean success = false;
        // success stays false when the device is not ready or identification could not start, and
        // that leads to the error dialog below.
        if (null != state && payData.isFingerPayReady) {
            // 弹出指纹输入弹框
            success = state.startIdentify(currentActivity, true, getString(R.string.pay_verify_finger_to_pay_hit), new FingerprintState.FingerprintCallback() {

                @Override
                public void onIdentifySuccess(int eventID) {

                    // Any message delivered to this handler continues payment without risk info;
                    // the token request is given the handler to report back on.
                    Handler mHandler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            // 指纹验证成功 走发单接口
                            continuePay((RiskSubtypeInfo) null);
                        }
                    };
                    FingerprintHelper.requestFingerprintToken(payData, mHandler);
                }

                // The failure dialog's tag, ERROR_TAG_FINGER_FAILED, is handled in
                // onSingleBtnClick, which switches to the password.
                @Override
                public void onIdentifyFailed(int eventID) {
                    // 指纹支付失败，弹出提示后改用支付密码
                    PayViewUtils.showSingleDialog
                            (GiftCardFragment.this, null, "", "无法验证指纹，请使用支付密码完成支付", "确认", false,
                                    false, "ERROR_TAG_FINGER_FAILED", null);
                }

                @Override
                public void onIdentifyCancel(int eventID) {
                    // Only the switch-to-password cancel opens the password dialog; other cancel
                    // events leave the user on this page.
                    if (eventID == FingerprintState.EVENT_SWITCH_PASSWORD) {
                        FingerprintHelper.clearPayFlag(payData);
                        showMiniPayDialog();
                    }
                }

                @Override
                public void onUsePassword() {
                    // Unlike the switch-password cancel, this path also clears
                    // fingerprintAvailable, so later submits go straight to the password dialog.
                    FingerprintHelper.clearPayFlag(payData);
                    fingerprintAvailable = false;
                    showMiniPayDialog();
                }
            });
        }

        // When identification did not start, the flag is cleared and an error dialog offers the
        // password instead.
        if (!success) {
            FingerprintHelper.clearPayFlag(payData);
            PayViewUtils.showErrorDialog(
                    getActivity(),
                    getString(R.string.pay_finger_identify_fail_and_call_password_hint),
                    getString(R.string.btn_confirm), "MiniPayErrorDialog", new CtripDialogHandleEvent() {

                        @Override
                        public void callBack() {
                            FingerprintHelper.clearPayFlag(payData);
                            showMiniPayDialog();
                        }
                    });
        }
    }

    /**
     * 刷新账户信息显示
     */
    private void refreshAmounts(boolean shouldReservePayment) {
        // The first pass uses the main order amount. applyOrderAmount runs before the sums, so
        // they see any change it makes to the ticket models. Example: order 10000, selected 9000,
        // no wallet, reserve 2000 gives 1000 + 0 < 2000, so if reservation is needed a second pass
        // runs with calcOrderAmount(true). That pass gives 8000 with a delivery limit and 10000
        // without one, and its true argument stops any further pass.
        orderAmount = shouldReservePayment ?
                calcOrderAmount(true) : payData.orderInfoModel.mainOrderAmount.priceValue;
        payData.applyOrderAmount(orderAmount);
        selectedTicketAmount = sumSelectedAmount();
        serviceFeeAmount = PayViewUtils.getServiceFee(payData);
        remainingToPay = orderAmount - selectedTicketAmount;
        // Reservation is considered when the pay data asks for it or the order amount is a
        // multiple of 100, for example 12300 but not 12350.
        boolean needReservation = payData.shouldReserveAmount() || orderAmount % 100 == 0;
        // 需要预留金额时，按预留后的订单金额重新计算
        if (needReservation && remainingToPay + sumWalletDeduction() < payData.reservedAmount.priceValue
                && !shouldReservePayment) {
            refreshAmounts(true);
        }
    }

    /**
     * Row holder for the untyped ticket kind; added last and bound like any other row.
     */
    @Deprecated
    private TicketItemHolder noneTypeItem;

    /**
     * 初始化view
     *
     * @param fragmentView
     */
    private void initViews(View fragmentView) {
        //顶部栏
        titleView = fragmentView.findViewById(R.id.ctvTitle);
        //礼品卡列表容器
        itemContainer = fragmentView.findViewById(R.id.gift_card_item_container);
        //提交支付view
        submitContainer = fragmentView.findViewById(R.id.pay_submint_container);
        //Tip信息
        tipTextView = fragmentView.findViewById(R.id.tvTip);
        //Tip的icon
        tipsIcon = fragmentView.findViewById(R.id.pay_gift_card_tips_icon);
        tipsIcon.setSvgPaintColor(getResources().getColor(R.color.color_6f6f6f));//更新主题色
        tipsIcon.setSvgSrc(R.raw.pay_gift_card_tips_icon, getActivity());
        showTips(tipTextView);
        //增加服务费布局
        serviceFeeLayout = fragmentView.findViewById(R.id.layout_service_fee);
        //订单金额
        orderAmountView = fragmentView.findViewById(R.id.order_amount);
        //服务费金额
        serviceAmountView = fragmentView.findViewById(R.id.service_amount);
        //还需要支付的总额
        stillNeedPayView = fragmentView.findViewById(R.id.tvStillNeedPay);
        //服务费问号icon
        serviceFeeQuestIcon = fragmentView.findViewById(R.id.svg_service_fee_quest);
        serviceFeeQuestIcon.setSvgPaintColor(getResources().getColor(R.color.pay_btn_arrow_blue));
        serviceFeeQuestIcon.setSvgSrc(R.raw.pay_btn_help_info_svg, getActivity());
        FrameLayout serviceFeeQuestLayout = fragmentView.findViewById(R.id.svg_service_fee_quest_layout);
        // Tapping the question mark opens the service fee dialog, whose view getCustomerView
        // builds under DIALOG_TAG_SERVICE_FEE.
        serviceFeeQuestLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showServiceFeeDialog();
            }
        });
        //确定支付按钮
        submitButton = fragmentView.findViewById(R.id.ctvSubmit);
        submitButton.setText(R.string.confirm_to_use);

        TextView tv_total_amount = fragmentView.findViewById(R.id.tv_total_amount);
        // The total line shows the main order amount as it is on entry, before any reservation
        // pass changes it.
        tv_total_amount.setText(buildAmountText(payData));
    }

    /**
     * Two spans split the text: prefix plus currency sign in the smaller style and the formatted
     * amount in the larger one. For a 4-character prefix and a 1-character sign, the first span
     * covers 0 to 5 and the second starts at 5.
     */
    private SpannableString buildAmountText(PayCacheBean payCacheBean) {
        String str = getString(R.string.pay_order_sum_prefix);
        String str1 = getString(R.string.RMB);
        String str2 = PayViewUtils.formatPrice(payCacheBean.orderInfoModel.mainOrderAmount.priceValue);
        String amoutText = str + str1 + str2;
        SpannableString tipSS1 = new SpannableString(amoutText);
        //小符号的富文本
        tipSS1.setSpan(new TextAppearanceSpan(getActivity(), R.style.text_14_000000_a80), 0, str.length() + str1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //大数字的富文本
        tipSS1.setSpan(new TextAppearanceSpan(getActivity(), R.style.text_17_000000_a80), str.length() + str1.length(), str.length() + str1.length() + str2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return tipSS1;
    }

    /**
     * 刷新界面数据
     */
    private void refreshView() {
        // Rows are bound by list index. Only the model at the last list index hides its divider,
        // while the on-screen row order comes from createTicketItems.
        boolean shouldShowServiceFee = false;
        for (int i = 0; i < payData.travelTicketList.size(); i++) {
            TravelTicketPaymentModel model = payData.travelTicketList.get(i);
            TicketItemHolder holder = null;
            if (model.mIsShouldShow) {
                switch (model.mTicketType) {
                    case X:
                        holder = giftCardXItem;
                        break;
                    case Y:
                        holder = giftCardYItem;
                        break;
                    case W:
                        holder = walletItem;
                        break;
                    case I:
                        holder = integralItem;
                        break;
                    case NULL:
                        holder = noneTypeItem;
                }
                if (holder != null) {
                    if (i == payData.travelTicketList.size() - 1) {
                        holder.dividerView.setVisibility(View.INVISIBLE);
                    }
                    bindTicketItem(holder, model);
                }
                //如果有一种收服务费，就加上服务费的说明
                if (!shouldShowServiceFee && model.getUsePaymentPrice().priceValue > 0 && model.mServiceFeeRate > 0) {
                    // The fee summary shows when any shown model has a positive use amount and a
                    // positive fee rate; once set, the flag is not cleared in the loop.
                    shouldShowServiceFee = true;
                }
            }
        }
        //服务费Layout
        if (shouldShowServiceFee) {
            serviceFeeLayout.setVisibility(View.VISIBLE);
            //更新价格数据
            String orderPrice = PayViewUtils.formatPriceWithSymbol(selectedTicketAmount);
            orderAmountView.setText(orderPrice);

            String servicePrice = PayViewUtils.formatPriceWithSymbol(serviceFeeAmount);
            serviceAmountView.setText(servicePrice);
        } else {
            serviceFeeLayout.setVisibility(View.GONE);
            //更新价格数据
            orderAmountView.setText("");
            serviceAmountView.setText("");
        }
        //Tips更新
        showTips(tipTextView);
        //确认支付按钮更新
        if (isUseTicket) {
            // isUseTicket must already match the current selection, and ticketClickListener
            // updates it before calling here. With money still due, the bar shows the remaining
            // amount and the use button; when fully covered, it shows the full-pay text and the
            // pay button.
            if (remainingToPay > 0) {
                String str2 = getString(R.string.pay_quick_need_pay);
                String str1 = "￥" + PayViewUtils.formatPrice(remainingToPay);
                SpannableString spannableString = new SpannableString(str2 + str1);
                spannableString.setSpan(
                        new TextAppearanceSpan(getContext(), R.style.pay_text_12_000000),
                        0, str2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(
                        new TextAppearanceSpan(getContext(), R.style.pay_text_22_ff6913),
                        str2.length(), (str2 + str1).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                stillNeedPayView.setText(spannableString);
                submitButton.setText(R.string.confirm_to_use);
            } else {
                // The extra without-delivery note is added only when the wallet is not selected,
                // the order has a delivery limit and the reserved amount is positive. This is the
                // case in which showDeductionWarning shows its amount-due dialog.
                if (isWalletSelected() || !payData.hasDeliveryLimit || payData.reservedAmount.priceValue <= 0) {
                    String str_1 = getString(R.string.pay_quick_wallet_full_pay);
                    SpannableString spannableString = new SpannableString(str_1);
                    spannableString.setSpan(new TextAppearanceSpan(getContext(),
                            R.style.text_12_ff9a14), 0, str_1.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    stillNeedPayView.setText(spannableString);
                } else {
                    String str1 = getString(R.string.pay_quick_wallet_full_pay);
                    String str2 = getString(R.string.pay_quick_ticket_full_pay_without_delivery);
                    SpannableString spannableString = new SpannableString(str1 + str2);
                    spannableString.setSpan(new TextAppearanceSpan(getContext(),
                            R.style.text_12_ff9a14), 0, str1.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new TextAppearanceSpan(getContext(),
                            R.style.text_10_ff9a14), str1.length(), (str1 + str2).length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    stillNeedPayView.setText(spannableString);
                }
                submitButton.setText(R.string.confirm_to_pay);
            }
            // The bar animates open only when it was hidden: it is measured at full height, its
            // height is set to 0, and it then expands over 300 ms.
            if (submitContainer.getVisibility() != View.VISIBLE) {
                submitContainer.setVisibility(View.VISIBLE);
                submitContainer.measure(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                int measureHeight = submitContainer.getMeasuredHeight();
                submitContainer.getLayoutParams().height = 0;
                Animation expandAnimation = ViewAnimationUtil.createExpandAnimation(
                        submitContainer, measureHeight, 300L, 0L);
                submitContainer.startAnimation(expandAnimation);
            }
        } else {
            // With nothing selected, the bar is hidden and the button reads confirm; submitting
            // then clears all ticket use.
            submitContainer.setVisibility(View.GONE);
            submitButton.setText(R.string.btn_confirm);
        }
    }

    /**
     * Selected icons use the blue checked image and the rest use the grey unchecked one; a null
     * icon is skipped.
     */
    private void setIconState(SVGImageView icon, boolean isSelected) {
        if (icon != null) {
            icon.setSvgPaintColor(isSelected ? getResources().getColor(R.color.pay_btn_arrow_blue) : getResources().getColor(R.color.color_999999));
            icon.setSvgSrc(isSelected ? R.raw.pay_icon_checkout_select_svg : R.raw.pay_icon_checkbox_unselect_svg, getActivity());
        }
    }

    /**
     * 添加各种事件监听
     */
    private void bindClickListeners() {
        //顶部点击返回按钮的监听
        titleView.setOnTitleClickListener(titleClickListener);
        //积分的点击监听
        if (integralItem != null) {
            integralItem.itemView.setOnClickListener(ticketClickListener);
            // Only the points row gets an explain handler, matching bindTicketTexts, which shows
            // the explain icon only for points.
            integralItem.explainIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showIntegralDialog();
                }
            });
        }
        //礼品卡X的点击监听
        if (giftCardXItem != null) {
            giftCardXItem.itemView.setOnClickListener(ticketClickListener);
        }
        //礼品卡Y的点击监听
        if (giftCardYItem != null) {
            giftCardYItem.itemView.setOnClickListener(ticketClickListener);
        }
        //钱包的点击监听
        if (walletItem != null) {
            walletItem.itemView.setOnClickListener(ticketClickListener);
        }
        //异常的点击监听
        if (noneTypeItem != null) {
            noneTypeItem.itemView.setOnClickListener(ticketClickListener);
        }
        submitButton.setOnClickListener(submitClickListener);
    }

    private View.OnClickListener ticketClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Rows without a ticket-type tag are ignored.
            CheckDoubleClick.isFastDoubleClick();
            if (view.getTag() instanceof TravelTicketTypeEnum) {
                TravelTicketTypeEnum type = (TravelTicketTypeEnum) view.getTag();
                // Every model of the tapped type is flipped, then amounts are recomputed so the
                // zero check below reads the new use prices.
                for (TravelTicketPaymentModel model : payData.travelTicketList) {
                    if (model.mTicketType == type) {
                        model.mIsSelected = !model.mIsSelected;
                    }
                }
                //刷新账户明细
                refreshAmounts(false);
            } else {
                return;
            }
            boolean isAnyTrue = false;
            // After the recompute, any model whose use amount is zero is deselected, so a tap that
            // would deduct nothing leaves the item unselected. isUseTicket becomes true when at
            // least one model stays selected.
            for (TravelTicketPaymentModel model : payData.travelTicketList) {
                if (model.getUsePaymentPrice().priceValue == 0) {
                    model.mIsSelected = false;
                }
                isAnyTrue |= model.mIsSelected;
            }
            //刷新维度
            isUseTicket = isAnyTrue;
            //这个方法有相当强的耦合性，必须在isUseTicket刷新后再刷新
            refreshView();
        }
    };
    private View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The submit flow runs in order: double-tap guard, log, the shared intercept check,
            // clearing use when nothing is selected, the no-password prompt, the deduction
            // warning, and finally fingerprint or password.
            if (CheckDoubleClick.isFastDoubleClick()) {
                return;
            }
            if (view.getId() == R.id.ctvSubmit) {
                PayViewUtils
                        .logAction("c_pay_gift_card_submit_click", "" + payData.orderInfoModel.orderID, payData.logExtra,
                                "" + payData.businessType);
                if (PayViewUtils.interceptSubmit(payData, GiftCardFragment.this)) {
                    return;
                }
                // With nothing selected, fingerprint pay and all used amounts are cleared, the
                // caller is told false, and the fragment closes without any server call.
                if (!isUseTicket) {
                    //不使用任何礼品卡（积分）的点击事件
                    FingerprintHelper.clearPayFlag(payData);
                    payData.ticketUsedAmount = 0;
                    payData.walletUsedAmount = 0;
                    payData.integralUsedAmount = 0;
                    if (getTargetFragment() != null) {
                        ((FinishClickListener) getTargetFragment()).onFinishClick(false);
                    }
                    dismissSelf();
                    return;
                }
                //未设置支付密码时提示去设置
                if (!payData.hasPayPassword) {
                    // Without a pay password the user is asked to set one; confirming that dialog
                    // opens settings with a reload pending.
                    PayViewUtils
                            .logAction("c_pay_error_nopassword", "" + payData.orderInfoModel.orderID, payData.logExtra,
                                    "" + payData.businessType);
                    PayViewUtils.showExcuteDialog(GiftCardFragment.this, "",
                            getString(R.string.pay_password_not_set_hint),
                            getString(R.string.go_to_set), getString(R.string.cancel),
                            "DIALOG_TAG_PASSWORD_NOT_YET_SET", false, true);
                    return;
                }
                //如果是不开发票的场景下，先提示再支付
                if (!showDeductionWarning()) {
                    verifyAndPay(fingerprintAvailable);
                }
            }
        }
    };

    /**
     * 标题栏点击监听器
     */
    private CtripTitleView.SimpleTitleClickListener titleClickListener = new CtripTitleView.SimpleTitleClickListener() {
        @Override
        public void onLogoClick(View view) {
            // The back tap on the title is only logged here.
            PayViewUtils.logAction("c_pay_wallet_back", "" + payData.orderInfoModel.orderID, payData.logExtra, "" + payData.businessType);
        }
    };

    private void verifyPassword(final String pwd, final Context context) {
        // The sender fills verifyModel, and the failure callback reads it to choose the error
        // dialog.
        final TicketVerifyModel verifyModel = new TicketVerifyModel();
        SenderResultModel sender = PaySender.getInstance().sendTicketVerify(pwd, verifyModel);
        // The new request's token is passed with the password-check session name to
        // cancelOtherSession before sending.
        cancelOtherSession("GIFTCARD_SESSION_TICKET_CHECK", sender.getToken());
        CtripBussinessExchangeModel.BussinessSendModelBuilder sendModelBuilder =
                new CtripBussinessExchangeModel.BussinessSendModelBuilder(sender);
        // The user can cancel this request; it shows server error text and covers the screen with
        // a progress text while it runs.
        sendModelBuilder.setbIsCancleable(true)
                .setbIsShowErrorInfo(true)
                .setJumpFirst(false)
                .setbShowCover(true)
                .setProcessText(context.getString(R.string.verify_password) +
                        context.getString(R.string.suspension_points));
        CtripBussinessExchangeModel ctripBussinessExchangeModel = sendModelBuilder.create();
        ctripBussinessExchangeModel.addServerInterface(new CtripServerInterfaceNormal() {

            @Override
            public void bussinessSuccess(String exchangeTag, ResponseModel response,
                                         boolean isFromCache) {
                // On success, the fragment tagged for the password view is removed and payment
                // continues without risk info.
                CtripFragmentExchangeController.removeFragment(
                        getFragmentManager(), "tag_custom_view_password");
                continuePay((RiskSubtypeInfo) null);
            }

            @Override
            public void bussinessFail(String exchangeTag, ResponseModel response,
                                      boolean isFromCache) {
                // A null response shows nothing; otherwise the verify result chooses the dialog.
                if (response != null) {
                    String errorInfo = response.getErrorInfo();
                    switch (verifyModel.verifyResult) {
                        case PAY_PASSWORD_INCORRECT:
                            // The first callback opens password settings with a reload pending;
                            // the second reopens the password dialog for another try.
                            PasswordErrorDialog.show(getActivity(), errorInfo, new CtripDialogHandleEvent() {
                                @Override
                                public void callBack() {
                                    if (payData.hasPayPassword) {
                                        PayViewUtils.logAction("c_pay_wallet_forget",
                                                "" + payData.orderInfoModel.orderID, payData.logExtra,
                                                "" + payData.businessType);
                                    } else {
                                        PayViewUtils.logAction("c_pay_wallet_set",
                                                "" + payData.orderInfoModel.orderID, payData.logExtra,
                                                "" + payData.businessType);
                                    }
                                    pendingRefresh = true;
                                    PayNavigator.openPasswordSetting(getActivity());
                                }
                            }, new CtripDialogHandleEvent() {
                                @Override
                                public void callBack() {
                                    verifyAndPay(false);
                                }
                            });
                            break;
                        case PAY_PASSWORD_LOCKED:
                            PayViewUtils.showConfirmDialog(GiftCardFragment.this, errorInfo, getResources()
                                            .getString(R.string.pay_str_reset_password),
                                    getResources().getString(R.string.cancel), "PAY_PASSWORD_LOCKED",
                                    new CtripDialogHandleEvent() {

                                        @Override
                                        public void callBack() {
                                            // This path opens settings without setting
                                            // pendingRefresh, so account info is not reloaded on
                                            // return.
                                            PayNavigator.openPasswordSetting(getActivity());
                                        }
                                    }, null);
                            break;
                        default:
                            // Any other result shows the server message in a generic error dialog.
                            PayViewUtils.showErrorDialog(getActivity(), response.getErrorInfo(),
                                    getString(R.string.btn_confirm), "MiniPayErrorDialog", null);
                            break;
                    }
                }
            }
        });
        CtripServerManager.getTargetNow(ctripBussinessExchangeModel, this, (CtripBaseActivity) getActivity());
    }

    /**
     * 校验风控
     *
     * @param riskCallback
     */
    private void startRiskCheck(RiskControlCallback riskCallback) {
        //校验风险控制
        riskSubtypeInfos = RiskControlHelper.collectRiskSubtypes(payData.travelTicketList);
        // The subtypes collected just before stay in the field; when the check passes, continuePay
        // copies its result into each of them.
        RiskControlHelper.startRiskCheck(this, riskCallback, payData);
    }

    private void loadAccountInfo() {
        // The account query cannot be cancelled by the user and covers the screen while it runs;
        // its result goes to accountInfoCallback.
        SenderResultModel sender = PaySender.getInstance().sendAccountInfoQuery(payData, true);
        cancelOtherSession("GIFTCARD_SESSION_GET_ACCOUNT_INFO", sender.getToken());
        CtripBussinessExchangeModel.BussinessSendModelBuilder senderBuilder =
                new CtripBussinessExchangeModel.BussinessSendModelBuilder(sender);
        senderBuilder.setbIsCancleable(false).setbIsShowErrorInfo(true).setJumpFirst(false).setbShowCover(true);
        CtripBussinessExchangeModel business = senderBuilder.create();
        business.addServerInterface(accountInfoCallback);
        CtripServerManager.getTargetNow(business, this, (CtripBaseActivity) getActivity());
    }

    /**
     * Passed to startRiskCheck from the pay-fail handler; a passed check resumes continuePay with
     * its result.
     */
    private RiskControlCallback riskCallback = new RiskControlCallback() {
        @Override
        public void onRiskCheckPassed(RiskSubtypeInfo riskSubtypeInfo) {
            continuePay(riskSubtypeInfo);
        }

        @Override
        public void onRiskCheckCancelled() {
            // Cancelling the check clears the stored verify code, and payment does not continue.
            payData.riskVerifyCode = "";
        }
    };

    private void continuePay(RiskSubtypeInfo riskSubtypeInfo) {
        //为风险控制的信息准备，key为risk_PayType，便于服务端根据paytype进行校验
        applyRiskInfo(payData, riskSubtypeInfos, riskSubtypeInfo);
        // The amount still due from refreshAmounts becomes stillNeedPay. Full coverage with some
        // balance goes to server verification; any other case hands the choice back to the caller.
        payData.stillNeedPay.priceValue = remainingToPay;
        if (ticketTotalPrice > 0 && payData.stillNeedPay.priceValue == 0) {
            payData.payStatusFlag = 1;
            //调用验证接口
            payData.orderSubmitPaymentModel = getOrderSubmitPaymentModel(
                    orderAmount, selectedTicketAmount);
            // Guarantee orders are verified under the guarantee rule, and all others under the pay
            // rule.
            if (payData.isGuarantee) {
                verifyPayInfo(BasicUseTypeEnum.Guarantee, payData.orderSubmitPaymentModel);
            } else {
                verifyPayInfo(BasicUseTypeEnum.Pay, payData.orderSubmitPaymentModel);
            }
        } else {
            if (getTargetFragment() != null) {
                // For partial use, the amounts and the password are written into the shared pay
                // data and the caller is told true. The fragment closes in this branch even when
                // there is no target.
                payData.orderInfoModel.mainOrderAmount.priceValue = orderAmount;
                payData.ticketUsedAmount = selectedTicketAmount;
                payData.walletUsedAmount = sumWalletDeduction();
                payData.integralUsedAmount = sumIntegralDeduction();
                payData.ticketPassword = travelPassword;
                ((FinishClickListener) getTargetFragment()).onFinishClick(true);
            }
            dismissSelf();
        }
    }

    /**
     * 把用户通过风控的状态和验证码同步到payData的风控信息中，按risk_PayType保存，供后续请求使用。
     *
     * @param riskSubtypeInfos 当前paydata中风控包含的已存在的模型
     * @param riskSubtypeInfo  需要处理的单个风控模型
     */
    private void applyRiskInfo(PayCacheBean payCacheBean, List<RiskSubtypeInfo> riskSubtypeInfos, RiskSubtypeInfo riskSubtypeInfo) {
        // Nothing is stored when no subtypes were collected or no result is given, as on the
        // password and fingerprint paths, which pass null.
        if (riskSubtypeInfos != null && riskSubtypeInfos.size() > 0
                && payCacheBean != null && riskSubtypeInfo != null) {
            if (payCacheBean.riskControlInfo == null) {
                payCacheBean.riskControlInfo = new RiskControlInfo();
            }
            if (payCacheBean.riskControlInfo.riskTypeInfoMap == null) {
                payCacheBean.riskControlInfo.riskTypeInfoMap = new HashMap<String, RiskSubtypeInfo>();
            }
            // Each collected subtype gets the same pass state and code and is stored under its pay
            // type, so two subtypes with the same pay type leave only the later one.
            for (final RiskSubtypeInfo info : riskSubtypeInfos) {
                //是否通过风控
                info.riskCtrlPassed = riskSubtypeInfo.riskCtrlPassed;

                //从info中提取风险控制验证码，组装请求
                info.verifyCodeFromInput = riskSubtypeInfo.verifyCodeFromInput;

                payCacheBean.riskControlInfo.riskTypeInfoMap.put(info.risk_PayType, info);
            }
        }
    }

    /**
     * 展示本订单所需Tips
     *
     * @param textView
     */
    private void showTips(TextView textView) {
        // The tips join the message of type 10 with, when balances cover the whole order, a line
        // asking the user to tap pay. That line is prefixed with a newline even when the message
        // is empty, and the view is made visible even with empty text.
        StringBuilder tipsAcc = new StringBuilder();
        String messageList = payData.getMessageByType(10);
        if (!StringUtil.emptyOrNull(messageList)) {
            tipsAcc.append(messageList);
        }
        if (ticketTotalPrice > 0 && remainingToPay == 0) {
            tipsAcc.append("\n").append(getString(R.string.pay_click_pay_button_to_finish_order));
        }
        textView.setText(tipsAcc.toString());
        textView.setVisibility(View.VISIBLE);
    }

    private void verifyPayInfo(BasicUseTypeEnum verifyRuleType, OrderSubmitPaymentModel payInfo) {
        // When the sender is null, nothing is sent and no callback runs.
        SenderResultModel sender = PaySender.getInstance().sendVerifyPayInfo(payData, verifyRuleType, payInfo
                , payData.verifyExtraInfo);
        if (sender != null) {
            cancelOtherSession("GIFTCARD_SESSION_VERIFY_PAY_INFO", sender.getToken());
            CtripBussinessExchangeModel.BussinessSendModelBuilder builder =
                    new CtripBussinessExchangeModel.BussinessSendModelBuilder(sender);
            builder.setbIsCancleable(false)
                    .setbIsShowErrorInfo(true)
                    .setJumpFirst(false)
                    .setbShowCover(true)
                    .setProcessText(getString(R.string.pay_ing) +
                            getString(R.string.suspension_points));

            CtripBussinessExchangeModel business = builder.create();
            // Its result goes to paymentCallback, which submits the order or hands the failure to
            // the submit handler.
            business.addServerInterface(paymentCallback);
            CtripServerManager.getTargetNow(business, this, (CtripBaseActivity) getActivity());
        }
    }


    public OrderSubmitPaymentModel getOrderSubmitPaymentModel(long orderAmount, long originalDeducePrice) {
        OrderSubmitPaymentModel paymentModel = new OrderSubmitPaymentModel();
        // The order model is cloned, so the amount override applies only to the submit model; the
        // shared order model keeps its value until paymentCallback sets it.
        paymentModel.orderInfoModel = payData.orderInfoModel.clone();
        paymentModel.businessTypeEnum = payData.businessType;
        if (paymentModel.orderInfoModel != null && paymentModel.orderInfoModel.mainOrderAmount != null) {
            paymentModel.orderInfoModel.mainOrderAmount.priceValue = orderAmount;
        }

        // Example: 9000 selected with wallet 3000 and points 1000 gives travel money 5000 and all
        // three use flags true. With 4000 selected from wallet and points alone, travel money is 0
        // and its flag stays false.
        int wallDeductPrice = sumWalletDeduction();
        int integralDeductPrice = sumIntegralDeduction();
        if (originalDeducePrice - wallDeductPrice - integralDeductPrice > 0) {
            paymentModel.isUseTravelMoney = true;
        }
        if (wallDeductPrice > 0) {
            paymentModel.isUseWallet = true;
        }
        if (integralDeductPrice > 0) {
            paymentModel.isUseIntegral = true;
        }
        paymentModel.isUseCreditCard = false;
        paymentModel.isUseThirdPay = false;
        paymentModel.travelMoneyOfUsed.priceValue = originalDeducePrice - wallDeductPrice - integralDeductPrice;
        paymentModel.walletMoneyOfUsed.priceValue = wallDeductPrice;
        paymentModel.integralMoneyOfUsed.priceValue = integralDeductPrice;

        //密码
        paymentModel.travelMoneyOfPassword = travelPassword;
        //不需要配送
        if (notNeedDelivery) {
            notNeedDelivery = false;
            paymentModel.isNotNeedDelivery = true;
        }
        paymentModel.travelMoneyOfPaymentWayID = payData.travelMoneyPaymentWayID;
        // The adapter bits are OR-ed in independently: both flags set gives 1 | 4 = 5, and the
        // ticket bit then adds 16 for 21.
        if (payData.useOpAdapter) {
            paymentModel.opAdapterBitMap |= 1;
        }

        if (payData.useSignAdapter) {
            paymentModel.opAdapterBitMap |= 4;
        }

        //礼品卡适配
        if (payData.isTicketPaySelected && (paymentModel.isUseIntegral || paymentModel.isUseWallet || paymentModel.isUseTravelMoney)) {
            paymentModel.opAdapterBitMap |= 16;
        }

        // A zero or negative fee is sent as 0.
        long serviceFeePrice = PayViewUtils.getServiceFee(payData);
        //服务费不大于0时传0
        paymentModel.serviceFree.priceValue = serviceFeePrice > 0 ? serviceFeePrice : 0;
        return paymentModel;
    }

    /**
     * 计算订单金额，需要预留时扣除预留金额
     */
    private long calcOrderAmount(boolean shouldReservePayment) {
        // The order is reduced by the reserve only when asked to, the reserve is positive, the
        // unpaid remainder is at most the reserve, and the order has a delivery limit. Example:
        // order 10000, 9000 selected, reserve 2000 gives a remainder of 1000 ≤ 2000, so the result
        // is 8000.
        long mainOrderAmount = payData.orderInfoModel.mainOrderAmount.priceValue;
        return shouldReservePayment && payData.reservedAmount.priceValue > 0
                && mainOrderAmount - sumSelectedAmount() <= payData.reservedAmount.priceValue
                && payData.hasDeliveryLimit
                ? payData.orderInfoModel.mainOrderAmount.priceValue - payData.reservedAmount.priceValue : mainOrderAmount;
    }

    /**
     * 可用且已选中的钱包类抵扣总额（不含服务费）
     */
    private long sumSelectedAmount() {
        // Each available, selected model adds its use amount minus its service fee, so a use of
        // 5000 with a fee of 100 adds 4900. Unavailable models are skipped even when selected.
        long total = 0;
        for (TravelTicketPaymentModel model : payData.travelTicketList) {
            if (model.mIsAvailable && model.mIsSelected) {
                total = total + (model.getUsePaymentPrice().priceValue - model.getServiceFeePrice().priceValue);
            }
        }
        return total;
    }

    /**
     * 钱包抵扣金额（不含服务费）
     */
    private int sumWalletDeduction() {
        // Same net sum limited to wallet models; the running total is narrowed to int at every
        // step.
        int total = 0;
        for (TravelTicketPaymentModel model : payData.travelTicketList) {
            if (model.mTicketType == TravelTicketTypeEnum.W && model.mIsAvailable && model.mIsSelected) {
                total = (int) (model.getUsePaymentPrice().priceValue - model.getServiceFeePrice().priceValue + total);
            }
        }
        return total;
    }

    /**
     * 积分抵扣金额（不含服务费）
     */
    private int sumIntegralDeduction() {
        int total = 0;
        for (TravelTicketPaymentModel model : payData.travelTicketList) {
            if (model.mTicketType == TravelTicketTypeEnum.I && model.mIsAvailable && model.mIsSelected) {
                total = (int) (model.getUsePaymentPrice().priceValue - model.getServiceFeePrice().priceValue + total);
            }
        }
        return total;
    }

    /**
     * 刷新单个礼品卡Item
     */
    private void bindTicketItem(TicketItemHolder holder, TravelTicketPaymentModel model) {
        setIconState(holder.icon, model.mIsSelected);
        bindTicketTexts(holder, model);
        // Points rows show the points used from the deduction info while selected, and nothing
        // otherwise; other rows show the service fee note.
        if (model.mTicketType == TravelTicketTypeEnum.I) {
            //积分展示使用的积分数
            if (model.mIsSelected) {
                holder.tipsView.setText("使用" + payData.creditDeductionInfo.creditDefuctionAmout + "积分");
            } else {
                holder.tipsView.setText("");
            }
        } else {
            bindServiceFeeTips(holder, model);
        }
    }

    /**
     * 设置Item的标题、可用余额和使用金额
     */
    private void bindTicketTexts(TicketItemHolder holder, TravelTicketPaymentModel model) {
        // For the right-hand text, an available model whose use amount formats to ￥0.00 shows
        // "未使用" ("unused"), and otherwise the formatted amount. Service errors and unavailable
        // models show fixed texts instead.
        int selectedStyle = R.style.text_16_000000;
        if (holder != null && getActivity() != null) {
            ViewGroup itemView = (ViewGroup) holder.itemView;
            String title = getTicketTitle(model);
            String rightText;
            String subtitle;
            if (model.mIsAvailable) {
                rightText = PayViewUtils.formatPriceWithSymbol(model.getUsePaymentPrice().priceValue).equals("￥0.00") ? "未使用"
                        : PayViewUtils.formatPriceWithSymbol(model.getUsePaymentPrice().priceValue);
                if (model.mTicketType == TravelTicketTypeEnum.I) {
                    subtitle = getString(R.string.pay_gift_card_integral_deduction) + PayViewUtils.formatPriceWithSymbol(model.mOriginAmount.priceValue);
                } else {
                    subtitle = getString(R.string.available) + PayViewUtils.formatPriceWithSymbol(model.mOriginAmount.priceValue);
                }
            } else if (model.mIsServiceError) {
                rightText = getString(R.string.pay_wallet_service_error);
                subtitle = "";
            } else {
                rightText = getString(R.string.pay_this_order_unavailable);
                subtitle = getString(R.string.trip_all_balance) + PayViewUtils.formatPriceWithSymbol(model.mOriginAmount.priceValue);
            }
            // Rows that are unavailable or not selectable are greyed out and their checkbox is
            // drawn unselected, overriding the state bindTicketItem set just before.
            if (model.mIsAvailable && model.mIsSelectable) {
                holder.titleText.setTextAppearance(getContext(), R.style.text_16_000000);
                holder.subtitleText.setTextAppearance(getContext(), R.style.text_13_000000_a40);
                holder.rightText.setTextAppearance(getContext(), !model.mIsSelected ? R.style.text_13_000000_a40 : selectedStyle);
                holder.tipsView.setTextAppearance(getContext(), R.style.text_13_000000_a40);
            } else {
                //不可用时置灰
                holder.titleText.setTextAppearance(getContext(), R.style.text_16_b8b8b8);
                holder.subtitleText.setTextAppearance(getContext(), R.style.text_13_b8b8b8);
                holder.rightText.setTextAppearance(getContext(), R.style.text_14_b8b8b8);
                holder.tipsView.setTextAppearance(getContext(), R.style.text_13_b8b8b8);
                setIconState(holder.icon, false);
            }
            holder.titleText.setText(title);
            if (model.mTicketType == TravelTicketTypeEnum.I) {
                holder.explainIcon.setVisibility(View.VISIBLE);
            } else {
                holder.explainIcon.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(subtitle)) {
                holder.subtitleText.setVisibility(View.VISIBLE);
                holder.subtitleText.setText(subtitle);
            } else {
                holder.subtitleText.setVisibility(View.GONE);
            }
            holder.rightText.setText(rightText);
            // Only selectable rows are enabled, so disabled rows never reach ticketClickListener.
            itemView.setEnabled(model.mIsSelectable);
        }
    }

    private String getTicketTitle(TravelTicketPaymentModel model) {
        String title;
        // Gift card kinds X and Y get a prefix before the model name, and every other kind uses
        // the name alone.
        switch (model.mTicketType) {
            case X:
            case Y:
                title = getString(R.string.pay_gift_card_front) + model.getName();
                break;
            default:
                title = model.getName();
                break;
        }
        return title;
    }

    /**
     * 展示服务费说明
     */
    private void bindServiceFeeTips(TicketItemHolder holder, TravelTicketPaymentModel model) {
        // Notes are set only for available models with a positive fee rate; all others keep the
        // text cleared just above.
        boolean highlightAmount = true;
        holder.tipsView.cleanText();
        if (model.mServiceFeeRate > 0.0 && model.mIsAvailable) {
            if (model.getServiceFeePrice().priceValue > 0) {
                // When a fee is due, a server template is used if present and filled by
                // buildServiceFeeText; otherwise the note is built from styled parts.
                if (!StringUtil.isEmpty(payData.getMessageByCode("31000101-49"))) {
                    holder.tipsView.setText(buildServiceFeeText(payData.getMessageByCode("31000101-49"), model.getRateDesp(false),
                            PayViewUtils.formatPrice(model.getServiceFeePrice().priceValue)));
                } else {
                    holder.tipsView.addText(getString(R.string.pay_service_fee_has), R.style.text_13_000000_a40)
                            .addText(model.getRateDesp(true), R.style.pay_order_sum_unit_small_txt)
                            .addText(getString(R.string.pay_service_fee), R.style.text_13_000000_a40)
                            .addText(PayViewUtils.formatPriceWithSymbol(model.getServiceFeePrice().priceValue), R.style.pay_order_sum_unit_small_txt)
                            .showText();
                }
            } else if (model.getUsePaymentPrice().priceValue > 0) {
                // A use amount with no fee shows the fee-less note, and the default note shows
                // when nothing is used; neither case highlights amounts.
                holder.tipsView.addText(getString(R.string.pay_service_fee_less), R.style.text_13_000000_a40).showText();
                highlightAmount = false;
            } else {
                // The server template has {0} replaced by the rate text; without a template, the
                // local string is formatted with the rate.
                String defaultText = !StringUtil.isEmpty(payData.getMessageByCode("31000101-48"))
                        ? payData.getMessageByCode("31000101-48").replace("{0}", model.getRateDesp(false))
                        : String.format(getString(R.string.pay_service_fee_default), model.getRateDesp(true));
                holder.tipsView.addText(defaultText, R.style.text_13_000000_a40).showText();
                highlightAmount = false;
            }
            //按剩余宽度截断说明文字
            holder.subtitleText.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The space left for the note is the screen width minus 15, 20 and 45 dp and the
            // measured subtitle width. On a 1080 px screen at 3x density with a 300 px subtitle,
            // that is 1080 - 45 - 60 - 300 - 135 = 540 px.
            int maxWidth = DeviceInfoUtil.getScreenSize(getResources().getDisplayMetrics())[0]
                    - DeviceInfoUtil.getPixelFromDip(15.0F) - DeviceInfoUtil.getPixelFromDip(20.0F)
                    - holder.subtitleText.getMeasuredWidth() - DeviceInfoUtil.getPixelFromDip(45.0F);
            // Cutting turns the note into a plain string and drops its spans, so amounts are
            // highlighted again afterwards when required.
            String tipsText = cutTextToWidth(holder.tipsView.getText().toString(), holder.tipsView.getTextSize(), maxWidth);
            if (highlightAmount) {
                SpannableStringBuilder builder = new SpannableStringBuilder(tipsText);
                holder.tipsView.setText(highlightAmounts(builder));
            } else {
                holder.tipsView.setText(tipsText);
            }
        }
    }

    /**
     * 金额和百分比使用醒目的样式
     */
    private Spannable highlightAmounts(SpannableStringBuilder builder) {
        // A price is ￥ followed by digits with an optional decimal part, as in ￥12.50; a rate is
        // digits with an optional decimal part and a percent sign, as in 0.6%. Every match gets
        // the highlight style.
        Matcher priceMatcher = Pattern.compile("￥[0-9]+([.]{0,1}[0-9]+){0,1}").matcher(builder);
        while (priceMatcher.find()) {
            builder.setSpan(new TextAppearanceSpan(getActivity(), R.style.pay_order_sum_unit_small_txt),
                    priceMatcher.start(), priceMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        Matcher rateMatcher = Pattern.compile("[0-9]+([.]{0,1}[0-9]+){0,1}%").matcher(builder);
        while (rateMatcher.find()) {
            builder.setSpan(new TextAppearanceSpan(getActivity(), R.style.pay_order_sum_unit_small_txt),
                    rateMatcher.start(), rateMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * 按给定宽度截断文字
     */
    private String cutTextToWidth(String text, float textSize, int maxWidth) {
        // Returns an empty string for null or empty text or a width that is not positive.
        // Otherwise it adds character widths one at a time and cuts at the first index where the
        // width before it is over the limit. With 30 px characters and a 100 px limit, the check
        // at index 4 sees 120, so four characters are kept.
        if (text != null && !StringUtil.isEmpty(text) && maxWidth > 0) {
            Paint paint = new Paint();
            paint.setTextSize(textSize);
            char[] chars = text.toCharArray();
            float width = 0.0F;
            for (int i = 0; i < chars.length; i++) {
                float charWidth = paint.measureText(chars, i, 1);
                if (maxWidth < width) {
                    text = String.valueOf(text.subSequence(0, i));
                    return text;
                }
                width += charWidth;
            }
            return text;
        }
        text = "";
        return text;
    }

    /**
     * 用服务费文案模板生成说明，{0}为费率，{1}为服务费金额
     */
    private Spannable buildServiceFeeText(String template, String rateDesc, String feePrice) {
        Spannable spannable;
        // A template without a percent sign or without ￥ is returned as plain text with its
        // placeholders unfilled. Otherwise spans are set over {0}% and ￥{1} first, and then {0}
        // and {1} are replaced, so a rate of 0.6 and a fee of 2.00 give 0.6% and ￥2.00.
        if (template.contains("%") && template.contains("￥")) {
            SpannableStringBuilder builder = new SpannableStringBuilder(template);
            int rateStart = template.indexOf("{0}%");
            int rateLength = "{0}%".length();
            int feeStart = template.indexOf("￥{1}");
            int feeLength = "￥{1}".length();
            builder.setSpan(new TextAppearanceSpan(getActivity(), R.style.pay_order_sum_unit_small_txt), rateStart,
                    rateLength + rateStart, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new TextAppearanceSpan(getActivity(), R.style.pay_order_sum_unit_small_txt), feeStart,
                    feeStart + feeLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            int rateIndex = builder.toString().indexOf("{0}");
            builder.replace(rateIndex, "{0}".length() + rateIndex, rateDesc);
            int feeIndex = builder.toString().indexOf("{1}");
            spannable = builder.replace(feeIndex, "{1}".length() + feeIndex, feePrice);
        } else {
            spannable = new SpannableString(template);
        }
        return spannable;
    }

    /**
     * Called by the dialog manager for custom dialogs; it returns a view for the two custom tags
     * and null for any other tag.
     */
    public View getCustomerView(String tag) {
        View result = null;
        if ("DIALOG_TAG_SERVICE_FEE".equalsIgnoreCase(tag)) {
            ServiceFeeTipDialog dialog = new ServiceFeeTipDialog(getContext());
            result = dialog;

            // The dialog is centred, spans the full width minus 20 dp on each side, and is as tall
            // as its content.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            params.leftMargin = DeviceInfoUtil.getPixelFromDip(20);
            params.rightMargin = DeviceInfoUtil.getPixelFromDip(20);
            dialog.setLayoutParams(params);
            dialog.showServiceFee(payData.travelTicketList);
            dialog.setTips(payData.getMessageByCode("31000101-47"));
            dialog.setOnCancelClickListener(new ServiceFeeTipDialog.OnCancelClickListener() {
                @Override
                public void onCancelClick(View v) {
                    CtripFragmentExchangeController.removeFragment(getFragmentManager(), "DIALOG_TAG_SERVICE_FEE");
                }
            });
        } else if ("DIALOG_TAG_INTEGRAL_EXPLAIN".equalsIgnoreCase(tag)) {
            GiftCardIntegralExplainDialog dialog = GiftCardIntegralExplainDialog.newInstance(getContext(), payData);
            result = dialog;
            dialog.setOnCancelClickListener(new GiftCardIntegralExplainDialog.OnCancelClickListener() {
                @Override
                public void onCancelClick() {
                    CtripFragmentExchangeController.removeFragment(getFragmentManager(), "DIALOG_TAG_INTEGRAL_EXPLAIN");
                }
            });
        }
        return result;
    }

    private void showServiceFeeDialog() {
        if (getActivity() != null) {
            CtripDialogExchangeModel.CtripDialogExchangeModelBuilder exchangeModelBuilder = null;
            // A custom dialog whose view comes from getCustomerView under the same tag; back and
            // outside taps close it.
            exchangeModelBuilder = new CtripDialogExchangeModel.CtripDialogExchangeModelBuilder(CtripDialogType.CUSTOMER, "DIALOG_TAG_SERVICE_FEE").setBackable(true).setSpaceable(true);
            CtripDialogExchangeModel exchangeModel = exchangeModelBuilder.creat();
            CtripDialogManager.showDialogFragment(getFragmentManager(), exchangeModel, this, getActivity());
        }
    }

    /**
     * 积分弹窗
     */
    private void showIntegralDialog() {
        if (getActivity() != null) {
            CtripDialogExchangeModel.CtripDialogExchangeModelBuilder exchangeModelBuilder = null;
            exchangeModelBuilder = new CtripDialogExchangeModel.CtripDialogExchangeModelBuilder(CtripDialogType.CUSTOMER, "DIALOG_TAG_INTEGRAL_EXPLAIN").setBackable(true).setSpaceable(true);
            CtripDialogExchangeModel exchangeModel = exchangeModelBuilder.creat();
            CtripDialogManager.showDialogFragment(getFragmentManager(), exchangeModel, this, getActivity());
        }
    }

    /**
     * 通过返回键消耗弹出券列表的消失事件
     *
     * @return 是否需要消耗 true：消耗 false：不消耗
     */
    @Override
    public boolean consumeKeyBackEvent() {
        // Returns true to keep the back event when the selection changed and a dialog asks what to
        // do. Otherwise it restores the snapshot and the entry fingerprint flag and lets back
        // continue. Before the view exists the snapshot is null, so it returns false.
        boolean result = false;
        if (originalTicketModels != null && payData != null) {
            boolean isChanged = !isSameTicketList(originalTicketModels, payData.travelTicketList);
            if (isChanged) {
                // With some balance still selected, the dialog's discard button restores the
                // snapshot and closes, while its confirm leaves the page as it is. With nothing
                // selected, the confirm clears all use through onPositiveBtnClick.
                if (isUseTicket) {
                    PayViewUtils
                            .showExcuteDialog(GiftCardFragment.this, "",
                                    getString(R.string.pay_input_pay_password_to_confirm_update),
                                    getString(R.string.btn_confirm),
                                    getString(R.string.discard_change),
                                    "DIALOG_TAG_USED_TICKET_AMOUNT_CHANGED", false, false);
                } else {
                    PayViewUtils
                            .showExcuteDialog(GiftCardFragment.this, "",
                                    "确认不使用乐途钱包的金额?",
                                    "不使用",
                                    "再想想",
                                    "DIALOG_TAG_USED_TICKET_AMOUNT_CHANGED_TO_ZERO", false, false);
                }
                result = true;
            } else {
                payData.travelTicketList = originalTicketModels;
                if (initialFlag) {
                    FingerprintHelper.applyPayFlag(payData);
                } else {
                    FingerprintHelper.clearPayFlag(payData);
                }
                result = false;
            }
        }
        return result;
    }

    /**
     * Implemented by the target fragment: true means the ticket choice was applied or paid, and
     * false means ticket use was cleared.
     */
    public static interface FinishClickListener {
        void onFinishClick(boolean isFinish);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads account info once after the user returns from password settings.
        if (pendingRefresh) {
            pendingRefresh = false;
            loadAccountInfo();
        }
    }

    /**
     * 处理支付失败的情况
     *
     * @param type
     * @return
     */
    @Override
    public boolean startPayFailProcssWithErrorCode(int type) {
        // The decision uses the error code stored in the pay data, not the type argument. 16 and
        // 17 both start a risk check, but only 16 reports consumed; 5 and 19 reload a
        // PayTypeFragment target and close; 9 falls back to the password and reports not consumed;
        // any other code is not consumed.
        int errorCode = payData.errorCode;
        boolean consumed = false;
        switch (errorCode) {
            case 17:
                startRiskCheck(riskCallback);
                break;
            case 16:
                startRiskCheck(riskCallback);
                consumed = true;
                break;
            case 5:
            case 19:
                if (getTargetFragment() != null) {
                    Fragment fragment = getTargetFragment();
                    if (fragment instanceof PayTypeFragment) {
                        ((PayTypeFragment) fragment).reloadFragment();
                        dismissSelf();
                    }
                }
                consumed = true;
                break;
            case 9://改用支付密码
                FingerprintHelper.clearPayFlag(payData);
                verifyAndPay(false);
                consumed = false;
                break;
            default:
                break;
        }
        return consumed;
    }

    /**
     * 单个礼品卡可能展示的Item模型，仅包涉及到View及其View中的开关等信息，不包含数据模型
     */
    private class TicketItemHolder {
        /**
         * Views of a single ticket row; the selection and amounts live in the model, not here.
         */
        View itemView;
        SVGImageView icon;
        TextView titleText;
        SVGImageView explainIcon;
        TextView subtitleText;
        TextView rightText;
        //服务费或积分使用说明
        PayTipsView tipsView;
        View dividerView;
    }
}
