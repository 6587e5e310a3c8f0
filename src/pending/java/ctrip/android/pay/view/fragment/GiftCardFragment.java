/*
 * Shows the ticket and wallet balances for an order as selectable rows, recomputes after each
 * toggle how much the selected tickets cover and what is still owed, and then either returns that
 * split to the caller or, when the tickets cover everything, verifies the user and submits the
 * payment itself. All amounts and ticket models live in the shared PaymentState mCacheBean, which
 * this fragment both reads and writes back. A row click runs toggleTicketType, then
 * applyTicketUsage, then refreshTicketState; the submit button leads through onConfirmClick to a
 * password, risk or face check, then onRiskPassed, submitOrder and submitCallback. Server failures
 * return through startPayFailProcssWithErrorCode, and dialog buttons return through
 * onPositiveBtnClick and onNegtiveBtnClick, both routed by tag. A clone of the ticket list is
 * taken in onCreateView so that the back key can detect changes and undo them.
 */
package ctrip.android.pay.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.android.basebusiness.ui.svg.SVGImageView;
import ctrip.android.basebusiness.ui.text.CtripTextView;
import ctrip.android.basebusiness.ui.text.CtripTitleView;
import ctrip.android.bus.Bus;
import ctrip.android.pay.discount.PayPasswordVerifyManager;
import ctrip.android.pay.business.ActivityLifecycleTracker;
import ctrip.android.pay.business.dialog.helper.PayDialogs;
import ctrip.android.pay.business.fragment.PayHalfScreenFragmentKt;
import ctrip.android.pay.business.h5.PayH5Navigator;
import ctrip.android.pay.business.image.LogTraceHelper;
import ctrip.android.pay.business.image.PaySOTPRequests;
import ctrip.android.pay.business.risk.RiskSubtypeCallback;
import ctrip.android.pay.business.risk.RiskSubtypeInfoFactory;
import ctrip.android.pay.business.risk.verify.face.FaceAuthView;
import ctrip.android.pay.business.risk.verify.face.PayFaceAuthFragment;
import ctrip.android.pay.business.risk.verify.pwd.PasswordInputCallback;
import ctrip.android.pay.business.travelticket.TravelTicketPaymentModel;
import ctrip.android.pay.business.travelticket.TravelTicketTypeEnum;
import ctrip.android.pay.business.verify.fingeridentify.FingerInfoControl;
import ctrip.android.pay.business.viewmodel.OrderSubmitPaymentModel;
import ctrip.android.pay.business.viewmodel.RiskControlInfo;
import ctrip.android.pay.business.viewmodel.RiskSubtypeInfo;
import ctrip.android.pay.foundation.activity.IOnKeyBackEvent;
import ctrip.android.pay.foundation.data.PayDataStore;
import ctrip.android.pay.foundation.init.CtripPayInit;
import ctrip.android.pay.foundation.server.enumModel.BasicUseTypeEnum;
import ctrip.android.pay.foundation.server.service.GetAccountInfoResponse;
import ctrip.android.pay.foundation.server.service.PaymentSubmitSearchResponse;
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback;
import ctrip.android.pay.foundation.ubt.LogTraceViewModel;
import ctrip.android.pay.foundation.util.AlertUtils;
import ctrip.android.pay.foundation.util.CodeBasedThemeHelper;
import ctrip.android.pay.foundation.util.PayAmountUtilsKt;
import ctrip.android.pay.foundation.util.PayAnimationUtilKt;
import ctrip.android.pay.foundation.util.PayLogUtil;
import ctrip.android.pay.foundation.util.PayResourcesUtilKt;
import ctrip.android.pay.foundation.util.PayUbtLogUtilKt;
import ctrip.android.pay.foundation.view.BubbleLayout;
import ctrip.android.pay.light.R;
import ctrip.android.pay.sender.cache.PaymentState;
import ctrip.android.pay.sender.callback.PaymentRequestSender;
import ctrip.android.pay.view.component.PayFailHandler;
import ctrip.android.pay.view.sdk.base.CtripPayBaseActivity;
import ctrip.android.pay.view.utils.ClickDebounce;
import ctrip.android.pay.view.utils.TravelTicketUtil;
import ctrip.android.pay.view.utils.PayFragmentUtilKt;
import ctrip.android.pay.view.utils.RepeatSubmitUtil;
import ctrip.base.component.dialog.CtripCustomerFragmentCallBack;
import ctrip.base.component.dialog.CtripDialogExchangeModel;
import ctrip.base.component.dialog.CtripDialogHandleEvent;
import ctrip.base.component.dialog.CtripDialogManager;
import ctrip.base.component.dialog.CtripDialogType;
import ctrip.base.component.dialog.CtripHandleDialogFragmentEvent;
import ctrip.business.CtripBusinessBean;
import ctrip.business.comm.SOTPClient;
import ctrip.business.util.CheckDoubleClick;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implements the dialog, face-auth, back-key and pay-fail callback interfaces, so results from
 * dialogs and sub-screens come back into this instance and are dispatched by dialog tag or by
 * mCacheBean.cardType.
 */
public class GiftCardFragment extends PayBaseFragment implements FaceAuthView, IOnKeyBackEvent, PayFailHandler, CtripCustomerFragmentCallBack, CtripHandleDialogFragmentEvent {
    /**
     * Dialog tags are compared by string equality in onPositiveBtnClick and onNegtiveBtnClick, so
     * each dialog shown here must carry a tag that matches one of those branches.
     */
    public static final String DIALOG_TAG_NO_DISPATCH = "DIALOG_TAG_NO_DISPATCH";
    public static final String TAG = "GiftCardFragment";
    public static final String DIALOG_TAG_NO_INVOICE = "DIALOG_TAG_NO_INVOICE";
    public static final String DIALOG_TAG_NO_REBATE = "DIALOG_TAG_NO_REBATE";
    public static final String DIALOG_TAG_CHECK_TICKET_FAILED = "DIALOG_TAG_CHECK_TICKET_FAILED";
    @Nullable
    private CtripTitleView titleView;
    private LinearLayout itemContainer;
    private RelativeLayout submitContainer;
    /**
     * One holder per ticket type, set in addTicketItems only for tickets marked mIsShouldShow; a
     * null holder means that type has no row, and refreshTicketState and bindListeners skip it.
     */
    @Nullable
    private TicketItemHolder itemHolderX;
    @Nullable
    private TicketItemHolder itemHolderY;
    @Nullable
    private TicketItemHolder itemHolderW;
    @Nullable
    @Deprecated
    private TicketItemHolder itemHolderNull;
    private TextView tipTextView;
    private TextView stillNeedPayTextView;
    private CtripTextView submitButton;
    private TextView serviceAmountValueView;
    private BubbleLayout bubbleLayout;
    private TextView bubbleTextView;

