/*
 * Turns the order's preselected default pay type into a concrete selectPayType value on the shared
 * FastPayOrderModel, then opens the fast-pay page, restarts the pay flow, or reports failure.
 * dispatchDefaultPay is the entry point, and its private helpers act on the host only when it is a
 * FastPayActivity. resumePayment clears isShowHeader, which is the flag that isPayNotBlocked
 * reads.
 */
package ctrip.android.pay.fastpay.function.paytype;

import androidx.fragment.app.FragmentActivity;

import ctrip.android.pay.business.h5.PayH5Navigator;
import ctrip.android.pay.fastpay.fragment.FastPayHelper;
import ctrip.android.pay.fastpay.sdk.FastPayActivity;
import ctrip.android.pay.fastpay.sdk.model.FastPayOrderModel;
import ctrip.android.pay.fastpay.utils.FastPayTextUtils;
import ctrip.android.pay.foundation.server.model.BindCardInformationModel;

public class PayTypeDispatcher {

    private FragmentActivity activity;
    /**
     * This model is shared and changed in place here: selectedPayInfo, listResultCode,
     * preSelectInfo.defaultPayType and isShowHeader are all written by this class.
     */
    private FastPayOrderModel fastPayData;

    public PayTypeDispatcher(FragmentActivity fragmentActivity, FastPayOrderModel fastPayOrderModel, FastPayTextUtils.FastPayCallback fastPayCallback) {
        fastPayData = fastPayOrderModel;
        activity = fragmentActivity;
    }

    /**
     * Cases 1 to 5 each test one availability condition; on success they write selectPayType 2,
     * 256, 128, 1024 or 1 and move on, otherwise they fall back. For example, defaultPayType 3
     * with alipayQuickEnabled false calls onPayFallback, and defaultPayType 0 or 7 goes to
     * default.
     */
    public void dispatchDefaultPay() {
        switch (fastPayData.preSelectInfo.defaultPayType) {
            case 1:
                // selectBoundCard also stores the matched card in selectedPayInfo, so the page
                // opened next already has a card chosen.
                if (selectBoundCard()) {
                    fastPayData.selectedPayInfo.selectPayType = 2;
                    FastPayHelper.INSTANCE.openFastPayPage(activity, fastPayData);
                } else {
                    onPayFallback();
                }
                break;
            case 2:
                if (fastPayData.wechatQuickEnabled) {
                    fastPayData.selectedPayInfo.selectPayType = 256;
                    resumePayment();
                } else {
                    onPayFallback();
                }
                break;
            case 3:
                if (fastPayData.alipayQuickEnabled) {
                    fastPayData.selectedPayInfo.selectPayType = 128;
                    resumePayment();
                } else {
                    onPayFallback();
                }
                break;
            case 4:
                if (fastPayData.loanPayEnabled) {
                    fastPayData.selectedPayInfo.selectPayType = 1024;
                    FastPayHelper.INSTANCE.openFastPayPage(activity, fastPayData);
                } else {
                    onPayFallback();
                }
                break;
            case 5:
                if (FastPayTextUtils.hasWalletBinding(fastPayData)) {
                    fastPayData.selectedPayInfo.selectPayType = 1;
                    FastPayHelper.INSTANCE.openFastPayPage(activity, fastPayData);
                } else {
                    onPayFallback();
                }
                break;
            default:
                onPayFallback();
                break;
        }
        // Runs after every branch, fallback included, so a default pay type is acted on only once
        // per dispatch and a stale listResultCode is not reused.
        fastPayData.listResultCode = -1;
        fastPayData.preSelectInfo.defaultPayType = 0;
    }

    /**
     * Alipay withholding (ARP): opens the withhold agreement page.
     */
    public void onAliWithold() {
        PayH5Navigator.openWithholdAgreementPage(activity);
    }

    /**
     * Returns true once resumePayment has cleared isShowHeader.
     */
    public boolean isPayNotBlocked() {
        return !fastPayData.isShowHeader;
    }

    private void resumePayment() {
        // Cleared before the restart, so isPayNotBlocked already returns true while the restarted
        // flow runs.
        fastPayData.isShowHeader = false;
        if (activity instanceof FastPayActivity) {
            ((FastPayActivity) activity).restartPayFlow();
        }
    }

    /**
     * With any other host activity this does nothing, so the failure goes unreported.
     */
    private void onPayFallback() {
        if (activity instanceof FastPayActivity) {
            ((FastPayActivity) activity).notifyPayFailed();
        }
    }

    // Selects the first bound card whose bitmap has the lowest bit set
    private boolean selectBoundCard() {
        for (BindCardInformationModel cardModel : fastPayData.bankCardInfo.bindCardList) {
            // Only the lowest bit is tested: with bitmaps 6 then 5, the card with 6 is skipped and
            // the card with 5 is picked. An empty list returns false.
            if ((cardModel.cardBitmap & 1) == 1) {
                fastPayData.selectedPayInfo.setSelectedCard(cardModel.clone());
                return true;
            }
        }
        return false;
    }
}
