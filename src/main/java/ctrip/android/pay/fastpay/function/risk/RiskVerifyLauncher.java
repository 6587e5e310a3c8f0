/*
 * Builds a risk-control request from the fast-pay order model and shows a half-screen SMS
 * verification fragment for it. startRiskVerify hands off to showRiskVerifyFragment, which calls
 * buildRiskRequest and then buildRiskRequestInfo. It then picks a RiskSubtypeInfo from the wallet
 * state or the selected pay type, and routes the fragment's result back to the caller's
 * RiskSubtypeCallback.
 */
package ctrip.android.pay.fastpay.function.risk;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.pay.business.fragment.PayHalfScreenFragmentKt;
import ctrip.android.pay.business.image.PayScreenUtil;
import ctrip.android.pay.business.risk.RiskSubmitRequestInfo;
import ctrip.android.pay.business.risk.RiskSubtypeCallback;
import ctrip.android.pay.business.risk.RiskSubtypeInfoFactory;
import ctrip.android.pay.business.risk.verify.sms.RichVerifyCallback;
import ctrip.android.pay.business.risk.verify.sms.RichVerifyHalfFragment;
import ctrip.android.pay.business.risk.verify.sms.RiskSmsVerifyPresenter;
import ctrip.android.pay.business.viewmodel.RiskSubtypeInfo;
import ctrip.android.pay.fastpay.FastPayDimen;
import ctrip.android.pay.fastpay.sdk.model.FastPayOrderModel;
import ctrip.android.pay.fastpay.utils.FastPayUtilsKt;
import ctrip.android.pay.foundation.server.enumModel.BasicPayTypeEnum;

import org.jetbrains.annotations.Nullable;

/**
 * 风险处理协议启动与Callback监听
 */
public class RiskVerifyLauncher extends RiskSubtypeInfoFactory {

    /**
     * A null walletData counts as a gift card that is not full.
     */
    public static RiskSubmitRequestInfo buildRiskRequest(FastPayOrderModel fastPayOrderModel) {
        // 构造风控协议请求的相关参数
        boolean isGiftCardFull = null != fastPayOrderModel.walletData && fastPayOrderModel.walletData.getOnlySelect();
        return buildRiskRequestInfo(fastPayOrderModel, isGiftCardFull);
    }

    /**
     * Public entry point. All of the work, including the null checks, happens in
     * showRiskVerifyFragment.
     */
    public static void startRiskVerify(CtripBaseActivity activity, final RiskSubtypeCallback callback, final FastPayOrderModel fastPayOrderModel, final int fragmentContainer) {
        showRiskVerifyFragment(activity, fastPayOrderModel, callback, fragmentContainer);
    }

    /**
     * Copies order, token and card details into a new request. Phone number rules: risk code "83"
     * uses the model's phoneNumber; a full gift card leaves it unset; otherwise the view page
     * mobile wins over the selected card's mobile.
     */
    private static RiskSubmitRequestInfo buildRiskRequestInfo(FastPayOrderModel fastPayOrderModel, boolean isGiftCardFull) {
        RiskSubmitRequestInfo riskInfoModel = new RiskSubmitRequestInfo();
        riskInfoModel.orderID = fastPayOrderModel.orderInfo.orderID;
        // orderID is read from orderInfo, while requestID takes the model's own orderId field.
        riskInfoModel.requestID = fastPayOrderModel.orderId;
        riskInfoModel.buzTypeEnum = fastPayOrderModel.businessType;
        riskInfoModel.payType = fastPayOrderModel.payType;
        riskInfoModel.amount.priceValue = fastPayOrderModel.orderInfo.mainOrderAmount.priceValue;
        riskInfoModel.showPhoneNumber = fastPayOrderModel.phoneNumber;
        riskInfoModel.payToken = fastPayOrderModel.orderInfo.payOrderCommModel.getPayToken();
        // Bit 2 of payFlags chooses the type: payFlags 3 gives exRateTransType 1, and payFlags 4
        // gives 2.
        if ((fastPayOrderModel.payFlags & 2) == 2) {
            riskInfoModel.exRateTransType = 1;
        } else {
            riskInfoModel.exRateTransType = 2;
        }
        riskInfoModel.isGiftCardFull = isGiftCardFull;
        riskInfoModel.riskCode = fastPayOrderModel.riskCode;
        riskInfoModel.vChainToken = fastPayOrderModel.vChainToken;
        // showPhoneNumber was already set from phoneNumber above for every case; only phoneNumber
        // depends on this branch, and a full gift card without this risk code leaves it
        // unassigned.
        if ("83".equals(fastPayOrderModel.riskCode)) {
            riskInfoModel.phoneNumber = fastPayOrderModel.phoneNumber;
        } else if (!riskInfoModel.isGiftCardFull) {
            if (fastPayOrderModel.bankCardInfosViewPage != null && !TextUtils.isEmpty(fastPayOrderModel.bankCardInfosViewPage.mobilephone)) {
                riskInfoModel.phoneNumber = fastPayOrderModel.bankCardInfosViewPage.mobilephone;
            } else {
                riskInfoModel.phoneNumber = fastPayOrderModel.selectedPayInfo.getSelectedCard().mobilephone;
            }
        }
        // Card details are copied only when selectPayType has bit 2 set; for example, 256 or 1024
        // leaves msgCardInformationModel untouched. Currency comes from the order rather than from
        // the card.
        if (fastPayOrderModel.selectedPayInfo != null &&
                fastPayOrderModel.selectedPayInfo.getSelectedCard() != null) {
            if ((fastPayOrderModel.selectedPayInfo.selectPayType & 2) == 2) {
                riskInfoModel.msgCardInformationModel.brandId = fastPayOrderModel.selectedPayInfo.getSelectedCard().brandID;
                riskInfoModel.msgCardInformationModel.brandType = fastPayOrderModel.selectedPayInfo.getSelectedCard().brandType;
                riskInfoModel.msgCardInformationModel.channelId = fastPayOrderModel.selectedPayInfo.getSelectedCard().channelID;
                riskInfoModel.msgCardInformationModel.bindId = fastPayOrderModel.selectedPayInfo.getSelectedCard().bindCardID;
                riskInfoModel.msgCardInformationModel.sCardInfoId = fastPayOrderModel.selectedPayInfo.getSelectedCard().sCardInfoId;
                riskInfoModel.msgCardInformationModel.currency = fastPayOrderModel.orderInfo.mainCurrency;
                riskInfoModel.msgCardInformationModel.paymentWayID = fastPayOrderModel.selectedPayInfo.getSelectedCard().paymentWayID;
                // cardTypeID is filled from the card's cardBankID field.
                riskInfoModel.msgCardInformationModel.cardTypeID = fastPayOrderModel.selectedPayInfo.getSelectedCard().cardBankID;
                riskInfoModel.msgCardInformationModel.bankcode = fastPayOrderModel.selectedPayInfo.getSelectedCard().bankcode;
            }
        }
        riskInfoModel.riskControlVerifyCodeRule = fastPayOrderModel.riskControlVerifyCodeRule;
        return riskInfoModel;
    }