    /**
     * Holds clones of the ticket list taken before any toggling; it is put back into giftCardPage
     * when the user leaves without committing, and it is compared with the live list to tell
     * whether anything changed.
     */
    @Nullable
    private ArrayList<TravelTicketPaymentModel> ticketModelBackup;
    /**
     * Fingerprint-pay setting captured at creation, so that leaving without committing restores or
     * clears the finger pay info to match the state on entry.
     */
    private boolean useFingerPay;
    /**
     * A non-zero result code is routed into onFailed, so a business error and a network error both
     * show the same non-cancellable retry dialog; its positive button requests the data again and
     * its negative button removes this fragment.
     */
    private PaySOTPCallback accountInfoCallback = new PaySOTPCallback() {
        @Override
        public void onSucceed(@NotNull CtripBusinessBean bean) {
            handleAccountInfo((GetAccountInfoResponse) bean);
        }

        public void handleAccountInfo(@NotNull GetAccountInfoResponse response) {
            if (response.result != 0) onFailed(null);
        }

        @Override
        public void onFailed(@Nullable SOTPClient.SOTPError error) {
            CtripDialogExchangeModel.CtripDialogExchangeModelBuilder builder = new CtripDialogExchangeModel.CtripDialogExchangeModelBuilder(CtripDialogType.EXCUTE, DIALOG_TAG_CHECK_TICKET_FAILED);
            builder.setBackable(false).setSpaceable(false)
                    .setPostiveText(PayResourcesUtilKt.getString(R.string.pay_retry))
                    .setNegativeText(CtripPayInit.INSTANCE.getApplication().getResources().getString(ctrip.android.pay.foundation.R.string.cancel))
                    .setDialogContext(PayResourcesUtilKt.getString(R.string.commom_error_service_fail));
            CtripDialogManager.showDialogFragment(GiftCardFragment.this.getFragmentManager(), builder.creat(), GiftCardFragment.this, null);
        }
    };

    /**
     * Compares position by position using the model's equals, so order matters; lists of different
     * sizes return false at once. For example, two lists of size 2 whose second elements differ
     * give true & false = false.
     */
    private static boolean isSameTicketList(ArrayList<TravelTicketPaymentModel> list1, ArrayList<TravelTicketPaymentModel> list2) {
        boolean result = false;
        if (list1.size() == list2.size()) {
            result = true;
            for (int i = 0; i < list1.size(); i++) {
                result &= list1.get(i).equals(list2.get(i));
            }
        }
        return result;
    }

    /**
     * Filled by showRiskVerify from the current tickets and read by onRiskPassed, so it must be
     * built before the risk result arrives.
     */
    private List<RiskSubtypeInfo> riskSubtypeList = new ArrayList<>();
    /**
     * True while at least one ticket is selected; the caller sets the initial value and each row
     * click recomputes it. It decides the submit path, the button text and which back-key dialog
     * is shown.
     */
    private boolean walletSelected = false;
    /**
     * Created lazily by ensurePayController; paths that may run before any confirm or password
     * flow check it for null rather than creating it.
     */
    private PayPasswordVerifyManager verifyManager = null;
    private OnFinishClickListener finishListener = null;

