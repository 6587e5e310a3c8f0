/*
 * Shows the order title and amount and a list of pay ways built from the cached order data, with
 * saved cards first and third-party ways after them. It records the user's choice in mCacheBean
 * and submits it. continuePay sends a card choice through the bind-id, SMS and card-info flows,
 * and each of those comes back through verifyAndSubmit; the password check then calls submitPay.
 * The submit answer starts either a third-party pay controller or the after-pay steps, and
 * failures go to the activity's pay worker. payTypeEnabled gates taps on list items and
 * payOptionEnabled gates submit.
 */
package ctrip.android.pay.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.pay.bankcard.callback.CardSelectionListener;
import ctrip.android.pay.bankcard.callback.PayActionListener;
import ctrip.android.pay.bankcard.presenter.BindIdCardPresenter;
import ctrip.android.pay.bankcard.presenter.CardSecondRoutePresenter;
import ctrip.android.pay.bankcard.presenter.CreditCardSubmitPresenter;
import ctrip.android.pay.business.risk.verify.sms.RichVerifyCallback;
import ctrip.android.pay.discount.UsedCardPresenter;
import ctrip.android.pay.view.PayOrderAdditionalInfoViews;
import ctrip.android.pay.view.utils.VerifyFragmentUtils;
import ctrip.foundation.util.StringUtil;
import ctrip.android.pay.business.callback.ResultCallback3;
import ctrip.android.pay.discount.DiscountDialog;
import ctrip.android.pay.flow.PayFlowStarter;
import ctrip.base.component.dialog.CtripDialogHandleEvent;
import ctrip.android.pay.discount.PayTypeCardPresenter;
import ctrip.android.pay.discount.VerifyController;
import ctrip.android.pay.business.viewmodel.PayInfoModel;
import ctrip.android.pay.business.viewmodel.PaymentType;
import ctrip.android.pay.foundation.server.enumModel.BasicUseTypeEnum;
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel;
import ctrip.android.pay.foundation.server.service.PaymentSubmitSearchResponse;
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback;
import ctrip.android.pay.foundation.util.PayAmountUtilsKt;
import ctrip.android.pay.foundation.util.PayLogUtil;
import ctrip.android.pay.foundation.util.PayResourcesUtilKt;
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel;
import ctrip.android.pay.foundation.viewmodel.PayCardOperateEnum;
import ctrip.android.pay.light.R;
import ctrip.android.pay.sender.callback.PaymentRequestSender;
import ctrip.android.pay.view.PayUtil;
import ctrip.android.pay.view.component.PayFailHandler;
import ctrip.android.pay.view.sdk.base.CtripPayBaseActivity;
import ctrip.android.pay.view.sdk.base.PayThirdPartyWorker;
import ctrip.android.pay.view.BankSelectListener;
import ctrip.android.pay.view.thirdparty.BasePayController;
import ctrip.android.pay.view.utils.PayTypeUtil;
import ctrip.android.pay.view.viewmodel.thirdpay.ThirdPayViewModel;
import ctrip.business.comm.SOTPClient;

/**
 * The cashier page: lists the pay types of the order (the user's cards, then the third-party pay
 * ways), lets the user choose one, and submits the payment. The submit result goes to the pay
 * worker of the activity's transaction, which reports it to the caller.
 */
public class PayTypeFragment extends PayBaseFragment implements PayFailHandler {

    public static final String TAG = "PayTypeFragment";

