/*
 * Drives the full-screen flow that fills in a bound bank card's missing details before fast pay.
 * createCardView must run first: it builds the BankCardModel from the order's selected card and
 * the BindBankCardView that collects input. When the view submits, a risk check runs and its
 * result is stored on the shared order model. The collected page data is then sent through
 * BankCardRequest, whose config passes pay outcomes to the listener and retries by resending.
 */
package ctrip.android.pay.fastpay.function.cardcomplete;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.android.pay.business.image.IDCardUtil;
import ctrip.android.pay.business.image.PaySOTPRequests;
import ctrip.android.pay.business.personinfo.idcard.IDCardChildModel;
import ctrip.android.pay.business.risk.RiskSubtypeCallback;
import ctrip.android.pay.business.verify.fingeridentify.FingerInfoControl;
import ctrip.android.pay.business.viewmodel.BankCardExtraModel;
import ctrip.android.pay.business.viewmodel.BankCardInputItemModel;
import ctrip.android.pay.business.viewmodel.BankCardModel;
import ctrip.android.pay.business.viewmodel.BankCardPageModel;
import ctrip.android.pay.business.viewmodel.PayLogo;
import ctrip.android.pay.business.viewmodel.PayOrderModel;
import ctrip.android.pay.business.viewmodel.PhoneVerifyCodeResultModel;
import ctrip.android.pay.business.viewmodel.RiskControlInfo;
import ctrip.android.pay.business.viewmodel.RiskSubtypeInfo;
import ctrip.android.pay.fastpay.R;
import ctrip.android.pay.fastpay.callback.BankCardCallback;
import ctrip.android.pay.fastpay.callback.FastPayListener;
import ctrip.android.pay.fastpay.function.risk.RiskVerifyLauncher;
import ctrip.android.pay.fastpay.bankcard.BankCardRequest;
import ctrip.android.pay.fastpay.bankcard.FastPayController;
import ctrip.android.pay.fastpay.sdk.model.FastPayOrderModel;
import ctrip.android.pay.fastpay.utils.FastPayTextUtils;
import ctrip.android.pay.fastpay.verify.FastPayVerifier;
import ctrip.android.pay.foundation.server.model.BindCardInformationModel;
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel;
import ctrip.android.pay.foundation.server.service.SendVerificationCodeResponse;
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback;
import ctrip.android.pay.foundation.util.AlertUtils;
import ctrip.android.pay.foundation.util.PayResourcesUtilKt;
import ctrip.android.pay.view.fingeridentify.FingerSecurityUtil;
import ctrip.base.component.dialog.CtripDialogCallBackContainer;
import ctrip.base.component.dialog.CtripDialogExchangeModel;
import ctrip.base.component.dialog.CtripDialogHandleEvent;
import ctrip.base.component.dialog.CtripDialogManager;
import ctrip.base.component.dialog.CtripDialogType;
import ctrip.base.ui.list.CtripDropdownListView;
import ctrip.foundation.FoundationContextHolder;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BankCardCompletePresenter implements BankCardCallback, CardCompleteCallback {

    /**
     * Order shared with the caller. This presenter writes to it (flags, risk info, selected
     * discount, masked card number), so those changes are visible to whoever else holds it.
     */
    private FastPayOrderModel payInfo;
    private PDiscountInformationModel discountInfo;
    /**
     * Built by buildBankCardModel during createCardView and read later by sendPhoneVerifyCode for
     * the order and the selected card, so that call needs createCardView to have run.
     */
    private BankCardModel bankCardModel;
    private Fragment fragment;
    private BindBankCardView cardView;
    private FastPayListener listener;
    private FastPayVerifier payContext;

    public BankCardCompletePresenter(Fragment fragment, FastPayOrderModel orderInfoModel, FastPayVerifier verifier, FastPayListener listener) {
        this.fragment = fragment;
        this.payInfo = orderInfoModel;
        this.listener = listener;
        // Captures the discount selected at construction time; replacing payInfo.selectedDiscount
        // later does not update this field.
        this.discountInfo = orderInfoModel.selectedDiscount;
        this.payContext = verifier;
    }

    /**
     * The request is sent only when the view returns page data; a null result sends nothing and
     * fires no listener callback.
     */
    public void checkPageData() {
        if (cardView.getPageDate() != null) {
            requestCardComplete();
        }
    }

    /**
     * Builds a fresh BankCardRequest on every call. The anonymous config reports a full-screen
     * flow with no dialog handler and forwards success, cancel and result to the listener.
     */
    private void requestCardComplete() {
        new BankCardRequest(fragment.getContext(), payInfo, cardView.getPageDate(), this, new FastPayController.FastPayConfig() {
            @Override
            public boolean isHalfScreen() {
                return false;
            }

            @Nullable
            @Override
            public CtripBaseActivity getActivity() {
                return (CtripBaseActivity) BankCardCompletePresenter.this.fragment.getActivity();
            }

            @Nullable
            @Override
            public CtripDialogHandleEvent getDialogHandleEvent() {
                return null;
            }

            @Override
            @Nullable
            public FastPayOrderModel getOrderModel() {
                return payInfo;
            }

            @Override
            @Nullable
            public FastPayVerifier getVerifier() {
                return payContext;
            }

            @Override
            public void onPaySuccess() {
                listener.onPaySuccess();
            }

            @Override
            public void onPayCancel() {
                listener.onPayCancel();
            }

            @Override
            public void onPayResult(@NotNull String message, int code) {
                listener.onPayResult(message, code);
            }

            @Override
            public void onRetry() {
                // A retry rebuilds the request and reads the view's page data again, so any input
                // changed since the first attempt is what gets sent.
                requestCardComplete();
            }
        }).request();
    }

    @Override
    public void onSubmit() {
        // Submission always goes through the risk check first; the card request is sent only from
        // that check's result callback.
        startRiskCheck();
    }

    @Override
    public void onDiscountUnavailable(String str) {
        // Every "{0}" in the message is replaced by the label of the current pay type before the
        // alert is shown.
        str = str.replace("{0}", FastPayTextUtils.getPayTypeLabel(payInfo));
        AlertUtils.showExcute(getCurrentFragmentActivity(), str,
                PayResourcesUtilKt.getString(R.string.pay_fast_continue_pay), PayResourcesUtilKt.getString(R.string.cancel), "TAG_FINGER_OPEN_FAIL_DIALOG",
                new CtripDialogHandleEvent() {
                    @Override
                    public void callBack() {
                        // continue without the discount
                        payInfo.selectedDiscount = new PDiscountInformationModel();
                        // Resending after the reset means the request carries an empty discount
                        // model in place of the unavailable one.
                        requestCardComplete();
                    }
                },
                new CtripDialogHandleEvent() {
                    @Override
                    public void callBack() {
                        onAgreementChanged(true);
                    }
                }
        );
    }

    @Override
    public void onAgreementChanged(boolean isChecked) {

    }

    private void startRiskCheck() {
        // Only for an initialized order: sets bit 2 of payFlags (value 4, other bits kept) and
        // hands the fingerprint pay info, with the encoded pay token, to FingerInfoControl before
        // the risk check.
        if(payInfo.isInitialized){
            payInfo.payFlags |= 1 << 2;
            FingerInfoControl.INSTANCE.setFingerPayInfo(payInfo.fingerPayInfo,
                    FingerSecurityUtil.getEncodedToken(payInfo.payAccountInfo.getPayToken()), null);
        }
        // The fragment's context is cast to CtripBaseActivity, so the fragment must be attached to
        // one.
        RiskVerifyLauncher.startRiskVerify((CtripBaseActivity) fragment.getContext(), new RiskSubtypeCallback() {
            @Override
            public void onResult(RiskSubtypeInfo info) {
                // A null result skips storing risk info but still goes on to checkPageData.
                if (info != null) {
                    // The risk container and its map are created on demand. An existing entry for
                    // the same risk_PayType is overwritten, so only the latest result per pay type
                    // is kept.
                    if (payInfo.riskControlInfo == null) {
                        payInfo.riskControlInfo = new RiskControlInfo();
                    }
                    if (payInfo.riskControlInfo.riskTypeInfoMap == null) {
                        payInfo.riskControlInfo.riskTypeInfoMap = new HashMap<>();
                    }
                    payInfo.riskControlInfo.riskTypeInfoMap.put(info.risk_PayType, info);
                }
                checkPageData();
            }

            @Override
            public void onFinished() {
                // Clears the masked card number once risk verification finishes.
                payInfo.cardNoMasked = "";
            }
        }, payInfo, 5);
    }

    /**
     * Wraps the card view in a LinearLayout padded by the DP_10 dimension on the left, top and
     * right, with no bottom padding. Calling this again replaces cardView and bankCardModel with
     * new instances.
     */
    public View createCardView() {
        LinearLayout ll = new LinearLayout(fragment.getContext());
        ll.setPadding(fragment.getResources().getDimensionPixelOffset(R.dimen.DP_10),
                fragment.getResources().getDimensionPixelOffset(R.dimen.DP_10),
                fragment.getResources().getDimensionPixelOffset(R.dimen.DP_10),
                0);
        ll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        cardView = new BindBankCardView(fragment.getContext(), buildBankCardModel(), this);
        ll.addView(cardView);
        return ll;
    }

    private BankCardModel buildBankCardModel() {
        // Fields are read from payInfo at call time, and both the input requirements and the bound
        // card come from the selected card, so the model reflects the selection at the moment the
        // view is created.
        bankCardModel = new BankCardModel();
        bankCardModel.bankCardInputItemModel = buildInputItemModel(payInfo.selectedPayInfo.getSelectedCard());
        bankCardModel.selectBindCardModel = payInfo.selectedPayInfo.getSelectedCard();
        bankCardModel.logo = buildPayLogo();
        bankCardModel.payOrderModel = buildPayOrderModel(payInfo);
        bankCardModel.bankName = payInfo.selectedPayInfo.getSelectedCard() == null ? "" :
                payInfo.selectedPayInfo.getSelectedCard().cardBankName;
        bankCardModel.agreementChecked = payInfo.isTouchPayAvailable;
        // The title is wrapped in 《》 brackets; an empty currencyCode gives an empty title rather
        // than bare brackets.
        bankCardModel.agreementTitle = TextUtils.isEmpty(payInfo.currencyCode) ? "" : "《" + payInfo.currencyCode + "》";
        return bankCardModel;
    }

    public PayLogo buildPayLogo() {
        PayLogo ret = new PayLogo();
        ret.url = payInfo.payerPhone;
        return ret;
    }

    private BankCardInputItemModel buildInputItemModel(BindCardInformationModel bindCardModel) {
        // Example: a bitmap of 0x21 (33) sets isNeedCvv (0x01) and isNeedPhoneVerifyCode (0x20)
        // and leaves the other six flags false; bits above 0x80 are ignored.
        BankCardInputItemModel ret = new BankCardInputItemModel();
        // each bit of cardPolicySubBitMap marks an input the card still needs
        ret.isNeedCvv = (bindCardModel.cardPolicySubBitMap & 1) != 0;
        ret.isNeedName = (bindCardModel.cardPolicySubBitMap & 2) != 0;
        ret.isNeedIdType = (bindCardModel.cardPolicySubBitMap & 4) != 0;
        ret.isNeedIdCardNumber = (bindCardModel.cardPolicySubBitMap & 8) != 0;
        ret.isNeedMobilePhone = (bindCardModel.cardPolicySubBitMap & 0x10) != 0;
        ret.isNeedPhoneVerifyCode = (bindCardModel.cardPolicySubBitMap & 0x20) != 0;
        ret.isNeedExpireDate = (bindCardModel.cardPolicySubBitMap & 0x40) != 0;
        ret.isNeedBankCardNO = (bindCardModel.cardPolicySubBitMap & 0x80) != 0;
        ret.bankCardExtraModel = buildExtraModel();
        return ret;
    }

    /**
     * Copies order identifiers, amount and currency. requestID comes from the top-level orderId,
     * while orderID comes from orderInfo.
     */
    private PayOrderModel buildPayOrderModel(FastPayOrderModel orderModel) {
        PayOrderModel ret = new PayOrderModel();
        ret.useEType = orderModel.useEType;
        ret.orderID = orderModel.orderInfo.orderID;
        ret.requestID = orderModel.orderId;
        ret.busType = orderModel.businessType;
        ret.mainOrderAmount = orderModel.orderInfo.mainOrderAmount;
        ret.mainCurrency = orderModel.orderInfo.mainCurrency;
        ret.lastGuranteeDay = orderModel.lastGuaranteeDay;
        return ret;
    }

    private BankCardExtraModel buildExtraModel() {
        BankCardExtraModel ret = new BankCardExtraModel();
        // The phone validation pattern comes from the order config; when that value is missing or
        // empty, the default pattern of eleven digits is used.
        String s = payInfo.getConfigValue("31000101-33");
        ret.phoneRegularExpression = TextUtils.isEmpty(s) ? "\\d{11}" : s;
        ret.isHasChangeIcon = false;
        return ret;
    }

    @Override
    public void onIdCardChild(final IDCardChildModel selected) {
        // Does nothing without a current activity. The activity is looked up again on each use
        // rather than cached.
        if (getCurrentFragmentActivity() != null) {
            final CtripDropdownListView viewChild = new CtripDropdownListView(getCurrentFragmentActivity());
            viewChild.setTitleText(R.string.pay_card_list_title);
            // Options come from the selected card's ID type list. With fewer than two there is
            // nothing to choose, so the method returns before showing a dialog.
            ArrayList<IDCardChildModel> children = IDCardUtil.parseIdCardChildList(payInfo.selectedPayInfo.getSelectedCard().iDCardTypeList, "");
            if (children == null || children.size() < 2) return;
            viewChild.setDatas(children);
            viewChild.setSelected(children.indexOf(selected));
            viewChild.setOnDropdownItemClickListener(new CtripDropdownListView.OnDropdownItemClickListener() {
                @Override
                public void onDropdownItemClick(int position, Object item) {
                    // The view is told of a change only when the picked type differs from the
                    // current one. Either way, the dialog is then removed by the same tag it was
                    // shown with, so the two tags must stay equal.
                    if (selected.iDCardType != ((IDCardChildModel) item).iDCardType) {
                        if (BankCardCompletePresenter.this.cardView != null) {
                            BankCardCompletePresenter.this.cardView.onIDCardChange((IDCardChildModel) item);
                        }
                    }
                    if (BankCardCompletePresenter.this.getCurrentFragmentActivity().getFragmentManager() != null) {
                        CtripFragmentExchangeController.removeFragment(BankCardCompletePresenter.this.
                                        getCurrentFragmentActivity().getSupportFragmentManager(),
                                "DIALOT_ID_CARD_LIST");
                    }
                }
            });
            viewChild.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            CtripDialogExchangeModel viewModel = new CtripDialogExchangeModel.CtripDialogExchangeModelBuilder(CtripDialogType.CUSTOMER, "DIALOT_ID_CARD_LIST").
                    setBackable(true).setSpaceable(true).creat();
            CtripDialogCallBackContainer callBackContainer = new CtripDialogCallBackContainer();
            callBackContainer.customView = viewChild;
            CtripDialogManager.showDialogFragment(getCurrentFragmentActivity().getSupportFragmentManager(), viewModel,
                    callBackContainer, null, getCurrentFragmentActivity());
        }
    }

    /**
     * Resolves the foreground activity from FoundationContextHolder; the cast requires it to be a
     * FragmentActivity.
     */
    private FragmentActivity getCurrentFragmentActivity() {
        return (FragmentActivity) FoundationContextHolder.getCurrentActivity();
    }

    @Override
    public void sendPhoneVerifyCode(PaySOTPCallback<SendVerificationCodeResponse> resultCallback, BankCardPageModel bankCardPageModel, PhoneVerifyCodeResultModel phoneVerifyCodeResult) {
        // Passes the order and selected card captured in bankCardModel, so the code is sent for
        // the card shown when the view was built.
        PaySOTPRequests.sendRiskVerifyCode(resultCallback, bankCardModel.payOrderModel, bankCardPageModel, bankCardModel.selectBindCardModel, phoneVerifyCodeResult);
    }
}
