/*
 * Turns payment outcomes into calls on the caller's callbacks. Third-party results enter through
 * onResult, which maps codes to 0 success, 1 fail or 2 cancel, then polls every 100 ms until the
 * StateMonitor activity is resumed and dispatches once. A ThirdPayResponseListener, if set, takes
 * the code in place of dispatchResult. Each outcome goes to ICtripPayCallBack when set, or else,
 * for card pay flows, to IPayCallback as the PaymentState pay result JSON, and may finish the host
 * activity. handlePayFailure first lets a lazily built PayResultHandler handle submit errors, then
 * shows alerts or fail flows by error code, or a toast.
 */
package ctrip.android.pay.view.sdk.base;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.pay.business.PayResultHandler;
import ctrip.android.pay.business.callback.ResultCallback3;
import ctrip.android.pay.business.initpay.PayResultModel;
import ctrip.android.pay.business.openapi.IPayCallback;
import ctrip.android.pay.business.viewmodel.OrderSubmitPaymentModel;
import ctrip.android.pay.foundation.activity.StateMonitor;
import ctrip.android.pay.foundation.callback.Result;
import ctrip.android.pay.foundation.server.enumModel.BasicPayTypeEnum;
import ctrip.android.pay.foundation.util.AlertUtils;
import ctrip.android.pay.foundation.util.PayLogUtil;
import ctrip.android.pay.foundation.util.PayResourcesUtilKt;
import ctrip.android.pay.foundation.util.PayUbtLogUtilKt;
import ctrip.android.pay.light.R;
import ctrip.android.pay.sender.cache.PaymentState;
import ctrip.android.pay.view.PayUtil;
import ctrip.android.pay.view.ThirdPayResponseListener;
import ctrip.android.pay.view.commonview.ListChoiceForBank;
import ctrip.android.pay.view.component.PayFailHandler;
import ctrip.android.pay.view.fragment.PayTypeFragment;
import ctrip.android.pay.view.sdk.ordinarypay.CardPayFlowStrategy;
import ctrip.android.pay.view.sdk.ordinarypay.PaymentBundleBuilder;
import ctrip.android.pay.view.utils.PayViewUtil;
import ctrip.base.component.dialog.CtripDialogHandleEvent;
import ctrip.business.pay.bus.initpay.ICtripPayCallBack;

import java.util.HashMap;
import java.util.Objects;

import org.jetbrains.annotations.Nullable;

/**
 * Self contained controller for ordinary payment.
 */
public class PayThirdPartyWorker implements ResultCallback3 {

    /**
     * Set by the host activity and nulled by release; while null, results are dispatched at once
     * without waiting.
     */
    private StateMonitor stateMonitor;
    private ThirdPayResponseListener thirdPayListener;
    private ICtripPayCallBack thirdPayCallBack;
    private PayOperation payTransaction;
    /**
     * Guards invokeThirdPayCallback so one result is delivered; resetResponseSent allows another.
     */
    private boolean responseSent;
    //third payment cancel state
    private boolean payCancelled = false;
    private CtripPayBaseActivity hostActivity;
    /**
     * Built on first need by ensurePayResultHandler and reused afterwards; release cancels its
     * failure handling.
     */
    private PayResultHandler payFlowController;
    /**
     * Receives the pay result as JSON when thirdPayCallBack is null.
     */
    public IPayCallback payCallback;
    private String requestId;

    public PayThirdPartyWorker(PayOperation transaction) {
        this.payTransaction = transaction;
        this.responseSent = false;
    }