    private LinearLayout payTypeListView;
    private TextView submitButton;
    private final List<View> payTypeViews = new ArrayList<>();
    /**
     * Gates only taps on list items; a direct call to selectPayType is not blocked.
     */
    private boolean payTypeEnabled = true;
    /**
     * Gates continuePay and the submit button; startPayFailProcssWithErrorCode and onNewIntent
     * turn it back on.
     */
    private boolean payOptionEnabled = true;
    /**
     * Set by the result handler and the card verify flow: true when the chosen card's info must be
     * completed again before the next submit.
     */
    private boolean cardInfo2Update = false;
    private PayCardOperateEnum cardOperateEnum;
    private PayTypeCardPresenter payTypeCardPresenter;
    /**
     * Replaced on every verifyAndSubmit, so getPasswordPresenter returns the controller of the
     * latest check.
     */
    private VerifyController passwordPresenter;
    /**
     * Null until a saved card needs its CVV, expiry or phone; every such submit makes a new one.
     */
    private CreditCardSubmitPresenter ordianryPayCardHalfPresenter;
    private BindIdCardPresenter bindIdCardPresenter;

    @Override
    public String getTagName() {
        return TAG;
    }

    /**
     * Sets up the card presenter; called before the fragment is shown when it replaces the page.
     */
    public void registerPresenter() {
        // The guard means that a call before onCreate, when the fragment replaces the page,
        // followed by the call in onCreate still makes only one presenter.
        if (payTypeCardPresenter == null) {
            payTypeCardPresenter = new PayTypeCardPresenter();
            payTypeCardPresenter.attachView(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerPresenter();
        if (mCacheBean != null) {
            // The presenter gets a new ArrayList, so adding or removing entries there does not
            // change mCacheBean.creditCardItems, though both lists hold the same card objects; a
            // null list is passed on as null.
            payTypeCardPresenter.setCardList(mCacheBean.creditCardItems == null ? null : new ArrayList<CreditCardViewItemModel>(mCacheBean.creditCardItems));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.pay_type_fragment, container, false);
        TextView titleView = root.findViewById(R.id.pay_type_order_title);
        TextView amountView = root.findViewById(R.id.pay_type_order_amount);
        payTypeListView = root.findViewById(R.id.pay_type_list);
        submitButton = root.findViewById(R.id.pay_type_submit);
        // Without cached data the list stays empty, yet the button is still wired; continuePay
        // then returns at once on the null mCacheBean.
        if (mCacheBean != null) {
            // orderInfo and mainOrderAmount are read without checks, so a non-null mCacheBean must
            // carry both.
            titleView.setText(mCacheBean.orderInfo.orderDesc);
            amountView.setText(PayAmountUtilsKt.toDecimalString(mCacheBean.orderInfo.mainOrderAmount.priceValue));
            if (mCacheBean.additionalInfo != null) {
                PayOrderAdditionalInfoViews.fillAdditionalInfo(getContext(), mCacheBean.additionalInfo, false,
                        (LinearLayout) root.findViewById(R.id.pay_type_order_additional_info));
            }
            bindPayTypes(inflater);
        }
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                continuePay();
            }
        });
        return root;
    }

    private void bindPayTypes(LayoutInflater inflater) {
        // Clearing both first makes a rebuild replace the items instead of adding duplicates;
        // payTypeViews must match the list so that selection marking reaches every item.
        payTypeListView.removeAllViews();
        payTypeViews.clear();
        if (mCacheBean.creditCardItems != null) {
            for (final CreditCardViewItemModel card : mCacheBean.creditCardItems) {
                // The label joins the card type name and last4Code with one space; e.g. "Debit"
                // and "1234" give "Debit 1234".
                addPayTypeView(inflater, card.cardTypeName + " " + card.last4Code, card);
            }
        }
        if (mCacheBean.thirdPayList != null) {
            for (final ThirdPayViewModel thirdPay : mCacheBean.thirdPayList) {
                addPayTypeView(inflater, thirdPay.name, thirdPay);
            }
        }
    }

    private void addPayTypeView(LayoutInflater inflater, String text, final Object payType) {
        final TextView itemView = (TextView) inflater.inflate(R.layout.pay_type_item, payTypeListView, false);
        itemView.setText(text);
        // The model object itself is the tag, and selectPayType later marks the item whose tag is
        // this same instance, not merely an equal one.
        itemView.setTag(payType);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A disabled list ignores taps but keeps its current marking.
                if (payTypeEnabled) {
                    selectPayType(payType);
                }
            }
        });
        payTypeListView.addView(itemView);
        payTypeViews.add(itemView);
    }

    /**
     * A card sets pay type 2 and becomes the selected card of the card page; a third-party pay way
     * sets pay type 4 and its view model.
     */
    public void selectPayType(Object payType) {
        if (payType instanceof CreditCardViewItemModel) {
            CreditCardViewItemModel card = (CreditCardViewItemModel) payType;
            // payTypeFlags is what continuePay tests; clearing thirdPayViewModel keeps
            // submitCallback from starting a third-party app for a card payment.
            mCacheBean.payTypeFlags = 2;
            mCacheBean.selectPayType = 2;
            mCacheBean.thirdPayViewModel = null;
            mCacheBean.creditCardPage.selectCreditCard = card;
            // Needs payTypeCardPresenter, so registerPresenter or onCreate must have run first.
            payTypeCardPresenter.setSelectedCard(card);
        } else if (payType instanceof ThirdPayViewModel) {
            ThirdPayViewModel thirdPay = (ThirdPayViewModel) payType;
            // Bit 4 is the third-party bit of the submit bitmap (PayUtil.getPayTypeBitmap).
            mCacheBean.payTypeFlags = 4;
            // The selected pay type bitmap that the after-pay steps read (PayFlowStarter).
            mCacheBean.selectPayType = thirdPay.payType;
            mCacheBean.thirdPayViewModel = thirdPay;
        }
        // This is a reference comparison: only the item that holds this exact model is marked, and
        // an object that is not in the list unmarks every item.
        for (View view : payTypeViews) {
            view.setSelected(view.getTag() == payType);
        }
    }

    /**
     * Chooses the pay type with the given bit again (e.g. WeChat help pay once its request was
     * sent); no item of the list stays marked.
     */
    public void reloadSelectInfoBar(int payType, String brandId) {
        if (mCacheBean == null) {
            return;
        }
        // Only payTypeFlags and the third-party model change; mCacheBean.selectPayType and the
        // chosen card stay as they were.
        mCacheBean.payTypeFlags = payType;
        mCacheBean.thirdPayViewModel = null;
        initDefaultPayInfoLayout();
    }

    /**
     * The balance is not enough: the stage (take-spend) pay way is chosen.
     */
    public void reloadStage() {
        reloadSelectInfoBar(PaymentType.TAKE_SPEND, null);
    }

    /**
     * Each call returns a new listener that passes the card, the new-card flag and the discount on
     * to onBankSelected.
     */
    public BankSelectListener getBankSelectListener() {
        return new BankSelectListener() {
            @Override
            public void onBankSelected(CreditCardViewItemModel card, boolean isNewCard, PDiscountInformationModel discount, boolean isFromCardBin) {
                PayTypeFragment.this.onBankSelected(card, isNewCard, discount);
            }
        };
    }

    /**
     * The pay way views of the selector carry their pay type bit as tag.
     */
    public View.OnClickListener getPayTypeSelectListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A view with no tag, or a tag that is not an Integer, is ignored; otherwise the
                // tag's value becomes payTypeFlags through reloadSelectInfoBar.
                if (v.getTag() instanceof Integer) {
                    reloadSelectInfoBar((Integer) v.getTag(), null);
                }
            }
        };
    }

    /**
     * A card chosen by the card presenter (the first card within its pay limit) or by a card
     * page: it becomes the selected pay type, with the discount it came with.
     */
    public void onBankSelected(CreditCardViewItemModel card, boolean isNewCard, PDiscountInformationModel discount) {
        // A null card leaves the current choice untouched.
        if (card == null || mCacheBean == null) {
            return;
        }
        selectPayType(card);
        // A null discount keeps whatever discount the submit model already holds.
        if (discount != null) {
            updateCouponViews(discount);
        }
    }

    /**
     * The pay info the presenter settled on; an empty one (no card within the limit) clears the
     * choice.
     */
    public void updateSelectPayData(PayInfoModel payInfo) {
        if (mCacheBean == null || payInfo == null) {
            return;
        }
        mCacheBean.payInfo = payInfo;
        // Unlike selectPayType, this sets payTypeFlags but not mCacheBean.selectPayType, and it
        // marks no list item.
        mCacheBean.payTypeFlags = payInfo.selectPayType;
        // Any type other than PaymentType.NULL keeps the card and the third-party model that were
        // chosen before.
        if (payInfo.selectPayType == PaymentType.NULL) {
            mCacheBean.thirdPayViewModel = null;
            mCacheBean.creditCardPage.selectCreditCard = null;
        }
    }

    /**
     * Shows the list with no pay type chosen.
     */
    public void initDefaultPayInfoLayout() {
        // Only the marking is cleared; mCacheBean keeps its pay type, so continuePay can still
        // submit it.
        for (View view : payTypeViews) {
            view.setSelected(false);
        }
    }

    /**
     * Builds the submit model from the chosen pay type and sends it. Without a chosen pay type the
     * user is asked to choose one.
     */
    public void continuePay() {
        // Nothing happens while payOptionEnabled is false or there is no cached data, not even a
        // hint.
        if (!payOptionEnabled || mCacheBean == null) {
            return;
        }
        // A zero bitmap has no pay type bit set, so the user only gets the hint to choose one.
        if (mCacheBean.payTypeFlags == 0) {
            CommonUtil.showToast(PayResourcesUtilKt.getString(R.string.pay_type_choose_hint));
            return;
        }
        // A bitmap with the credit bit first gets the chance to open a card flow; when none is
        // needed, the card goes on to the password check like any other pay way.
        if (PaymentType.containPayType(mCacheBean.payTypeFlags, PaymentType.CREDIT) && startCardParts()) {
            return;
        }
        verifyAndSubmit();
    }

    /**
     * The chosen saved card is used as the card route has it (check, or update of its phone). A
     * card that needs its bind id asks for it first; a card that lacks only its SMS code opens the
     * SMS page; a card that lacks its CVV, expiry or phone opens the card half screen. True when
     * one of them took over: the pay goes on from there.
     */
    private boolean startCardParts() {
        // A credit bit without a selected card skips every card flow and goes straight to the
        // password check.
        CreditCardViewItemModel card = mCacheBean.creditCardPage.selectCreditCard;
        if (card == null) {
            return false;
        }
        // The card route (PaymentRequestSender.sendUsedCardSecondRequest, e.g. after the wallet bound
        // the card's bind id) replaces the card's entry in the used-card list: that entry is paid with.
        int listed = mCacheBean.creditCardItems == null ? -1 : mCacheBean.creditCardItems.indexOf(card);
        // indexOf matches by equals, so it can find an equal but distinct entry; that entry is
        // then used and selected, which also updates the list marking and the card presenter.
        if (listed >= 0 && mCacheBean.creditCardItems.get(listed) != card) {
            card = mCacheBean.creditCardItems.get(listed);
            selectPayType(card);
        }
        // Only a card that has no operate enum yet is run through the card route presenter, which
        // is built from the route model of mCacheBean.
        if (card.operateEnum == null) {
            new CardSecondRoutePresenter(UsedCardPresenter.toRouteModel(mCacheBean), card).setViewModel(card);
        }
        // The card page carries the same operate enum as the card, since the SMS page below is
        // given creditCardPage rather than the card.
        mCacheBean.creditCardPage.operateEnum = card.operateEnum;
        if (bindIdCardPresenter == null) {
            // Made on the first card submit and reused after that; cardSelectionListener lets the
            // bind-id flow hand back a different card.
            bindIdCardPresenter = new BindIdCardPresenter(this, null, cardSelectionListener);
        }
        // The second argument is true when the card's bindID is null or empty; a true result means
        // the bind-id flow has taken over and the submit waits.
        if (bindIdCardPresenter.checkAndShowBindDialog(mCacheBean, StringUtil.emptyOrNull(card.bindID), card)) {
            return true;
        }
        // Order matters: the bind-id check runs before the SMS and card-info checks, so a card
        // that lacks its bind id never reaches them on this submit.
        if (VerifyFragmentUtils.hasCardInputError(card.operateEnum, card)) {
            VerifyFragmentUtils.showPaymentVerifyFragment(mCacheBean, mCacheBean.creditCardPage, smsCallback, getFragmentManager());
            return true;
        }
        // Any one of CVV, expiry or phone being needed opens the half screen; its pay button comes
        // back through payActionListener.
        if (PayUtil.needsCvv(card, card.operateEnum) || PayUtil.needsExpireDate(card, card.operateEnum)
                || PayUtil.needsPhoneNo(card, card.operateEnum)) {
            // A new presenter on every call, so getOrdianryPayCardHalfPresenter returns the one
            // for the latest half screen.
            ordianryPayCardHalfPresenter = new CreditCardSubmitPresenter(getActivity(), this, mCacheBean,
                    payActionListener, null, null, cardSelectionListener, null);
            ordianryPayCardHalfPresenter.go2PayCardHalfFragment(0, "", null, null, false, null);
            return true;
        }
        return false;
    }

    /** Asks for the password when the pay needs it (VerifyController), then submits. */
    private void verifyAndSubmit() {
        // Every call makes a new controller; submitPay runs only when that controller fires its
        // callback.
        passwordPresenter = new VerifyController(mCacheBean, new CtripDialogHandleEvent() {
            @Override
            public void callBack() {
                submitPay();
            }
        });
        passwordPresenter.startVerify(this);
    }

    /** The card half screen's pay button, once the typed card info passed its checks. */
    private final PayActionListener payActionListener = new PayActionListener() {
        @Override
        public void pay() {
            verifyAndSubmit();
        }

        @Override
        public void calculateUsedPointAmount() {
        }
    };

    /** The SMS page: once the typed code is taken (card verifying), the pay goes on with it. */
    private final RichVerifyCallback smsCallback = new RichVerifyCallback() {
        @Override
        public boolean onVerifyResult(@Nullable Object value) {
            // The value is not examined; the pay goes on only through onVerifying.
            return false;
        }

        @Override
        public void onVerifying(boolean isVerifying) {
            // Only the start of verifying (true) leads to a submit, and false is ignored; each
            // true runs a fresh password check and submit.
            if (isVerifying) {
                verifyAndSubmit();
            }
        }
    };

    /** A card the bind-id or card flows hand back becomes the chosen card. */
    private final CardSelectionListener cardSelectionListener = new CardSelectionListener() {
        @Override
        public void selectCard(@Nullable CreditCardViewItemModel creditCardModel) {
            if (creditCardModel != null) {
                selectPayType(creditCardModel);
            }
        }

        /** The page asks for the bind id before it opens the card half screen, which need not ask again. */
        @Override
        public boolean isCardValid() {
            return false;
        }
    };

    private void submitPay() {
        // The model is rebuilt from mCacheBean on every attempt and stored there, because the
        // failure handlers and the discount methods read mCacheBean.submitPaymentModel.
        mCacheBean.submitPaymentModel = PayUtil.buildSubmitPaymentModel(mCacheBean);
        // mCacheBean.isGuarantee selects the Guarantee use type; every other order is sent as Pay.
        PaymentRequestSender.sendVerifyPaymentInfo(getContext(), mCacheBean,
                mCacheBean.isGuarantee ? BasicUseTypeEnum.Guarantee : BasicUseTypeEnum.Pay,
                mCacheBean.submitPaymentModel, mCacheBean.pageTypeBusiness, submitCallback, getFragmentManager(),
                PayResourcesUtilKt.getString(R.string.pay_ing));
    }

    private final PaySOTPCallback<PaymentSubmitSearchResponse> submitCallback = new PaySOTPCallback<PaymentSubmitSearchResponse>() {
        @Override
        public void onSucceed(@NotNull PaymentSubmitSearchResponse response) {
            // A third-party pay way: its app pays with the package of the answer, then the
            // after-pay steps run (result 12: the server took the order as paid, no app).
            if (response.result == 0 && response.thirdPartyInfoModel != null && mCacheBean.thirdPayViewModel != null && mCacheBean.thirdPayRequest != null) {
                // A null controller falls through to the after-pay steps.
                BasePayController controller = PayTypeUtil.createPayFragment(thirdPayCallback, mCacheBean, getActivity(), false);
                if (controller != null) {
                    controller.start();
                    return;
                }
            }
            startAfterPaySteps();
        }

        @Override
        public void onFailed(@Nullable SOTPClient.SOTPError error) {
            // The request builder keeps the submit's result code in errorCode.
            int errorCode = mCacheBean.errorCode;
            // A null error gives an empty message.
            String errorMessage = error == null ? "" : error.errorInfo;
            PayThirdPartyWorker worker = getPayWorker();
            // Without a pay worker (the activity is not a CtripPayBaseActivity, or it has no
            // transaction) the message is only shown as a toast.
            if (worker != null) {
                worker.handlePayFailure(errorCode, errorMessage, PayTypeFragment.this,
                        mCacheBean.orderInfo.orderID, mCacheBean.submitPaymentModel, 0);
            } else {
                CommonUtil.showToast(errorMessage);
            }
        }
    };

    /** The pay app's answer: 0 paid, 2 or 3 cancelled, others failed. */
    private final ResultCallback3 thirdPayCallback = new ResultCallback3() {
        @Override
        public void onResult(@Nullable Integer code, @Nullable String message) {
            // Code 0, and only 0, starts the after-pay steps; a null code counts as a failure.
            if (code != null && code == 0) {
                startAfterPaySteps();
                return;
            }
            PayThirdPartyWorker worker = getPayWorker();
            if (worker != null) {
                // The worker gets 2 for codes 2 and 3 and 1 for every other code, null included;
                // e.g. code 5 dispatches 1.
                worker.dispatchResult(code != null && (code == 2 || code == 3) ? 2 : 1);
            }
        }
    };

    /**
     * The steps after a paid submit (save card, pay choice, fingerprint, real-name check), then
     * the pay worker reports the result (PayFlowStarter).
     */
    private void startAfterPaySteps() {
        // Nothing runs unless the host is a CtripPayBaseActivity, so a fragment with no activity
        // (getActivity null) skips the steps.
        if (getActivity() instanceof CtripPayBaseActivity) {
            new PayFlowStarter((CtripPayBaseActivity) getActivity(), mCacheBean).startPay();
        }
    }

    /**
     * Null when there is no activity, when the activity is of another type, or when it holds no
     * transaction; every caller checks for null.
     */
    private PayThirdPartyWorker getPayWorker() {
        if (getActivity() instanceof CtripPayBaseActivity) {
            CtripPayBaseActivity activity = (CtripPayBaseActivity) getActivity();
            if (activity.getPayTransaction() != null) {
                return activity.getPayTransaction().getThirdPayWorker();
            }
        }
        return null;
    }

    /**
     * A submit failure that no dialog or result handler took: the caller is told through the pay
     * worker, and the page stays open for another try.
     */
    @Override
    public boolean startPayFailProcssWithErrorCode(int errorCode, String errorMessage) {
        // Logged as "code:message"; e.g. 501 and "Timeout" give "501:Timeout".
        PayLogUtil.payLogDevTrace("o_pay_submit_failed", errorCode + ":" + errorMessage);
        // Submit is turned back on before the worker decides, so a retry is possible whatever it
        // returns.
        setPayOptionEnabled(true);
        PayThirdPartyWorker worker = getPayWorker();
        // Returns false when there is no pay worker; otherwise it passes on the worker's answer.
        return worker != null && worker.handleCreditCardFailed(errorCode, errorMessage, mCacheBean.submitPaymentModel, 1);
    }

    /**
     * The activity got a new intent (back from a third-party pay app): the page is shown again
     * with the pay types enabled.
     */
    public void onNewIntent() {
        setPayTypeEnabled(true);
        setPayOptionEnabled(true);
    }

    public void setPayTypeEnabled(boolean enabled) {
        payTypeEnabled = enabled;
    }

    public void setPayOptionEnabled(boolean enabled) {
        payOptionEnabled = enabled;
        // Before onCreateView the button is null and only the flag changes.
        if (submitButton != null) {
            submitButton.setEnabled(enabled);
        }
    }

    public boolean getCardInfo2Update() {
        return cardInfo2Update;
    }

    public void setCardInfo2Update(boolean cardInfo2Update) {
        this.cardInfo2Update = cardInfo2Update;
    }

    /**
     * The chosen card must be bound again (second route, version B).
     */
    public void secondRouteUpdateOperateEnumInVersionB(PayCardOperateEnum operateEnum) {
        // The same enum goes to this field and to mCacheBean.cardOperateEnum;
        // mCacheBean.creditCardPage.operateEnum stays as it was.
        cardOperateEnum = operateEnum;
        mCacheBean.cardOperateEnum = operateEnum;
    }

    /**
     * An expired card is taken off the list and the choice is cleared.
     */
    public void handleExpiredView(CreditCardViewItemModel card) {
        if (card != null && payTypeCardPresenter != null) {
            // Order matters: the presenter's selection is set to this card before
            // removeSelectedCard runs.
            payTypeCardPresenter.setSelectedCard(card);
            payTypeCardPresenter.removeSelectedCard();
        }
    }

    public void removeDiscountItem() {
        // Expects mCacheBean.submitPaymentModel to exist, which it does once submitPay has built
        // one.
        mCacheBean.submitPaymentModel.discount = null;
    }

    public void updateCouponViews(PDiscountInformationModel discount) {
        // With no submit model yet the discount is not stored; in addition, each submitPay
        // replaces the model with a fresh build from mCacheBean.
        if (mCacheBean.submitPaymentModel != null) {
            mCacheBean.submitPaymentModel.discount = discount;
        }
    }

    /**
     * Shows the discount alert of a failed submit with the given discounts.
     */
    public void showDiscountAlert(String orderToken, ArrayList<PDiscountInformationModel> discounts, DiscountDialog.Callback2 callback, int type, int code, CtripDialogHandleEvent event, boolean selectCreditCard) {
        // Every call builds a new dialog, attaches it to this fragment and shows it at once.
        DiscountDialog dialog = new DiscountDialog();
        dialog.attachView(this);
        dialog.setDiscountList(discounts);
        dialog.setCallback(callback);
        dialog.setDialogEvent(event);
        dialog.setType(type);
        dialog.showDiscountDialog();
    }

    public VerifyController getPasswordPresenter() {
        return passwordPresenter;
    }

    public CreditCardSubmitPresenter getOrdianryPayCardHalfPresenter() {
        return ordianryPayCardHalfPresenter;
    }

    /**
     * Static and package-visible, so other classes in this package can log a click with this
     * order's id, request id and business type; mCacheBean and its orderInfo must be set.
     */
    static void logUserClick(PayTypeFragment fragment, String code) {
        PayLogUtil.logAction(code, fragment.mCacheBean.orderInfo.orderID, fragment.mCacheBean.getRequestID(), String.valueOf(fragment.mCacheBean.businessType));
    }
}