    private static void showRiskVerifyFragment(FragmentActivity fragmentActivity, FastPayOrderModel fastPayOrderModel, final RiskSubtypeCallback callback, int fragmentContainer) {
        // A null activity shows nothing. A null model still builds the presenter, with a null
        // request and a null subtype.
        if (fragmentActivity != null) {
            RiskSubmitRequestInfo requestInfo = null;
            RiskSubtypeInfo subtypeInfo = null;
            if (fastPayOrderModel != null) {
                requestInfo = buildRiskRequest(fastPayOrderModel);
                // The order of checks matters. A full gift card with wallet entries wins first,
                // then bits 256 or 128, then 1024, then the selected bound card. For example,
                // selectPayType 1280 (1024 plus 256) resolves to Third, not OtherFncExPayway.
                if (requestInfo.isGiftCardFull && fastPayOrderModel.bindWalletInfo.walletDetailsList != null && fastPayOrderModel.bindWalletInfo.walletDetailsList.size() > 0) {
                    // Only the first subtype built from walletPayType's flags is used.
                    subtypeInfo = createListByFlags(fastPayOrderModel.bindWalletInfo.walletPayType).get(0);
                } else if ((fastPayOrderModel.selectedPayInfo.selectPayType & 256) == 256 ||
                        (fastPayOrderModel.selectedPayInfo.selectPayType & 128) == 128) {
                    subtypeInfo = createByPayType(BasicPayTypeEnum.Third);
                } else if ((fastPayOrderModel.selectedPayInfo.selectPayType & 1024) == 1024) {
                    subtypeInfo = createByPayType(BasicPayTypeEnum.OtherFncExPayway);
                } else {
                    subtypeInfo = createForBindCard(fastPayOrderModel.selectedPayInfo.getSelectedCard());
                }
            }
            RiskSmsVerifyPresenter paramsModel = new RiskSmsVerifyPresenter(requestInfo, subtypeInfo);
            // The home flag is true only when no half-screen fragment is showing at the moment
            // this runs.
            paramsModel.setHome(!PayHalfScreenFragmentKt.isHalfScreenShowing(fragmentActivity.getSupportFragmentManager()));
            final RichVerifyHalfFragment sendSmsVerifyCodeFragment = RichVerifyHalfFragment.newInstance(paramsModel, 2);
            // The activity's content height and FastPayDimen.contentHeight are combined by
            // PayScreenUtil.clampHeight to size the fragment.
            sendSmsVerifyCodeFragment.setContentHeight(PayScreenUtil.clampHeight(PayScreenUtil.getContentHeight(fragmentActivity), FastPayDimen.contentHeight));
            sendSmsVerifyCodeFragment.setCallback(new RichVerifyCallback() {
                @Override
                public boolean onVerifyResult(@Nullable Object value) {
                    RiskSubtypeInfo result = null;
                    if (value instanceof RiskSubtypeInfo) {
                        result = (RiskSubtypeInfo) value;
                        callback.onResult(result);
                    } else {
                        callback.onFinished();
                    }
                    return true;
                }
            });
            // The half-screen container is shown first, and then the verify fragment is pushed
            // onto it with a dialog event built for this activity.
            PayHalfScreenFragmentKt.showHalfScreenFragments(fragmentActivity.getSupportFragmentManager());
            PayHalfScreenFragmentKt.gotoHalfFragment(fragmentActivity.getSupportFragmentManager(), sendSmsVerifyCodeFragment,null, FastPayUtilsKt.createFastPayDialogEvent(fragmentActivity));
        }
    }
}