    /**
     * Cache, selection flag and listener are assigned straight to fields rather than to an
     * arguments Bundle, so they exist only on the instance built here.
     */
    public static GiftCardFragment getInstance(PaymentState cacheBean, Boolean walletSelected,
                                               OnFinishClickListener listener) {
        GiftCardFragment item = new GiftCardFragment();
        item.mCacheBean = cacheBean;
        item.walletSelected = walletSelected;
        item.finishListener = listener;
        return item;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    /**
     * Asks for a delivery confirmation only when tickets exist, nothing is left to pay, the
     * selected W ticket is unchecked and the cache is loading. The controller is created first so
     * that the dialog's positive button (NO_DISPATCH) can open the password dialog. Returning true
     * stops onConfirmClick from continuing.
     */
    private boolean showDeliveryDialogIfNeeded() {
        if (ticketTotalAmount > 0 && stillNeedToPay == 0 && !TravelTicketUtil.instance.isSelectedTicketChecked() && mCacheBean.isLoading) {
            ensurePayController();
            // A positive priceType value selects the message that quotes usedTravelMoney; zero or
            // less selects the other message.
            if (mCacheBean.priceType.priceValue > 0) {
                AlertUtils.showExcute(this, "", getString(R.string.pay_use_gift_card_should_pay) + PayAmountUtilsKt.toDecimalStringWithRMB(usedTravelMoney),
                        getString(R.string.pay_btn_confirm), getString(ctrip.android.pay.foundation.R.string.cancel), DIALOG_TAG_NO_DISPATCH, false, true);
            } else {
                AlertUtils.showExcute(this, "", getString(R.string.pay_use_gift_card_no_invoice),
                        getString(R.string.pay_btn_confirm), getString(ctrip.android.pay.foundation.R.string.cancel), DIALOG_TAG_NO_DISPATCH, false, true);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle bundle) {
        PageCode = "pay_wallet";
        super.onCreate(bundle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ctrip.android.pay.fastpay.R.layout.pay_layout_gift_card, null);
        // bindViews must run first because addTicketItems adds rows to itemContainer and
        // refreshTicketState writes to the text views it finds.
        bindViews(view);
        addTicketItems(inflater);
        PayUbtLogUtilKt.payLogPage("pay_wallet", mCacheBean.orderInfo.orderID + "",
                mCacheBean.orderId, mCacheBean.businessType + "");
        // Sum of the travel and wallet totals, e.g. 300 + 200 = 500; later code only checks
        // whether it is above zero, meaning some balance exists.
        ticketTotalAmount = mCacheBean.giftCardPage.getTravelMoneyOfTotal().priceValue + mCacheBean.giftCardPage.getWalletMoneyOfTotal().priceValue;
        loadAmounts();
        ticketModelBackup = new ArrayList<>();
        // Each ticket is cloned into the backup before anything is toggled, and the W-type ticket
        // is registered as the selected ticket whose checked state showDeliveryDialogIfNeeded and
        // refreshTicketState query.
        for (TravelTicketPaymentModel ticket : mCacheBean.giftCardPage.getTravelTicketList()) {
            ticketModelBackup.add(ticket.clone());
            if (ticket != null && ticket.mTicketType == TravelTicketTypeEnum.W) {
                TravelTicketUtil.instance.setSelectedTicket(ticket);
            }
        }
        useFingerPay = mCacheBean.userVerifyInfo.getGiftCardUserVerifyModel().isUseFingerPay();
        // Runs after loadAmounts and the holder setup because it reads stillNeedToPay and the
        // holders.
        refreshTicketState();
        bindListeners();
        // Account info is fetched only when no earlier request succeeded; the password-set flag
        // that the submit button checks comes from that model.
        if (!mCacheBean.userVerifyInfo.getPayAccountInfoModel().isHasRequestSucceed()) {
            requestAccountInfo();
        }
        return view;
    }

    /**
     * The single place where verifyManager is created; it wires passwordCallback so that password
     * entry continues into onRiskPassed.
     */
    private void ensurePayController() {
        if (verifyManager == null) {
            verifyManager = new PayPasswordVerifyManager(this, mCacheBean.userVerifyInfo, passwordCallback, LogTraceHelper.createLogTrace(mCacheBean), 0);
        }
    }

    /**
     * Creates one row per shown ticket and keeps its holder by type. If two shown tickets share a
     * type, the later one overwrites the holder and only its row is added. Rows are added in the
     * fixed order Y, X, W, NULL, whatever the list order.
     */
    private void addTicketItems(LayoutInflater inflater) {
        for (TravelTicketPaymentModel ticketModel : mCacheBean.giftCardPage.getTravelTicketList()) {
            if (ticketModel.mIsShouldShow) {
                View itemView = inflater.inflate(ctrip.android.pay.fastpay.R.layout.pay_layout_gift_card_item, null);
                TicketItemHolder holder = new TicketItemHolder();
                TravelTicketTypeEnum type = null;
                int itemId = -1;
                switch (ticketModel.mTicketType) {
                    case X:
                        itemHolderX = holder;
                        type = TravelTicketTypeEnum.X;
                        itemId = ctrip.android.pay.fastpay.R.id.pay_giftcard_x;
                        break;
                    case Y:
                        itemHolderY = holder;
                        type = TravelTicketTypeEnum.Y;
                        itemId = ctrip.android.pay.fastpay.R.id.pay_giftcard_y;
                        break;
                    case W:
                        itemHolderW = holder;
                        type = TravelTicketTypeEnum.W;
                        itemId = ctrip.android.pay.fastpay.R.id.pay_giftcard_w;
                        break;
                    case NULL:
                        itemHolderNull = holder;
                        type = TravelTicketTypeEnum.NULL;
                        itemId = ctrip.android.pay.fastpay.R.id.pay_giftcard_null;
                        break;
                }
                // The type stored as the tag is what itemClickListener reads to decide which
                // ticket to toggle.
                itemView.setTag(type);  //事件分发需要
                holder.view = itemView;
                holder.view.setId(itemId);
                holder.icon = itemView.findViewById(ctrip.android.pay.fastpay.R.id.svgIcon);
                holder.titleLine1 = itemView.findViewById(ctrip.android.pay.fastpay.R.id.list_item_line_1);
                holder.titleLine2 = itemView.findViewById(ctrip.android.pay.fastpay.R.id.list_item_line_2);
                holder.rightText = itemView.findViewById(ctrip.android.pay.fastpay.R.id.tv_right);
                holder.divider = itemView.findViewById(ctrip.android.pay.fastpay.R.id.list_item_line);
            }
        }

        if (itemHolderY != null) itemContainer.addView(itemHolderY.view);
        if (itemHolderX != null) itemContainer.addView(itemHolderX.view);
        if (itemHolderW != null) itemContainer.addView(itemHolderW.view);
        if (itemHolderNull != null) itemContainer.addView(itemHolderNull.view);
    }

    @Override
    public void onPositiveBtnClick(String tag) {
        // Fast repeat taps and tagless dialogs are ignored, so one confirmation cannot start a
        // flow twice.
        if (CheckDoubleClick.isFastDoubleClick() || StringUtil.emptyOrNull(tag)) {
            return;
        }

        if (DIALOG_TAG_NO_DISPATCH.equals(tag)) {
            // Set here and consumed once by getOrderSubmitPaymentModel, which marks the submission
            // as needing no delivery and then clears the flag.
            noDeliveryRequired = true;
            if (verifyManager != null) {
                verifyManager.showPasswordDialogIfAbsent();
            }
        } else if ("error dialog with call".equals(tag)) {
            // Fetches the channel number through the bus and passes it to the call action; nothing
            // happens without an attached activity.
            if (getActivity() != null)
                Bus.callData(getActivity(), "call/goCall",
                        getActivity(),
                        Bus.callData(FoundationContextHolder.context, "call/getChannelNumber"),
                        null, null);
        } else if (DIALOG_TAG_NO_INVOICE.equals(tag)) {
            if (verifyManager != null) {
                verifyManager.showPasswordDialogIfAbsent();
            }
        } else if (DIALOG_TAG_NO_REBATE.equals(tag)) {
            onConfirmClick();
        } else if (DIALOG_TAG_CHECK_TICKET_FAILED.equals(tag)) {
            requestAccountInfo();
        } else if ("DIALOG_TAG_PASSWORD_NOT_YET_SET".equals(tag)) {
            // The password-not-set branch records the order context in PayDataStore, registers a
            // lifecycle tracker, opens the web page, and flags the manager to pay after
            // verification; onResume calls payAfterVerify on that manager when the user returns.
            PayLogUtil.logAction("c_pay_setpassword_wallet", mCacheBean.orderInfo.orderID, mCacheBean.orderId, mCacheBean.businessType + "");
            PayDataStore.putValue("password_setting_gift_card_pay", true);
            PayDataStore.putValue("DATA_ORDER_INFO", new LogTraceViewModel((long) mCacheBean.orderInfo.orderID,
                    mCacheBean.orderId, mCacheBean.businessType));
            FoundationContextHolder.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
            PayH5Navigator.openH5MakeUrlPage(getActivity());
            ensurePayController();
            verifyManager.setNeedPayAfterVerify(true);
        } else if ("DIALOG_TAG_USED_TICKET_AMOUNT_CHANGED".equals(tag)) {
            // 无需处理
        } else if ("DIALOG_TAG_USED_TICKET_AMOUNT_CHANGED_TO_ZERO".equals(tag)) {
            // Dropping all tickets zeroes both used amounts before reporting an unsuccessful
            // finish, so the caller does not keep stale deductions.
            mCacheBean.giftCardPage.setTravelMoneyOfUsedWithoutServiceFee(0);
            mCacheBean.giftCardPage.setWalletMoneyOfUsedWithoutServiceFee(0);
            if (finishListener != null) {
                finishListener.onFinishClick(false);
            }
            dismissSelf();
        }
    }

    /**
     * Decides between paying here and returning to the caller. For example, with an order of 500
     * and used 300, stillNeedToPay is 200 and finishWithResult hands the split back; with used 500
     * it is 0 and the password dialog opens.
     */
    private void onConfirmClick() {
        if (showDeliveryDialogIfNeeded()) {
            // 已弹出提示框，中断后续逻辑
            return;
        }
        if (ticketTotalAmount > 0 && stillNeedToPay == 0) {
            ensurePayController();
            verifyManager.showPasswordDialogIfAbsent();
        } else {
            finishWithResult();
        }
    }

    /**
     * The retry dialog's cancel closes this fragment. The amount-changed dialog's discard restores
     * the backup tickets and the entry-time finger info before dismissing. Cancelling the
     * drop-to-zero dialog falls through and keeps the page open.
     */
    @Override
    public void onNegtiveBtnClick(String tag) {
        if (StringUtil.emptyOrNull(tag)) return;
        if (DIALOG_TAG_CHECK_TICKET_FAILED.equals(tag)) {
            CtripFragmentExchangeController.removeFragment(getFragmentManager(), this);
        } else if ("DIALOG_TAG_USED_TICKET_AMOUNT_CHANGED".equals(tag)) {
            mCacheBean.giftCardPage.setTravelTicketList(ticketModelBackup);
            if (useFingerPay) {
                FingerInfoControl.INSTANCE.setFingerPayInfo(mCacheBean.userVerifyInfo);
            } else {
                FingerInfoControl.INSTANCE.cleanFingerPayInfo(mCacheBean.userVerifyInfo);
            }
            dismissSelf();
        }
    }

    /** 总金额 */
    private long orderAmount;
    /** 支付还需的是使用票券外的费用 */
    private long stillNeedToPay;
    /** 已选票券金额 */
    private long usedTravelMoney;
    /** 多张票券总额 结合W标票一起（票券余额+钱包余额） */
    private long ticketTotalAmount;

    /**
     * Seeds the working amounts from the cache; applyTicketUsage overwrites them after every
     * toggle.
     */
    private void loadAmounts() {
        orderAmount = mCacheBean.orderInfo.mainOrderAmount.priceValue;//总金额
        stillNeedToPay = mCacheBean.giftCardPage.getStillNeedToPay().priceValue;
        usedTravelMoney = mCacheBean.giftCardPage.getTravelMoneyOfUsedWithoutServiceFee();//已选票券金额
    }

    /**
     * Recomputes the payable amount, the remainder available to currentTicket, that ticket's
     * usage, the sum of all selected usage, and the amount still owed. When the limit check passes
     * on the first pass, it runs once more with isMaxGift true using the ticket that
     * calculateUseTravelTicketPrice returned; the !isMaxGift guard stops it after that single
     * extra pass.
     */
    private void applyTicketUsage(boolean isMaxGift, TravelTicketPaymentModel currentTicket) {
        orderAmount = TravelTicketUtil.instance.getPayAmount(isMaxGift, mCacheBean);
        long orderAmount2 = TravelTicketUtil.instance.getRemainingAfterTicket(currentTicket, isMaxGift, mCacheBean, orderAmount);
        TravelTicketPaymentModel ticket = mCacheBean.giftCardPage.calculateUseTravelTicketPrice(orderAmount2, currentTicket);
        //已选票券总金额
        usedTravelMoney = TravelTicketUtil.instance.getSelectedUsePaymentTotal(mCacheBean);
        // The difference between the payable amount and the selected usage, e.g. 500 - 450 = 50;
        // refreshTicketState and the submit paths treat 0 as fully covered.
        stillNeedToPay = orderAmount - usedTravelMoney;
        if (TravelTicketUtil.instance.isWithinLimit(stillNeedToPay, mCacheBean, orderAmount) && !isMaxGift) {
            applyTicketUsage(true, ticket);
        }
    }

    private void bindViews(View view) {
        titleView = view.findViewById(ctrip.android.pay.fastpay.R.id.ctvTitle);
        titleView.setLeftButtonIconfontColor(PayResourcesUtilKt.getColor(ctrip.android.pay.fastpay.R.color.pay_color_333333));
        itemContainer = view.findViewById(ctrip.android.pay.fastpay.R.id.gift_card_item_container);
        submitContainer = view.findViewById(ctrip.android.pay.fastpay.R.id.pay_submint_container);
        tipTextView = view.findViewById(ctrip.android.pay.fastpay.R.id.pay_gift_card_tip_tv);
        stillNeedPayTextView = view.findViewById(ctrip.android.pay.fastpay.R.id.pay_gift_card_still_needpay_tv);
        submitButton = view.findViewById(ctrip.android.pay.fastpay.R.id.pay_gift_card_submit_ctv);
        submitButton.setText(R.string.confirm_to_use);
        submitButton.setBackgroundResource(CodeBasedThemeHelper.getButtonBackgroundId());
        TextView szTotal = view.findViewById(ctrip.android.pay.fastpay.R.id.pay_gift_card_service_amount_tv);
        serviceAmountValueView = view.findViewById(ctrip.android.pay.fastpay.R.id.pay_gift_card_service_amount_value);
        view.findViewById(ctrip.android.pay.fastpay.R.id.pay_giftcard_bubble_layout);
        // The total label shows the original order amount here; refreshTicketState may later swap
        // it for the struck-through version.
        szTotal.setText(buildOrderSumPrefix());
        serviceAmountValueView.setText(buildAmountText(mCacheBean));
        bubbleLayout = view.findViewById(ctrip.android.pay.fastpay.R.id.pay_giftcard_bubble_layout);
        // Posted so that it runs once the layout is attached. The offset is (window width / 2 -
        // 10dp in pixels) / 5 * 4, e.g. a width of 1080 and 30px give (540 - 30) / 5 * 4 = 408.
        bubbleLayout.post(new Runnable() {
            @Override
            public void run() {
                bubbleLayout.setTriangleOffset((DeviceUtil.getWindowWidth() / 2 - DeviceUtil.getPixelFromDip(10.0f)) / 5 * 4);
            }
        });
        bubbleTextView = view.findViewById(ctrip.android.pay.fastpay.R.id.pay_giftcard_bubble_txt);
    }

    /**
     * Rebinds every shown row, then sets the footer for one of three states: tickets selected with
     * money still owed, tickets selected covering everything, or nothing selected. All three end
     * by ensuring the submit area is visible.
     */
    private void refreshTicketState() {
        for (int i = 0; i < mCacheBean.giftCardPage.getTravelTicketList().size(); i++) {
            TravelTicketPaymentModel ticketModel = mCacheBean.giftCardPage.getTravelTicketList().get(i);
            TicketItemHolder holder = null;
            if (ticketModel.mIsShouldShow) {
                switch (ticketModel.mTicketType) {
                    case X:
                        holder = itemHolderX;
                        break;
                    case Y:
                        holder = itemHolderY;
                        break;
                    case W:
                        holder = itemHolderW;
                        break;
                    case NULL:
                        holder = itemHolderNull;
                        break;
                }
                if (holder != null) bindTicketItem(holder, ticketModel);
            }
        }

        updateTipText(tipTextView);

        if (walletSelected) {
            if (stillNeedToPay > 0) {
                updateStillNeedPay();
                hideBubble();
                submitButton.setText(R.string.confirm_to_use);
            } else {
                // The bubble with the delivery deduction and the struck-through total appears only
                // when the W ticket is unchecked, the cache is loading and priceType is positive;
                // otherwise any earlier bubble is hidden.
                if (!TravelTicketUtil.instance.isSelectedTicketChecked() && mCacheBean.isLoading && mCacheBean.priceType.priceValue > 0) {
                    if (bubbleLayout != null && bubbleTextView != null) {
                        bubbleLayout.setVisibility(View.VISIBLE);
                        bubbleTextView.setText(getString(R.string.pay_delivery_deduction,
                                PayAmountUtilsKt.toDecimalString(mCacheBean.priceType.priceValue)));
                        serviceAmountValueView.setText(buildStrikeAmountText(mCacheBean));
                    }
                } else {
                    hideBubble();
                }
                updateStillNeedPay();
                submitButton.setText(R.string.pay_confirm_to_full_deduction);
            }
            expandSubmitContainer();
        } else {
            hideBubble();
            updateStillNeedPay();
            expandSubmitContainer();
            submitButton.setText(R.string.pay_btn_confirm);
        }
    }

    /**
     * Hiding the bubble also puts back the plain total, undoing the struck-through text set
     * together with the bubble.
     */
    private void hideBubble() {
        if (bubbleLayout != null) {
            bubbleLayout.setVisibility(View.GONE);
            serviceAmountValueView.setText(buildAmountText(mCacheBean));
        }
    }

    /**
     * Styles the whole prefix string with theme style 2.
     */
    private SpannableString buildOrderSumPrefix() {
        String rmbSymbol = getString(R.string.pay_order_sum_prefix);
        SpannableString spannableString1 = new SpannableString(rmbSymbol);
        TextAppearanceSpan textSmallGraySpan = new TextAppearanceSpan(getActivity(), CodeBasedThemeHelper.getStyleId(2));
        spannableString1.setSpan(textSmallGraySpan, 0, rmbSymbol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString1;
    }

    /**
     * Formats the currency symbol followed by the main order amount, styled as one span with theme
     * style 3.
     */
    private SpannableString buildAmountText(PaymentState cacheBean) {
        String rmbSymbol = getString(R.string.pay_rmb);
        String amountText = PayAmountUtilsKt.toDecimalString(cacheBean.orderInfo.mainOrderAmount.priceValue);
        SpannableString spannableString2 = new SpannableString(rmbSymbol + amountText);

        TextAppearanceSpan textBigBlackSpan = new TextAppearanceSpan(getActivity(), CodeBasedThemeHelper.getStyleId(3));
        spannableString2.setSpan(textBigBlackSpan, 0, rmbSymbol.length()+amountText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString2;
    }

    /**
     * Builds "symbol+original symbol+reduced", where reduced is the main amount minus priceType.
     * The first part is gray and struck through; the bold span starts right after it, so the
     * separating space is bold as well.
     */
    private SpannableString buildStrikeAmountText(PaymentState cacheBean) {
        String rmbSymbol = getString(R.string.pay_rmb);
        String originTotal = PayAmountUtilsKt.toDecimalString(cacheBean.orderInfo.mainOrderAmount.priceValue);
        String total = PayAmountUtilsKt.toDecimalString(cacheBean.orderInfo.mainOrderAmount.priceValue - mCacheBean.priceType.priceValue);
        SpannableString spannableString2 = new SpannableString(rmbSymbol + originTotal + " " + rmbSymbol + total);


        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
        TextAppearanceSpan textSmallGrayOldSpan = new TextAppearanceSpan(getActivity(), ctrip.android.pay.fastpay.R.style.pay_text_12_999999);

        spannableString2.setSpan(textSmallGrayOldSpan, 0, rmbSymbol.length()+originTotal.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(strikethroughSpan, 0, rmbSymbol.length()+originTotal.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        TextAppearanceSpan textBigBlackSpan = new TextAppearanceSpan(getActivity(), CodeBasedThemeHelper.getStyleId(3));
        spannableString2.setSpan(textBigBlackSpan, rmbSymbol.length()+originTotal.length(), spannableString2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString2;
    }

    /**
     * Styles the label prefix gray and the amount still owed with theme style 11, splitting at the
     * prefix length.
     */
    private void updateStillNeedPay() {

        String needPayPrix = getString(R.string.pay_quick_need_pay);
        String needPayPrice = PayResourcesUtilKt.getString(R.string.pay_rmb) + PayAmountUtilsKt.toDecimalString(stillNeedToPay);
        SpannableString spannableString2 = new SpannableString(needPayPrix + needPayPrice);

        TextAppearanceSpan textSmallGraySpan = new TextAppearanceSpan(getContext(), ctrip.android.pay.fastpay.R.style.pay_text_14_999999);
        spannableString2.setSpan(textSmallGraySpan, 0, needPayPrix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextAppearanceSpan textBigOrangeSpan = new TextAppearanceSpan(getContext(), CodeBasedThemeHelper.getStyleId(11));
        spannableString2.setSpan(textBigOrangeSpan, needPayPrix.length(), (needPayPrix + needPayPrice).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        stillNeedPayTextView.setText(spannableString2);

    }

    /**
     * Animates only while the container is not yet visible, so later refreshes do not replay it.
     * It measures the target height, collapses the container to 0, then expands it to that height
     * over 300 ms.
     */
    private void expandSubmitContainer() {
        if (submitContainer.getVisibility() != View.VISIBLE) {
            submitContainer.setVisibility(View.VISIBLE);
            submitContainer.measure(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int destHeight = submitContainer.getMeasuredHeight();
            submitContainer.getLayoutParams().height = 0;
            submitContainer.startAnimation(PayAnimationUtilKt.createExpandAnimation(submitContainer, destHeight, 300L, 0L));
        }
    }

    /**
     * Checked rows take the theme color and the selected icon; unchecked rows take gray and the
     * empty checkbox. A null image view is skipped.
     */
    private void setCheckIcon(SVGImageView imageView, boolean checked) {
        if (imageView != null) {
            int color = PayResourcesUtilKt.getColor(CodeBasedThemeHelper.getResId(5));
            imageView.setSvgPaintColor(checked ? color : getResources().getColor(ctrip.android.pay.foundation.R.color.pay_color_999999));
            imageView.setSvgSrc(checked ? ctrip.android.pay.fastpay.R.raw.pay_icon_checkout_select_svg : ctrip.android.pay.fastpay.R.raw.pay_icon_checkbox_unselect_svg, getActivity());
        }
    }

    /**
     * All rows share one listener, which tells them apart by the type tag set in addTicketItems.
     */
    private void bindListeners() {
        titleView.setOnTitleClickListener(titleClickListener);
        if (itemHolderX != null) {
            itemHolderX.view.setOnClickListener(itemClickListener);
        }
        if (itemHolderY != null) {
            itemHolderY.view.setOnClickListener(itemClickListener);
        }
        if (itemHolderW != null) {
            itemHolderW.view.setOnClickListener(itemClickListener);
        }
        if (itemHolderNull != null) {
            itemHolderNull.view.setOnClickListener(itemClickListener);
        }
        submitButton.setOnClickListener(submitClickListener);
    }

    /**
     * Ignores taps within 500 ms on the same view and views without a type tag. It then toggles
     * the ticket, recomputes the amounts from a non-max pass, derives walletSelected from the new
     * selection and redraws.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ClickDebounce.instance.isRapidClick(v, 500L)) {
                return;
            }
            if (!(v.getTag() instanceof TravelTicketTypeEnum)) {
                return;
            }
            TravelTicketTypeEnum ticketType = (TravelTicketTypeEnum) v.getTag();
            TravelTicketPaymentModel ticketModel = TravelTicketUtil.instance.toggleTicketType(ticketType, mCacheBean);
            applyTicketUsage(false, ticketModel);
            walletSelected = TravelTicketUtil.instance.hasAnySelected(mCacheBean);
            refreshTicketState();
        }
    };

    /**
     * A repeat-submit check runs first and ends the tap when it applies. Otherwise, with tickets
     * selected, it confirms if a ticket password exists and offers to set one if not. With nothing
     * selected it zeroes both used amounts, reports an unsuccessful finish and closes.
     */
    private final View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (CheckDoubleClick.isFastDoubleClick()) {
                return;
            }
            if (v.getId() == ctrip.android.pay.fastpay.R.id.pay_gift_card_submit_ctv) {
                PayLogUtil.logAction("c_pay_wallet_submit", mCacheBean.orderInfo.orderID, mCacheBean.orderId, mCacheBean.businessType + "");
                if (RepeatSubmitUtil.handleRepeatSubmit(mCacheBean, GiftCardFragment.this)) {
                    PayUbtLogUtilKt.payLogTrace("o_pay_gift_intercept_thirdpay", mCacheBean.orderInfo.orderID + "", mCacheBean.orderId, mCacheBean.businessType + "", "", "", "");
                } else if (walletSelected) {
                    if (mCacheBean.userVerifyInfo.getPayAccountInfoModel().getHasSetTicketPassword()) {
                        onConfirmClick();
                    } else {
                        PayLogUtil.logAction("c_pay_setpassword_wallet_alert", mCacheBean.orderInfo.orderID, mCacheBean.orderId, mCacheBean.businessType + "");
                        AlertUtils.showExcute(GiftCardFragment.this, "", getString(R.string.pay_password_not_set_hint)
                                , getString(R.string.pay_go_to_set), getString(ctrip.android.pay.foundation.R.string.cancel)
                                , "DIALOG_TAG_PASSWORD_NOT_YET_SET", false, true);
                    }
                } else {
                    mCacheBean.giftCardPage.setTravelMoneyOfUsedWithoutServiceFee(0);
                    mCacheBean.giftCardPage.setWalletMoneyOfUsedWithoutServiceFee(0);
                    if (finishListener != null) {
                        finishListener.onFinishClick(false);
                    }
                    dismissSelf();
                }
            }
        }
    };
    /**
     * On success the progress view is dismissed. With finger pay the flow completes at once;
     * otherwise a success loading dialog is shown and completion waits for its callback. On
     * failure the progress and verify dialogs are dismissed, and the error text, empty when error
     * is null, goes to the activity's error handler with this fragment passed as the fail handler.
     */
    private PaySOTPCallback<PaymentSubmitSearchResponse> submitCallback = new PaySOTPCallback() {
        @Override
        public void onSucceed(@NotNull CtripBusinessBean bean) {
            handleSubmitResult((PaymentSubmitSearchResponse) bean);
        }

        @Override
        public void onFailed(@Nullable SOTPClient.SOTPError error) {
            if (verifyManager != null) {
                verifyManager.dismissProgress2();
            }
            dismissLoading();
            String errMsg = "";
            if (error != null) {
                errMsg = error.errorInfo;
            }
            CtripBaseActivity activity = (CtripBaseActivity) getActivity();
            if (activity != null && activity instanceof CtripPayBaseActivity) {
                ((CtripPayBaseActivity) activity).getPayTransaction().
                        getErrorHandler().handleSubmitFailed(mCacheBean.cardType, errMsg, GiftCardFragment.this,
                        mCacheBean.submitPaymentModel.orderInfoModel.orderID, mCacheBean.submitPaymentModel, mCacheBean.submitExtraInfo);
            }
        }

        public void handleSubmitResult(@NotNull PaymentSubmitSearchResponse response) {
            if (verifyManager != null) {
                verifyManager.dismissProgress2();
            }
            if (mCacheBean.userVerifyInfo.getGiftCardUserVerifyModel().isUseFingerPay()) {
                onPaymentSucceeded();
            } else {
                PayDialogs.INSTANCE.showLoadingDialogWithCallback(getFragmentManager(), PayResourcesUtilKt.getString(R.string.pay_success_toast_text), new CtripDialogHandleEvent() {
                    @Override
                    public void callBack() {
                        onPaymentSucceeded();
                    }
                });
            }
        }
    };
    /**
     * Set by the no-delivery confirmation and cleared by the next getOrderSubmitPaymentModel call,
     * so it affects exactly one submission.
     */
    @Deprecated
    private boolean noDeliveryRequired = false;

    /**
     * Sets the low bit of retryCount, writes the final order amount back to the cache, keeps the
     * password in giftCardPage only when one was entered, and then notifies the listener. Nothing
     * happens when orderInfo is null.
     */
    private void onPaymentSucceeded() {
        if (mCacheBean.orderInfo != null) {
            mCacheBean.retryCount |= 1;
            mCacheBean.orderInfo.mainOrderAmount.priceValue = orderAmount;
            if (!TextUtils.isEmpty(travelMoneyPassword)) {
                mCacheBean.giftCardPage.setTravelMoneyOfPassword(travelMoneyPassword);
            }

            finishListener.paymentSuccess();
        }
    }

    /**
     * For cardType 16 and 17, which startPayFailProcssWithErrorCode answers with risk
     * verification, the verify dialog is left open.
     */
    private void dismissLoading() {
        if(mCacheBean.cardType != 16 && mCacheBean.cardType != 17){
            if (verifyManager != null) {
                verifyManager.dismissDialog();
            }
        }
    }

    /**
     * A risk result continues payment through onRiskPassed; onFinished clears the risk verify
     * token in the cache.
     */
    private RiskSubtypeCallback riskCallback = new RiskSubtypeCallback() {
        @Override
        public void onResult(RiskSubtypeInfo riskInfo) {
            onRiskPassed(riskInfo);
        }

        @Override
        public void onFinished() {
            mCacheBean.riskVerifyToken = "";
        }
    };

    /**
     * Only logs the back tap; closing the page is left to the title view's default handling.
     */
    private CtripTitleView.SimpleTitleClickListener titleClickListener = new CtripTitleView.SimpleTitleClickListener() {
        @Override
        public void onLogoClick(View v) {
            PayLogUtil.logAction("c_pay_wallet_back", mCacheBean.orderInfo.orderID, mCacheBean.orderId, mCacheBean.businessType + "");
        }
    };

    /**
     * An empty password skips the check and goes straight to onRiskPassed. A non-empty one is
     * stored for the submit model and checked by the manager, whose success callback then
     * continues the same way.
     */
    private PasswordInputCallback passwordCallback = new PasswordInputCallback() {
        @Override
        public void onPasswordInput(String password) {
            if (TextUtils.isEmpty(password)) {
                onRiskPassed(null);
            } else {
                travelMoneyPassword = password;
                ensurePayController();
                verifyManager.verifyPassword(password, new CtripDialogHandleEvent() {
                    @Override
                    public void callBack() {
                        onRiskPassed(null);
                    }
                });
            }
        }
    };

    @Override
    public View getCustomerView(String tag) {
        // No custom dialog views are supplied.
        return null;
    }

    /**
     * Returns false so that the back press goes ahead when nothing changed, after restoring the
     * cloned tickets and the entry-time finger info. When the selection changed, it shows a
     * confirm dialog and consumes the back press: the update-confirm dialog if tickets are
     * selected, the drop-all dialog if none are.
     */
    @Override
    public boolean consumeKeyBackEvent() {
        if (ticketModelBackup == null || mCacheBean == null) {
            return false;
        }

        boolean isHasChangedTicket = !isSameTicketList(ticketModelBackup, mCacheBean.giftCardPage.getTravelTicketList());
        if (isHasChangedTicket) {
            if (walletSelected) {
                AlertUtils.showExcute(this, "", getString(R.string.pay_input_pay_password_to_confirm_update)
                        , getString(R.string.pay_btn_confirm), getString(R.string.discard_change), "DIALOG_TAG_USED_TICKET_AMOUNT_CHANGED", false, false);
            } else {
                AlertUtils.showExcute(this, "",
                        "确认不使用易游钱包的金额?"
                        , "不使用", "再想想", "DIALOG_TAG_USED_TICKET_AMOUNT_CHANGED_TO_ZERO", false, false);
            }
            return true;
        } else {
            mCacheBean.giftCardPage.setTravelTicketList(ticketModelBackup);
            if (useFingerPay) {
                FingerInfoControl.INSTANCE.setFingerPayInfo(mCacheBean.userVerifyInfo);
            } else {
                FingerInfoControl.INSTANCE.cleanFingerPayInfo(mCacheBean.userVerifyInfo);
            }
        }
        return false;
    }

    /**
     * Requires an attached activity and a cache; the response goes to accountInfoCallback, which
     * offers a retry on failure.
     */
    private void requestAccountInfo() {
        if (getActivity() == null || mCacheBean == null) {
            return;
        }

        PaySOTPRequests.getAccountInfo((CtripBaseActivity) getActivity(), accountInfoCallback, LogTraceHelper.createLogTrace(mCacheBean), mCacheBean.merchantId, mCacheBean.userVerifyInfo.getPayAccountInfoModel(),
                mCacheBean.orderInfo.payOrderCommModel);
    }

    /**
     * Branches on mCacheBean.cardType. Code 5 reloads the caller's page and closes, 16 and 41 open
     * risk or face verification, and 42 reports a face failure, all returning true. Codes 9 and 17
     * reopen the password or risk verification but return false, as any other code does.
     */
    @Override
    public boolean startPayFailProcssWithErrorCode(int cardType, String tipText) {
        switch (mCacheBean.cardType) {
            case 5:
                if (finishListener != null) {
                    finishListener.reloadPage();
                }
                dismissSelf();
                return true;
            case 9:
                if (verifyManager != null) {
                    verifyManager.showPasswordDialogDefault();
                }
                break;
            case 16:
                showRiskVerify(riskCallback);
                return true;
            case 17:
                showRiskVerify(riskCallback);
                break;
            case 41: {
                PayFaceAuthFragment faceAuthFragment = PayFaceAuthFragment.Companion.newInstance(LogTraceHelper.createLogTrace(mCacheBean), GiftCardFragment.this);
                // The real source is copied only for selectPayType 512 and only when the extended
                // info exists.
                if (mCacheBean.payInfo.selectPayType == 512 && faceAuthFragment != null && mCacheBean != null && mCacheBean.payExtendInfo != null) {
                    faceAuthFragment.setRealSource(mCacheBean.payExtendInfo.realSource);
                }
                PayFragmentUtilKt.showHalfFragment(getFragmentManager(), faceAuthFragment);
            }
            return true;
            case 42:
                faceAuthFailedOrCancel(false);
                return true;
        }
        return false;
    }

    /**
     * Keeps the face session id and resubmits the submitPaymentModel stored by onRiskPassed, as a
     * guarantee or a payment to match the order.
     */
    @Override
    public void faceAuthSuccess(@NotNull String sessionId) {
        mCacheBean.sessionId = sessionId;
        submitOrder(mCacheBean.isGuarantee ? BasicUseTypeEnum.Guarantee : BasicUseTypeEnum.Pay,
                mCacheBean.submitPaymentModel);
    }

    /**
     * The session id is cleared in both cases. Only a real failure, not a cancel, shows the
     * configured error text, and acknowledging it removes all home fragments.
     */
    @Override
    public void faceAuthFailedOrCancel(boolean isCancel) {
        mCacheBean.sessionId = "";
        if (!isCancel) {
            AlertUtils.showErrorInfo(getActivity(), mCacheBean.findItemValue("31003601-FaceVerification-Fail"), PayResourcesUtilKt.getString(R.string.pay_yes_i_konw), "", new CtripDialogHandleEvent() {
                @Override
                public void callBack() {
                    PayFragmentUtilKt.removeAllHomeFragments(getFragmentManager());
                }
            });
        }
    }

    /**
     * Holds the views of one inflated ticket row so that rows can be rebound without repeated
     * lookups.
     */
    private class TicketItemHolder {
        View view;
        SVGImageView icon;
        TextView titleLine1;
        TextView titleLine2;
        TextView rightText;
        View divider;
    }

    /**
     * The risk subtypes are rebuilt from the current tickets before the choice screen opens, so
     * that onRiskPassed applies the result to the selection in force at that time.
     */
    private void showRiskVerify(RiskSubtypeCallback callback) {
        riskSubtypeList = RiskSubtypeInfoFactory.createForTravelTickets(mCacheBean.giftCardPage.getTravelTicketList());
        PayFragmentUtilKt.showPayChoiceFragment(getFragmentManager(), mCacheBean, callback, false);
    }

    /**
     * The risk result is copied into the cache (nothing is copied when riskInfo is null) and
     * stillNeedToPay is written back. Submission happens only when tickets exist and cover
     * everything; retryCount is reset to 1 and the built model is kept in the cache for face-auth
     * resubmits.
     */
    private void onRiskPassed(RiskSubtypeInfo riskInfo) {
        applyRiskInfo(mCacheBean, riskSubtypeList, riskInfo);
        mCacheBean.giftCardPage.getStillNeedToPay().priceValue = stillNeedToPay;
        if (ticketTotalAmount > 0 && mCacheBean.giftCardPage.getStillNeedToPay().priceValue == 0) {
            mCacheBean.retryCount = 1;
            mCacheBean.submitPaymentModel = getOrderSubmitPaymentModel(orderAmount, usedTravelMoney);
            if (mCacheBean.isGuarantee) {
                submitOrder(BasicUseTypeEnum.Guarantee, mCacheBean.submitPaymentModel);
            } else {
                submitOrder(BasicUseTypeEnum.Pay, mCacheBean.submitPaymentModel);
            }
        }
    }

    /**
     * Hands a partial or zero-balance selection back to the caller: it writes the amount still
     * owed, the payable total, the total selected usage and the wallet share (cast to int) into
     * the cache, reports success and closes.
     */
    private void finishWithResult() {
        mCacheBean.giftCardPage.getStillNeedToPay().priceValue = stillNeedToPay;
        mCacheBean.orderInfo.mainOrderAmount.priceValue = orderAmount;
        //区分开使用金额和内部金额
        mCacheBean.giftCardPage.setTravelMoneyOfUsedWithoutServiceFee(usedTravelMoney);
        mCacheBean.giftCardPage.setWalletMoneyOfUsedWithoutServiceFee(
                (int) TravelTicketUtil.instance.getSelectedUsePrice());
        if (finishListener != null) {
            finishListener.onFinishClick(true);
        }
        dismissSelf();
    }

    /**
     * Does nothing without a risk result or subtypes. Otherwise it creates the risk map if needed
     * and copies the pass flag and the entered code into every subtype, keyed by risk_PayType, so
     * subtypes sharing a type overwrite each other.
     */
    private void applyRiskInfo(PaymentState cacheBean, List<RiskSubtypeInfo> riskSubtypeList, RiskSubtypeInfo riskInfo) {
        if (riskSubtypeList == null || riskSubtypeList.size() <= 0 ||
                cacheBean == null || riskInfo == null) {
            return;
        }

        if (cacheBean.riskControlInfo == null) {
            cacheBean.riskControlInfo = new RiskControlInfo();
        }
        if (cacheBean.riskControlInfo.riskTypeInfoMap == null) {
            cacheBean.riskControlInfo.riskTypeInfoMap = new HashMap<>();
        }

        for (RiskSubtypeInfo item : riskSubtypeList) {
            item.riskCtrlPassed = riskInfo.riskCtrlPassed;
            item.verifyCodeFromInput = riskInfo.verifyCodeFromInput;
            cacheBean.riskControlInfo.riskTypeInfoMap.put(item.risk_PayType, item);
        }
    }

    /**
     * Shown only while a non-special ticket is selected. The prompt text is followed by a line
     * break and the finish hint when the tickets cover everything, so with an empty prompt the
     * text starts with the break. It is parsed as HTML so that "<br>" becomes a line break.
     */
    private void updateTipText(TextView tipTextView) {
        if (TravelTicketUtil.instance.hasNonSpecialSelected(mCacheBean)) {
            StringBuilder text = new StringBuilder();
            String promotionText = mCacheBean.getPromptText(10);
            if (!StringUtil.emptyOrNull(promotionText)) {
                text.append(promotionText);
            }
            if (ticketTotalAmount > 0 && stillNeedToPay == 0) {
                text.append("<br>");
                text.append(PayResourcesUtilKt.getString(R.string.pay_click_pay_button_to_finish_order));
            }
            tipTextView.setText(Html.fromHtml(text.toString()));
            tipTextView.setVisibility(View.VISIBLE);
        } else {
            tipTextView.setVisibility(View.GONE);
        }
    }

    /**
     * With finger pay enabled, no progress view is shown and the sender shows its own loading.
     * Otherwise the manager shows progress, and the sender gets its own loading only when no
     * half-screen fragment is open; e.g. with the password half screen open, loadingStyle is 0 and
     * null and "" are passed.
     */
    private void submitOrder(BasicUseTypeEnum useType, OrderSubmitPaymentModel submitModel) {
        ensurePayController();
        boolean useFingerWithoutDialog = verifyManager != null && verifyManager.isFingerPayEnabled();
        if (!useFingerWithoutDialog) {
            if (verifyManager != null) {
                verifyManager.showProgress2();
            }
        }
        int loadingStyle = useFingerWithoutDialog || !PayHalfScreenFragmentKt.isHalfScreenShowing(getFragmentManager()) ? 1 : 0;
        PaymentRequestSender.sendVerifyPaymentInfo(getContext(), mCacheBean, useType, submitModel,
                mCacheBean.pageIndex, submitCallback, loadingStyle != 0 ? getFragmentManager() : null, loadingStyle != 0 ? PayResourcesUtilKt.getString(R.string.pay_ing) + PayResourcesUtilKt.getString(R.string.pay_foundation_suspension_points) : "");
    }

    /**
     * Builds the submit model from a clone of the order info with the amount overridden. The
     * wallet share is the selected use price and the travel share is the rest, e.g. used 500 with
     * wallet 200 gives travel 300 and wallet 200, both flags true. Bit 1 follows risk checking,
     * bit 4 is always set, and 0x10 needs finger pay plus some ticket or wallet money.
     */
    public OrderSubmitPaymentModel getOrderSubmitPaymentModel(long orderAmount, long usedTravelMoney) {
        OrderSubmitPaymentModel paymentModel = new OrderSubmitPaymentModel();

        paymentModel.orderInfoModel = mCacheBean.orderInfo.clone();
        paymentModel.businessTypeEnum = mCacheBean.businessType;
        if (paymentModel.orderInfoModel != null && paymentModel.orderInfoModel.mainOrderAmount != null) {
            paymentModel.orderInfoModel.mainOrderAmount.priceValue = orderAmount;
        }
        int sumPrice = (int) TravelTicketUtil.instance.getSelectedUsePrice();
        if (usedTravelMoney - sumPrice > 0) {
            paymentModel.isUseTravelMoney = true;
        }
        if (sumPrice > 0) {
            paymentModel.isUseWallet = true;
        }
        paymentModel.isUseCreditCard = false;
        paymentModel.isUseThirdPay = false;

        paymentModel.travelMoneyOfUsed.priceValue = usedTravelMoney - sumPrice;
        paymentModel.walletMoneyOfUsed.priceValue = sumPrice;

        paymentModel.travelMoneyOfPassword = travelMoneyPassword;
        if (noDeliveryRequired) {
            noDeliveryRequired = false;
            paymentModel.isNotNeedDelivery = true;
        }

        paymentModel.travelMoneyOfPaymentWayID = mCacheBean.errorMessage;

        if (mCacheBean.isRiskChecked) {
            paymentModel.opAdapterBitMap = paymentModel.opAdapterBitMap | 1;
        }
        paymentModel.opAdapterBitMap = paymentModel.opAdapterBitMap | 4;
        if (mCacheBean.userVerifyInfo.getGiftCardUserVerifyModel().isUseFingerPay() && (paymentModel.isUseWallet || paymentModel.isUseTravelMoney)) {
            paymentModel.opAdapterBitMap = paymentModel.opAdapterBitMap | 0x10;
        }
        return paymentModel;
    }

    /**
     * The check icon is set first because updateTicketItem may then force it unchecked for rows
     * that cannot be used.
     */
    private void bindTicketItem(TicketItemHolder holder, TravelTicketPaymentModel model) {
        setCheckIcon(holder.icon, model.mIsSelected);
        updateTicketItem(holder, model);
    }

    /**
     * Picks one of three row states: available (right text shows the used amount, second line
     * shows the balance), service error (error text, second line hidden), or unavailable
     * (unavailable text plus balance). Rows that are unavailable or unselectable get dimmed styles
     * and an unchecked icon, and only selectable rows stay enabled.
     */
    private void updateTicketItem(TicketItemHolder holder, TravelTicketPaymentModel model) {
        if (holder == null || getActivity() == null) {
            return;
        }
        View view = holder.view;
        ViewGroup viewGroup = (ViewGroup) view;
        String title = ticketDisplayName(model);
        String describe = "";
        String available = "";
        if (model.mIsAvailable) {
            String money = PayResourcesUtilKt.getString(R.string.pay_rmb) + "0.00";
            String usePaymentPrice = PayAmountUtilsKt.toDecimalStringWithRMB(model.getUsePaymentPrice().priceValue);
            // Zero usage is detected by comparing formatted strings: when the amount formats the
            // same as the currency symbol plus "0.00", a fixed label is shown instead of the
            // gift-card amount format.
            describe = usePaymentPrice.equals(money) ? "未使用" : PayAmountUtilsKt.toDecimalStringWithRMBInGiftCrad(model.getUsePaymentPrice().priceValue);
            available = getString(R.string.trip_all_balance) + PayAmountUtilsKt.toDecimalStringWithRMB(model.mOriginAmount.priceValue);
        } else if (model.mIsServiceError) {
            describe = getString(R.string.pay_wallet_service_error);
            available = "";
        } else {
            describe = getString(R.string.pay_this_order_unavailable);
            available = getString(R.string.trip_all_balance) + PayAmountUtilsKt.toDecimalStringWithRMB(model.mOriginAmount.priceValue);
        }
        if (model.mIsAvailable && model.mIsSelectable) {
            holder.titleLine1.setTextAppearance(getContext(), ctrip.android.pay.fastpay.R.style.pay_text_16_333333);
            holder.titleLine2.setTextAppearance(getContext(), ctrip.android.pay.fastpay.R.style.pay_text_12_999999);
            if (!model.mIsSelected) {
                holder.rightText.setTextAppearance(getContext(), ctrip.android.pay.foundation.R.style.pay_text_14_666666);
            } else {
                holder.rightText.setTextAppearance(getContext(), ctrip.android.pay.fastpay.R.style.pay_text_14_333333);
            }
        } else {
            holder.titleLine1.setTextAppearance(getContext(), ctrip.android.pay.fastpay.R.style.pay_text_16_333333_80);
            holder.titleLine2.setTextAppearance(getContext(), ctrip.android.pay.fastpay.R.style.pay_text_12_999999_80);
            holder.rightText.setTextAppearance(getContext(), ctrip.android.pay.fastpay.R.style.pay_text_14_474747_80);
            setCheckIcon(holder.icon, false);
        }

        holder.titleLine1.setText(title);
        if (!TextUtils.isEmpty(available)) {
            holder.titleLine2.setVisibility(View.VISIBLE);
            holder.titleLine2.setText(available);
        } else {
            holder.titleLine2.setVisibility(View.GONE);
        }
        holder.rightText.setText(describe);
        viewGroup.setEnabled(model.mIsSelectable);
    }

    /**
     * Only X and Y tickets get the gift-card prefix before their name; all other types show the
     * plain name.
     */
    private String ticketDisplayName(TravelTicketPaymentModel model) {
        String name = "";
        switch (model.mTicketType) {
            case X:
            case Y:
                name = getString(R.string.pay_gift_card_front) + model.getName();
                break;
            default:
                name = model.getName();
        }
        return name;
    }

    /**
     * Set by passwordCallback and read when the submit model is built and after payment succeeds;
     * it stays null when no password was entered.
     */
    private String travelMoneyPassword;

    /**
     * onFinishClick(true) follows finishWithResult and false follows dropping all tickets;
     * paymentSuccess follows a submission made here; reloadPage is used for cardType 5.
     */
    public interface OnFinishClickListener {
        void onFinishClick(boolean success);
        void paymentSuccess();
        void reloadPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume once a manager exists, with the merchant and order data, so the
        // verify-then-pay flow flagged before opening the password-setting page can continue after
        // the user returns.
        if (verifyManager != null) {
            verifyManager.payAfterVerify(mCacheBean.merchantId, true, mCacheBean.orderInfo.payOrderCommModel);
        }
    }
}