    @Override
    public void onResult(@Nullable Integer code, @Nullable String message) {
        // Code 4 stays 4 only when the PaymentState A/B info has requirePolling "B"; with no
        // operation, no cache bean or any other value it becomes success. For example, 4 with "A"
        // is dispatched as 0.
        int resultCode = code;
        if (resultCode == 4
                && (payTransaction == null || payTransaction.getCacheBean() == null || !Objects.equals(((PaymentState) payTransaction.getCacheBean()).abTestInfo.getRequirePolling(), "B"))) {
            resultCode = 0;
        }
        // Cancel is reported as 2 and recorded in payCancelled. Codes other than 3 and 4 pass
        // unchanged; dispatchResult ignores anything but 0, 1 and 2, though a listener still
        // receives them.
        if (resultCode == 3) {
            resultCode = 2;
            this.payCancelled = true;
        }
        dispatchResponse(resultCode);
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * requestId is always present, null if setRequestId was never called; order id and business
     * type are added only when a submit model exists.
     */
    public HashMap<String, String> buildLogParams() {
        HashMap<String, String> diagnosisInfo = new HashMap<>();
        diagnosisInfo.put("requestId", this.requestId);
        if (payTransaction != null && payTransaction.getSubmitPaymentModel() != null) {
            diagnosisInfo.put("orderId", "" + payTransaction.getSubmitPaymentModel().orderInfoModel.orderID);
            diagnosisInfo.put("businessType", "" + payTransaction.getSubmitPaymentModel().businessTypeEnum);
        }
        return diagnosisInfo;
    }

    /**
     * Returns this for chaining and rejects null, so this setter never stores a null monitor.
     */
    public PayThirdPartyWorker setStateMonitor(StateMonitor stateMonitor) throws PayWorkerException {
        if (stateMonitor == null) {
            throw new PayWorkerException("StateMonitor should not be null.");
        }
        this.stateMonitor = stateMonitor;
        return this;
    }

    /**
     * Allows a later result to be delivered after one was already sent.
     */
    public void resetResponseSent() {
        this.responseSent = false;
    }

    public void setThirdPayListener(ThirdPayResponseListener listener) {
        this.thirdPayListener = listener;
    }

    public void setHostActivity(CtripPayBaseActivity activity) {
        this.hostActivity = activity;
    }

    public boolean isPayCancelled() {
        return payCancelled;
    }

    public void setPayCancelled(boolean payCancelled) {
        this.payCancelled = payCancelled;
    }

    private void dispatchResponse(int resultCode) {
        // Set as soon as a result arrives, before waiting for the activity to resume.
        PayUtil.isThirdPayResultReceived = true;
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // looper thread; all retries post to it.
        final Handler handlerToCancel = new Handler();
        dispatchWithRetry(resultCode, handlerToCancel);
    }

    /**
     * Delivers at once when no monitor is set or the activity is resumed, and otherwise checks
     * again every 100 ms. There is no retry limit; once release nulls the monitor, the next check
     * delivers.
     */
    private void dispatchWithRetry(final int resultCode, final Handler handlerToIterate) {
        if (stateMonitor == null) {
            invokeThirdPayCallback(resultCode);
        } else if (stateMonitor.isTargetResumed()) {
            invokeThirdPayCallback(resultCode);
        } else if (handlerToIterate != null) {
            handlerToIterate.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dispatchWithRetry(resultCode, handlerToIterate);
                }
            }, 100L);
        }
    }

    private void invokeThirdPayCallback(final int resultCode) {
        //Only support sending payment response once
        if (this.responseSent) {
            return;
        }
        this.responseSent = true;
        // A listener, when set, takes the code, and dispatchResult is not called here.
        if (thirdPayListener == null) {
            dispatchResult(resultCode);
        } else {
            thirdPayListener.onThirdPayResponseReceived(resultCode);
        }
    }

    /**
     * @param resultCode 0 -> success,
     *                   1 -> fail,
     *                   2 -> cancel
     */
    public void dispatchResult(int resultCode) {
        // Codes outside 0 to 2 do nothing.
        switch (resultCode) {
            case 0:
                handleThirdPaySuccess();
                break;
            case 1:
                handleThirdPayFailed();
                break;
            case 2:
                handleThirdPayCancel();
                break;
        }
    }

    private void finishHostIfNeeded() {
        if (hostActivity != null && !this.payTransaction.isHostAttached()) {
            finishHostActivity();
        }
    }

    private void finishHostActivity() {
        if (hostActivity != null) {
            hostActivity.finishCurrentActivity();
        }
        // Payment data is cleared even when there is no host activity to finish.
        PayUtil.clearPaymentData();
    }

    /**
     * Finishes a host that is not attached, then reports to ICtripPayCallBack, passing the host
     * only when attached. Failing that, IPayCallback gets code 1. With neither callback, or no
     * operation, it only logs.
     */
    public void handleThirdPaySuccess() {
        finishHostIfNeeded();
        if (payTransaction != null) {
            if (thirdPayCallBack != null) {
                logTrace("o_pay_thirdPay_success_callback", "");
                thirdPayCallBack.thirdPaySuccess(payTransaction.isHostAttached() ? hostActivity : null, buildThirdPayBundle());
                return;
            }
            if (payCallback != null) {
                notifyPayCallback(1);
                return;
            }
        }
        logTrace("o_pay_onpaycallback_isnull", "onpaycallback is null");
    }

    /**
     * The chosen pay way can't be used for this order (e.g. a card that WeChat help pay refuses):
     * the payment is reported failed, so the user pays again another way.
     */
    public void repay(OrderSubmitPaymentModel orderSubmitModel) {
        handleThirdPayFailed();
    }

    /**
     * Without ICtripPayCallBack, a single-task card flow host is finished first, then IPayCallback
     * gets -1.
     */
    private void handleThirdPayFailed() {
        logTrace("o_pay_thirdPay_failed_callback", "");
        if (thirdPayCallBack != null) {
            thirdPayCallBack.thirdPayFail(hostActivity, buildThirdPayBundle());
        } else {
            finishOrdinaryPayActivity();
            notifyPayCallback(-1);
        }
    }

    /**
     * Finishes only for a single-task CardPayFlowStrategy operation that is not attached to a
     * host.
     */
    private void finishOrdinaryPayActivity() {
        if (payTransaction instanceof CardPayFlowStrategy
                && ((CardPayFlowStrategy) payTransaction).isSingleTask()
                && !payTransaction.isHostAttached()) {
            finishHostActivity();
        }
    }

    private void handleThirdPayCancel() {
        // The card bin and bank list fragments are removed from the host before the cancel is
        // reported.
        if (hostActivity != null) {
            CtripFragmentExchangeController.removeFragment(hostActivity.getSupportFragmentManager(), "CardBinFragment");
            CtripFragmentExchangeController.removeFragment(hostActivity.getSupportFragmentManager(), ListChoiceForBank.class.getName());
        }

        logTrace("o_pay_thirdPay_cancel_callback", "");
        if (thirdPayCallBack != null) {
            thirdPayCallBack.thirdPayCancel(hostActivity, buildThirdPayBundle());
        } else {
            finishOrdinaryPayActivity();
            // The cancel path reports -4 in the pay result JSON.
            notifyPayCallback(-4);
        }
    }

    //only card pay flows report through this callback
    private void notifyPayCallback(int payResult) {
        if (payTransaction instanceof CardPayFlowStrategy) {
            OrderSubmitPaymentModel orderSubmitModel = getOrderSubmitPaymentModel();
            PayResultModel payResultModel = getPayResultModel();
            if (orderSubmitModel != null && payResultModel != null) {
                // Pay type is written into the result before it is serialised, so the JSON carries
                // it.
                applyPayType(orderSubmitModel, payResultModel);
                if (payCallback != null) {
                    payCallback.onCallback(payResultModel.getJsonObject(payResult).toString());
                }
            }
        }
    }

    public PayResultModel getPayResultModel() {
        // Null when there is no operation or no cache bean; a cache bean is cast to PaymentState.
        return payTransaction == null ? null : (payTransaction.getCacheBean() == null ? null : ((PaymentState) payTransaction.getCacheBean()).payResult);
    }

    private void applyPayType(OrderSubmitPaymentModel orderSubmitModel, PayResultModel payResultModel) {
        if (orderSubmitModel != null && payResultModel != null) {
            BasicPayTypeEnum[] basicTypes = PayViewUtil.getUsedPayTypes(orderSubmitModel);
            if (basicTypes != null && basicTypes.length > 0) {
                // ORs the used pay type values into one mask; types with values 1 and 4 give 5.
                // With no used types the result keeps its previous pay type.
                int paymentType = 0;
                for (BasicPayTypeEnum type : basicTypes) {
                    paymentType |= type.getValue();
                }
                payResultModel.setPayType(paymentType);
            }
        }
    }

    private OrderSubmitPaymentModel getOrderSubmitPaymentModel() {
        return payTransaction != null ? this.payTransaction.getSubmitPaymentModel() : null;
    }

    /**
     * Null when there is no operation or submit model, and callbacks then receive that null
     * bundle.
     */
    private Bundle buildThirdPayBundle() {
        Bundle bundle = null;
        if (payTransaction != null && payTransaction.getSubmitPaymentModel() != null) {
            bundle = PaymentBundleBuilder.buildPayBundle(this.payTransaction.getSubmitPaymentModel());
        }
        return bundle;
    }

    /**
     * Finishes a host that is not attached, then reports to ICtripPayCallBack with a bundle built
     * from the given model. Otherwise IPayCallback gets 1 when payStatusBitMap is exactly 2, and 0
     * for anything else, including a null model or result.
     */
    public void handleCreditCardSuccess(OrderSubmitPaymentModel orderSubmitModel) {
        finishHostIfNeeded();
        if (thirdPayCallBack != null && payTransaction != null) {
            logTrace("o_pay_creditCrad_success_callback", "");
            thirdPayCallBack.ctripPaySuccess(payTransaction.isHostAttached() ? hostActivity : null
                    , PaymentBundleBuilder.buildPayBundle(orderSubmitModel));
        } else if (payCallback != null) {
            if (orderSubmitModel != null && orderSubmitModel.payResult != null
                    && orderSubmitModel.payResult.payStatusBitMap == 2) {
                notifyPayCallback(1);
            } else {
                notifyPayCallback(0);
            }
        } else {
            logTrace("o_pay_ctripPayTransaction_isnull", "ctripPayTransaction is null");
        }
    }

    /**
     * The submit succeeded and the after-pay steps (PayFlowStarter) are done: reported as
     * handleCreditCardSuccess reports it.
     */
    public void handleSubmit(OrderSubmitPaymentModel orderSubmitModel) {
        handleCreditCardSuccess(orderSubmitModel);
    }

    /**
     * Returns whether the failure was taken over, so the caller does not show its own toast. With
     * ICtripPayCallBack, ctripPayFailed decides. Otherwise the code and message are stored in the
     * pay result, IPayCallback gets -1, and the answer is true only when being0Or3 equals 1. With
     * no operation it is false.
     */
    public boolean handleCreditCardFailed(int errorCode, String errorMessage, OrderSubmitPaymentModel orderSubmitModel,
                                          int being0Or3) {
        boolean isHandledByPayController = false;
        if (payTransaction != null) {
            if (thirdPayCallBack != null) {
                logTrace("o_pay_creditCrad_failed_callback", "");
                isHandledByPayController = thirdPayCallBack.ctripPayFailed(hostActivity, PaymentBundleBuilder.buildPayBundle(orderSubmitModel), errorCode, errorMessage);
            } else {
                finishOrdinaryPayActivity();
                if (payCallback != null) {

                    PayResultModel payResultModel = getPayResultModel();
                    if (payResultModel != null) {
                        payResultModel.setErrorCode(errorCode);
                        payResultModel.setErrorMessage(errorMessage);
                    }
                    logTrace("o_pay_creditCrad_failed_callback", "");
                    notifyPayCallback(-1);
                    if (being0Or3 == 1) {
                        isHandledByPayController = true;
                    }
                }
            }
        }
        return isHandledByPayController;
    }

    public ICtripPayCallBack getThirdPayCallBack() {
        return thirdPayCallBack;
    }

    public void setThirdPayCallBack(ICtripPayCallBack thirdPayCallBack) {
        this.thirdPayCallBack = thirdPayCallBack;
    }

    /**
     * Nothing is logged for an empty event code; errorCode is added only when non-empty.
     */
    private void logTrace(String eventCode, String errorCode) {
        if (!TextUtils.isEmpty(eventCode)) {
            HashMap<String, String> diagnosisInfo = buildLogParams();
            if (!TextUtils.isEmpty(errorCode)) {
                diagnosisInfo.put("errorCode", errorCode);
            }
            PayLogUtil.logDevTrace(eventCode, diagnosisInfo);
        }
    }

    /**
     * Steps run in order: codes 4 and 8 log a repeat action, then PayResultHandler gets first try,
     * then codes of 100 and above go to handleCreditCardFailed and smaller codes to alerts or the
     * fail handler, and finally a toast appears if nothing took the error. The fragment is cast to
     * PayFailHandler without a check, so it must implement it.
     */
    public void handlePayFailure(final int errorCode, String errorMessage, Fragment fragment, long configId, final OrderSubmitPaymentModel orderSubmitModel, int being0Or3) {
        if (errorCode == 4 || errorCode == 8) {
            PayUbtLogUtilKt.payLogAction("c_pay_error_repeat", configId + "", requestId, orderSubmitModel.businessTypeEnum + "");
        }
        final PayFailHandler payFailHandler = (PayFailHandler) fragment;

        if (fragment instanceof PayTypeFragment) {
            // The handler is only built from a PayTypeFragment, but once built it serves any
            // fragment.
            ensurePayResultHandler(fragment);
        }
        //let the result handler deal with the result code first
        if (payFlowController != null) {
            if (fragment instanceof PayTypeFragment) {
                payFlowController.setPayController(((PayTypeFragment) fragment).getPasswordPresenter());
                payFlowController.setBankCardController(((PayTypeFragment) fragment).getOrdianryPayCardHalfPresenter());
            }
            Result result = new Result(errorCode, errorMessage);
            if (payFlowController.handlePayResult(result, payFailHandler)) {
                return;
            }
        }

        String content = PayResourcesUtilKt.getString(R.string.confirm);
        //error codes from 100 up go through the credit card failure path
        boolean handleErrorLocal = false;
        if (errorCode >= 100) {
            // A toast follows only when handleCreditCardFailed did not take the error.
            handleErrorLocal = !handleCreditCardFailed(errorCode, errorMessage, orderSubmitModel, being0Or3);
        } else {
            boolean alert = true;
            String tag = null;
            // Cases that set a tag show an alert whose button runs the fail process. Codes 6, 31
            // to 34 and 36 run it directly and return. Codes 11 and 16, and any unlisted code, run
            // it without an alert.
            switch (errorCode) {
                case 4:
                    tag = "ERROR_TAG_REFRESH_REPEATORDER";
                    break;
                case 5:
                    tag = "ERROR_TAG_REFRESH_GIFT_CARD";
                    break;
                case 6:
                case 36:
                    payFailHandler.startPayFailProcssWithErrorCode(errorCode, errorMessage);
                    return;
                case 8:
                    tag = "tag_repeat_pay_success_confirm";
                    break;
                case 11:
                    PayUbtLogUtilKt.payLogAction("c_pay_bank_maintenance", configId + "", requestId, orderSubmitModel.businessTypeEnum + "");
                    break;
                case 14:
                    tag = "tag_savings_card_debit_failed";
                    content = PayResourcesUtilKt.getString(R.string.pay_submit_fail_determine);
                    break;
                case 16:
                    alert = false;
                    break;
                case 17:
                    tag = "tag_supplement_risk_control_failed";
                    content = PayResourcesUtilKt.getString(R.string.pay_submit_fail_determine);
                    break;
                case 18:
                    tag = "tag_take_spend_amount_not_enough";
                    content = PayResourcesUtilKt.getString(R.string.pay_submit_fail_determine);
                    break;
                case 26:
                    tag = "tag_tag_wechat_help_pay_success";
                    content = PayResourcesUtilKt.getString(ctrip.android.pay.business.R.string.pay_yes_i_know);
                    break;
                case 31:
                case 32:
                case 33:
                case 34:
                    payFailHandler.startPayFailProcssWithErrorCode(errorCode, errorMessage);
                    return;
            }
            // For example, code 16 whose fail process returns false ends in a toast showing
            // errorMessage.
            if (!alert || tag == null) {
                handleErrorLocal = !payFailHandler.startPayFailProcssWithErrorCode(errorCode, errorMessage);
            } else {
                // With an alert shown, handleErrorLocal stays false, so no toast follows.
                AlertUtils.showErrorInfo(fragment, errorMessage, content, tag, new CtripDialogHandleEvent() {

                    @Override
                    public void callBack() {
                        payFailHandler.startPayFailProcssWithErrorCode(errorCode, errorMessage);
                    }
                });
            }

        }
        //show a toast when nothing else handled the error
        if (handleErrorLocal) {
            CommonUtil.showToast(errorMessage);
        }
    }

    /**
     * False when no handler exists, which happens when there is no PaymentState.
     */
    public boolean handleDialogEvent(CtripDialogHandleEvent event, Fragment fragment) {
        ensurePayResultHandler(fragment);
        return this.payFlowController != null && this.payFlowController.dismissWithCallback(event);
    }


    /**
     * Release internal state
     */
    public void release() {
        // With listener and monitor cleared, later results go straight to dispatchResult without
        // waiting.
        this.thirdPayListener = null;
        this.stateMonitor = null;
        if (this.payFlowController != null) {
            this.payFlowController.cancelFailureHandler();
        }
    }

    /**
     * Built once, and only when the operation has a PaymentState; later calls keep the first host
     * and fragment.
     */
    private void ensurePayResultHandler(Fragment fragment) {
        PaymentState paymentState = payTransaction == null? null: (PaymentState)payTransaction.getCacheBean();
        if (paymentState != null && this.payFlowController == null) {
            this.payFlowController = new PayResultHandler(this.hostActivity, paymentState, fragment);
        }
    }
}
