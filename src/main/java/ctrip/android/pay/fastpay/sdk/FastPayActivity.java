/*
 * Runs a fast-pay flow inside one activity as a queue of six PayStep objects, keyed by step ids
 * 1000 to 1005. onCreate loads the order model from PayDataStore, builds the steps, hands them to
 * a FastPayStepQueue and starts it. Each step's execute starts one piece of work: a bind-list
 * query, an account query, card selection, the H5 bind page or the confirm page. The matching
 * callback sets a result code and calls handleCallback, and handleResultCode then advances the
 * queue, swaps its step codes, re-runs a step or finishes. Leaving for an outside page sets
 * handlerRouter.bindRequested, and onResume or onNewIntent consume it, routing on the current
 * step's code.
 */
package ctrip.android.pay.fastpay.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ctrip.apm.uiwatch.UIWatchIgnore;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.android.pay.business.common.util.DeviceInfos;
import ctrip.android.pay.business.fragment.PayHalfScreenFragmentKt;
import ctrip.android.pay.business.h5.PayH5Navigator;
import ctrip.android.pay.business.image.DeviceInfoHelper;
import ctrip.android.pay.business.image.PayDialogUtil;
import ctrip.android.pay.business.server.PayBusinessSOTPClient;
import ctrip.android.pay.business.viewmodel.BindToPayModel;
import ctrip.android.pay.business.viewmodel.OrderSubmitPaymentModel;
import ctrip.android.pay.business.viewmodel.PreSelectViewModel;
import ctrip.android.pay.fastpay.R;
import ctrip.android.pay.fastpay.bankcard.FastPayController;
import ctrip.android.pay.fastpay.bankcard.FastPayRequests;
import ctrip.android.pay.fastpay.fragment.FastPayHelper;
import ctrip.android.pay.fastpay.function.cache.clean.PayCacheCleaner;
import ctrip.android.pay.fastpay.function.quickpay.ExitConfirmHandler;
import ctrip.android.pay.fastpay.function.paytype.PayTypeDispatcher;
import ctrip.android.pay.fastpay.function.paytype.StageInfoQuery;
import ctrip.android.pay.fastpay.callback2.PayActivityCallback;
import ctrip.android.pay.fastpay.callback2.PayStatusListener;
import ctrip.android.pay.fastpay.presenter.QuickPayPresenter;
import ctrip.android.pay.fastpay.sdk.builder.FastPayBuilder;
import ctrip.android.pay.fastpay.sdk.model.FastPayOrderModel;
import ctrip.android.pay.fastpay.utils.FastPayTextUtils;
import ctrip.android.pay.fastpay.utils.FastPayUtilsKt;
import ctrip.android.pay.fastpay.utils.PayResultCallbackHelper;
import ctrip.android.pay.fastpay.verify.FastPayVerifier;
import ctrip.android.pay.foundation.activity.IOnKeyBackEvent;
import ctrip.android.pay.foundation.activity.PayBaseActivity;
import ctrip.android.pay.foundation.callback2.ProgressDisplay;
import ctrip.android.pay.foundation.data.PayDataStore;
import ctrip.android.pay.foundation.fragment.HandleFragmentUtil;
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel;
import ctrip.android.pay.foundation.server.service.BindPayListSearchResponse;
import ctrip.android.pay.foundation.server.service.GetAccountInfoResponse;
import ctrip.android.pay.foundation.server.service.StageInfoQueryServiceResponse;
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback;
import ctrip.android.pay.foundation.ubt.LogTraceViewModel;
import ctrip.android.pay.foundation.util.AlertUtils;
import ctrip.android.pay.foundation.util.PackageUtils;
import ctrip.android.pay.foundation.util.PayLogUtil;
import ctrip.android.pay.foundation.util.PayResourcesUtilKt;
import ctrip.android.pay.foundation.util.ThirdPayUtilsKt;
import ctrip.base.component.dialog.CtripDialogHandleEvent;
import ctrip.business.CtripBusinessBean;
import ctrip.business.comm.SOTPClient;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

@UIWatchIgnore
public class FastPayActivity extends PayBaseActivity {
    /**
     * Step queue built in initFlowController. It stays null when no params or order model were
     * loaded, and its bindRequested flag marks a pending return from an outside page.
     */
    FastPayStepQueue handlerRouter;
    private FastPayVerifier flowController;
    private BindToPayModel bindToPayModel;
    FastPayOrderModel payModel;
    FastPayParams payDataHolder;
    /**
     * Message for the error dialogs. Bind-list failures and service errors set it, and onConfirm
     * falls back to a default string when it is empty.
     */
    String errorMessage = "";
    private PayTypeDispatcher stageSelectionFlow;
    public boolean isPaying = false;
    private QuickPayPresenter payPresenter;
    /**
     * selectPayType saved by onBrandSelected before it switches brand, and put back by the
     * controller's onFinish. A value of 0 means nothing is saved, so a restore happens only once.
     */
    private int previousPayType;
    private PayStatusListener payListener;
    /**
     * Step fields keep the anonymous PayStep objects from initHandlers, so handlers can call each
     * other directly (for example, bind card result 2105 runs quickPayHandler.execute) without
     * going through the queue.
     */
    PayStep quickPayHandler;
    PayStep bindCardHandler;
    PayStep cardPayHandler;
    private PayStep h5PayHandler;
    PayStep confirmHandler;
    private PayStep retryHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null state means the activity was recreated. Fragments the framework restored are
        // removed, along with half-screen fragments, so the flow starts again from an empty
        // fragment stack.
        if (savedInstanceState != null) {
            HandleFragmentUtil.removeAllFragment(this);
            PayHalfScreenFragmentKt.removeAllHalfScreenFragments(getSupportFragmentManager());
        }
        loadPayModel();
        // Order matters: initHandlers must create the steps before initFlowController copies them
        // into the id map; otherwise the map would hold nulls.
        initHandlers();
        initFlowController();
        // A missing or invalid model ends the activity without starting the queue. A null model
        // also leaves handlerRouter and flowController unset.
        if (payModel == null || !payModel.isValid()) {
            finishCurrentActivity();
        } else {
            handlerRouter.startFlow();
        }
    }

    private void loadPayModel() {
        // FastPayParams is read from the shared PayDataStore under this key and supplies the order
        // model, biz type and callbacks used by every step.
        payDataHolder = (FastPayParams) PayDataStore.getValue("FAST_PAY_MODEL_KEY");
        if (payDataHolder != null) {
            payModel = payDataHolder.getOrderModel();
        }
        if (payModel != null) {
            // Device info and the native fingerprint flag are filled before any request, because
            // queryAccountInfo combines that flag with the server's answer to set isFingerPay.
            DeviceInfoHelper.fillDeviceInfo(payModel);
            payModel.payAccountInfo.setNativeSupportFinger(DeviceInfos.Companion.getInstance().isNativeSupportFinger());
        }
    }

    private OrderSubmitPaymentModel buildSubmitModel() {
        OrderSubmitPaymentModel submitModel = new OrderSubmitPaymentModel();
        // The submit model gets orderInfo.clone() rather than the live reference, so later changes
        // to the submit copy don't go through payModel.orderInfo.
        submitModel.orderInfoModel = payModel.orderInfo.clone();
        submitModel.businessTypeEnum = payModel.businessType;
        return submitModel;
    }

    /**
     * Sets the merchant id from the business type only when it is null or empty, so an id the
     * caller supplied is kept. The H5 bind step needs it before it opens the page.
     */
    final void ensureMerchantId() {
        if (StringUtil.emptyOrNull(payModel.orderInfo.payOrderCommModel.getMerchantId())) {
            payModel.orderInfo.payOrderCommModel.setMerchantId(FastPayUtilsKt.getMerchantIdByType(payModel.businessType));
        }
    }

    private void initFlowController() {
        if (payDataHolder != null && payModel != null) {
            // The keys are the step ids the queue looks up by code; the values are the step
            // objects as they are at this moment.
            HashMap acts = new HashMap();
            acts.put(1000, retryHandler);
            acts.put(1003, bindCardHandler);
            acts.put(1001, cardPayHandler);
            acts.put(1002, confirmHandler);
            acts.put(1004, quickPayHandler);
            acts.put(1005, h5PayHandler);
            handlerRouter = new FastPayStepQueue(payDataHolder.getBizType(), acts, this);
            flowController = new FastPayVerifier(fastPayFlowListener, payModel, handlerRouter);
            flowController.setFragmentManager(getSupportFragmentManager());
            flowController.setActivity(this);

            ExitConfirmHandler handler = new ExitConfirmHandler();
            // The exit interceptor reports -2, -1 or 0. -2 exits through the verifier, -1 re-shows
            // the half-screen fragments so the user keeps paying, and 0 shows the repeat-payment
            // error and then reports pay info through the confirm step. Other values do nothing.
            handler.setResultListener(new ExitConfirmHandler.ResultCallback2() {
                @Override
                public void onResult(int which) {
                    switch (which) {
                        case -2:
                            PayLogUtil.logAction("c_pay_s_cancel");
                            flowController.handleExit(FastPayActivity.this, payModel);
                            break;
                        case -1:
                            PayLogUtil.logAction("c_pay_s_continue");
                            PayHalfScreenFragmentKt.showHalfScreenFragments(getSupportFragmentManager());
                            break;
                        case 0:
                            PayLogUtil.logAction("c_pay_s_cancel");
                            LogTraceViewModel traceModel = new LogTraceViewModel(payModel.orderInfo.orderID, payModel.orderId, payModel.businessType);
                            FastPayTextUtils.showRepeatPaymentError(FastPayActivity.this, traceModel, payModel.lastErrorMessage, new CtripDialogHandleEvent() {
                                @Override
                                public void callBack() {
                                    PayResultCallbackHelper.INSTANCE.reportPayInfo(FastPayActivity.this, confirmHandler, payModel);
                                }
                            });
                            break;
                        default:
                            break;
                    }

                }
            });
            flowController.setInterceptor(handler);
        }
    }

    private void initHandlers() {
        if (payDataHolder != null && payModel != null) {
            // Step 1000 runs the bind pay list query. Its result code comes from queryBindPayList:
            // 2103 for a service error with listResultCode 2, 2106 for a network failure or an
            // unmatched code, and other codes otherwise.
            retryHandler = new PayStep(payDataHolder.getBizType(), 1000, payDataHolder.getPayCallBack(), payDataHolder.getCallback(), this) {
                @Override
                public void execute() {
                    queryBindPayList(payModel, this);
                }

                @Override
                public void handleResultCode() {
                    // Only 2103 stops the flow, with a dialog that finishes the activity when
                    // closed. Every other code, including 2106, advances the queue.
                    switch (resultCode) {
                        case 2103:
                            PayDialogUtil.showFastPayErrorDialog(FastPayActivity.this, errorMessage, new CtripDialogHandleEvent() {
                                @Override
                                public void callBack() {
                                    FastPayActivity.this.finish();
                                }
                            });
                            break;
                        default:
                            scheduleNext();
                    }
                }
            };

            // Step 1004 is reached through the queue or directly from the bind card step on result
            // 2105.
            quickPayHandler = new PayStep(payDataHolder.getBizType(), 1004, payDataHolder.getPayCallBack(), payDataHolder.getCallback(), this) {
                @Override
                public void execute() {
                    // Only two default pay types act here; for any other type the queue goes on
                    // from its current step (the account step, for 2105) to the next one.
                    if (payModel.preSelectInfo.defaultPayType == QuickPayType.ALILATERPAY) {
                        // The Alipay-later path opens its own flow with the bindToPay model and
                        // finishes this activity right away.
                        AliPayLaterHelper.gotoAlipayLater(FastPayActivity.this, payModel.bindToPay);
                        finish();
                    } else if (payModel.preSelectInfo.defaultPayType == QuickPayType.ARP) {
                        PayTypeDispatcher arpAgreementManager = new PayTypeDispatcher(FastPayActivity.this, payModel, fastPayFlowListener);
                        arpAgreementManager.onAliWithold();
                    } else {
                        handlerRouter.currentStep().scheduleNext();
                    }

                }

                @Override
                public void handleResultCode() {
                    switch (resultCode) {
                        case 2116:
                            // Replaces the queue with the step list for state 11003 and advances
                            // from its current step; the null check covers a current code with no
                            // mapped step.
                            handlerRouter.setStepCodes(handlerRouter.codesForState(11003));
                            if (handlerRouter.currentStep() != null) {
                                handlerRouter.currentStep().scheduleNext();
                            }
                            break;
                        case 2112:
                            finish();
                            break;
                        default:
                            scheduleNext();
                    }

                }
            };

            // Step 1003 queries account info. The callback sets 2107 when a ticket password is
            // set, 2105 when it is not, and 2108 on failure or a nonzero result.
            bindCardHandler = new PayStep(payDataHolder.getBizType(), 1003, payDataHolder.getPayCallBack(), payDataHolder.getCallback(), this) {
                @Override
                public void execute() {
                    queryAccountInfo(payModel, this);
                }

                @Override
                public void handleResultCode() {
                    switch (resultCode) {
                        case 2105:
                            // 2105 runs the quick pay step in place. The queue's current step
                            // stays this one, so the quick pay fallback advances from here.
                            quickPayHandler.execute();
                            break;
                        case 2107:
                            // 2107 advances on the UI thread, since the account callback may
                            // arrive off it.
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    handlerRouter.currentStep().scheduleNext();
                                }
                            });
                            break;
                        default:
                            // The default branch also covers 2108, so an account query failure
                            // still moves the queue on.
                            scheduleNext();
                    }

                }
            };

            // Step 1001 opens card selection. Before that it marks the selected card as CreditPay
            // and caches payModel under its hash key, so whatever reads that key gets this model.
            cardPayHandler = new PayStep(payDataHolder.getBizType(), 1001, payDataHolder.getPayCallBack(), payDataHolder.getCallback(), this) {
                @Override
                public void execute() {
                    isPaying = false;
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    payModel.fastPaySelectedBrandSelectedCard.payType = "CreditPay";
                    PayDataStore.getInstance().putCacheObj(payModel.payModelHashCodeKey, payModel);
                    FastPayHelper.instance.choiceSelectedCard(FastPayActivity.this, fragmentManager, payModel);
                }

                @Override
                public void handleResultCode() {
                    switch (resultCode) {
                        // 2102 re-runs card selection and 2112 finishes. Codes 0 and 1 come from
                        // sendResultCode after an outside bind returns, and they fall to the
                        // default, which advances.
                        case 2102:
                            cardPayHandler.execute();
                            break;
                        case 2112:
                            finish();
                            break;
                        default:
                            scheduleNext();
                    }

                }
            };

            // Step 1005 opens the H5 bind-card page. It presets its own result code to 2116 and
            // sets bindRequested before leaving, so a plain return routes through onResume's 2116
            // case, while a return with a bind model goes through onNewIntent.
            h5PayHandler = new PayStep(payDataHolder.getBizType(), 1005, payDataHolder.getPayCallBack(), payDataHolder.getCallback(), this) {
                @Override
                public void execute() {
                    h5PayHandler.setResultCode(2116);
                    handlerRouter.bindRequested = true;
                    ensureMerchantId();
                    String insuranceInfo = FastPayBuilder.encodeInsuranceInfo(payModel);
                    PayH5Navigator.openFastPayBindCard(FastPayActivity.this, payModel.orderInfo.payOrderCommModel.getMerchantId(), 1, payModel.quickPayRestrict, payModel.orderInfo.mainOrderAmount.priceValue, insuranceInfo);
                }

                @Override
                public void handleResultCode() {
                    // The result code is not checked here. Any callback on this step switches the
                    // queue to the state 11003 list and advances, the same as quick pay's 2116
                    // case.
                    handlerRouter.setStepCodes(handlerRouter.codesForState(11003));
                    if (handlerRouter.currentStep() != null) {
                        handlerRouter.currentStep().scheduleNext();
                    }

                }
            };

            confirmHandler = new PayStep(payDataHolder.getBizType(), 1002, payDataHolder.getPayCallBack(), payDataHolder.getCallback(), this) {
                @Override
                public void execute() {
                    // listResultCode 7 goes through the pay type dispatcher, which is created once and
                    // reused on later runs; any other value opens the fast pay page.
                    if (payModel.listResultCode == 7) {
                        if (stageSelectionFlow == null) {
                            stageSelectionFlow = new PayTypeDispatcher(FastPayActivity.this, payModel, fastPayFlowListener);
                        }

                        stageSelectionFlow.dispatchDefaultPay();
                    } else {
                        openFastPayPage();
                    }

                }

                @Override
                public void handleResultCode() {
                    // 2111 shows an error and finishes when closed. 2115, set by the controller's
                    // onRetry, restarts with the state 11003 list. Any other code ends the
                    // activity.
                    switch (resultCode) {
                        case 2111:
                            PayDialogUtil.showErrorDialog(FastPayActivity.this, errorMessage, new CtripDialogHandleEvent() {
                                @Override
                                public void callBack() {
                                    FastPayActivity.this.finish();
                                }
                            });
                            break;
                        case 2115:
                            handlerRouter.setStepCodes(handlerRouter.codesForState(11003));
                            if (handlerRouter.currentStep() != null) {
                                handlerRouter.currentStep().scheduleNext();
                            }
                            break;
                        default:
                            finish();
                    }

                }
            };
        }
    }

    final void showServerError() {
        // The only button calls onCancel, which reports order info through the confirm step and
        // then finishes.
        AlertUtils.showSingleButtonExcute(this, getString(R.string.pay_fast_pay_server_error), getString(R.string.pay_determine), new CtripDialogHandleEvent() {
            @Override
            public void callBack() {
                fastPayFlowListener.onCancel();
            }
        });
    }

    private void openFastPayPage() {
        FastPayHelper.instance.start(this, this.payModel);
    }

    /**
     * The result always reaches the given step through setResultCode and then
     * handleCallback(null), whether the request succeeds or fails.
     */
    private void queryAccountInfo(FastPayOrderModel model, final PayStep nextStep) {
        PaySOTPCallback accountCallback = new PaySOTPCallback() {

            @Override
            public void onSucceed(@NotNull CtripBusinessBean responseObject) {
                handleAccountInfo((GetAccountInfoResponse) responseObject);
            }

            @Override
            public void onFailed(@Nullable SOTPClient.SOTPError error) {
                nextStep.setResultCode(2108);
                nextStep.handleCallback(null);
            }

            public void handleAccountInfo(@NotNull GetAccountInfoResponse response) {
                // A nonzero service result goes through onFailed(null), so it gets the same 2108
                // as a transport failure.
                if (response.result != 0) {
                    onFailed(null);
                } else {
                    // Fingerprint pay is on only when the device supports it and the account has
                    // it opened. For example, supported but not opened gives false.
                    payModel.isFingerPay = payModel.payAccountInfo.isNativeSupportFinger() && payModel.payAccountInfo.getHasOpenFingerPay();
                    if (payModel.payAccountInfo.getHasSetTicketPassword()) {
                        nextStep.setResultCode(2107);
                    } else {
                        nextStep.setResultCode(2105);
                    }

                    nextStep.handleCallback(null);
                }

            }
        };

        LogTraceViewModel traceModel = new LogTraceViewModel(payModel.orderInfo.orderID, payModel.orderId, payModel.businessType);
        PayBusinessSOTPClient.INSTANCE.sendGetAccountInfo(traceModel, payModel.deviceInfo, payModel.payAccountInfo, true, accountCallback, this.getSupportFragmentManager());
    }

    private void resumePayFlow() {
        startPayFlow(true);
    }

    /**
     * Submits payment with a fresh submit model. true keeps the user's selected discount and false
     * clears it with an empty model, which a brand switch uses.
     */
    private void startPayFlow(boolean useSelectedDiscount) {
        payModel.orderSubmitPayment = buildSubmitModel();
        if (useSelectedDiscount) {
            payModel.defaultDiscount = payModel.selectedDiscount;
        } else {
            payModel.defaultDiscount = new PDiscountInformationModel();
        }

        ProgressDisplay progressDisplay = FastPayUtilsKt.createLoadingProgress(payModel, getSupportFragmentManager());
        // When createLoadingProgress returns a display, the fragment manager is withheld, so
        // submitFastPay is given only one way to show loading.
        FragmentManager loadingManager = progressDisplay == null ? getSupportFragmentManager() : null;
        FastPayController controller = new FastPayController(new PayFlowCallback());
        controller.setCallback(new FastPayController.FastPayCallback() {
            @Override
            public void onPayTypeChosen(@NotNull String brand) {
                // A WeChat or Alipay choice stores 2117 or 2119 on the current step, and onResume
                // routes on that code after the outside app returns. bindRequested is set for any
                // brand, so another brand resumes into the default case, which finishes.
                if ("WechatQuick".equalsIgnoreCase(brand)) {
                    handlerRouter.currentStep().setResultCode(2117);
                } else if ("AlipayQuick".equalsIgnoreCase(brand)) {
                    handlerRouter.currentStep().setResultCode(2119);
                }

                handlerRouter.bindRequested = true;
            }

            @Override
            public void onRetry() {
                // Retry goes through the confirm step with 2115, which swaps in the state 11003
                // list and advances.
                confirmHandler.setResultCode(2115);
                confirmHandler.handleCallback(null);
            }

            @Override
            public void onWechatResult(int result) {
                // Result 0 starts WeChat quick pay only once: bindRequested is cleared before the
                // presenter runs, so a later result or onResume with 2117 does not start it again.
                if (result == 0) {
                    if (handlerRouter.bindRequested) {
                        handlerRouter.bindRequested = false;
                        initPayPresenter();
                        payPresenter.startQuickPay("WechatQuick");
                    }
                } else {
                    // Any nonzero result shows an update-WeChat error, and closing it brings the
                    // half-screen fragments back.
                    AlertUtils.showErrorInfo(FastPayActivity.this, "需更新微信至最新版本", "好的", "PAY_EXCEPTION_CODE_WECHAR_UPGRADE", new CtripDialogHandleEvent() {
                        @Override
                        public void callBack() {
                            PayHalfScreenFragmentKt.showHalfScreenFragments(getSupportFragmentManager());
                        }
                    });
                }

            }

            @Override
            public void onFinish() {
                // Puts back the pay type saved before a brand switch. Example: if the type was 1
                // and WeChat set it to 256, onFinish restores 1 and resets the saved value to 0.
                if (previousPayType != 0) {
                    payModel.selectedPayInfo.selectPayType = previousPayType;
                    previousPayType = 0;
                }

            }
        });

        PayHalfScreenFragmentKt.hideHalfScreenFragments(getSupportFragmentManager());
        FastPayRequests.instance.submitFastPay(loadingManager, payModel, null, this.getString(R.string.pay_loading_default_text), controller.getSotpCallback(), progressDisplay);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Nothing happens unless a step is current and a return from an outside page is pending.
        // The flag is cleared before routing, so one return is handled only once.
        if (this.handlerRouter.currentStep() != null) {
            if (handlerRouter.bindRequested) {
                handlerRouter.bindRequested = false;
                switch (handlerRouter.currentStep().resultCode) {
                    case 2105:
                    // After an H5 bind (2116) or the account step's 2105, the queue is reset,
                    // loaded with the state 11003 list and advanced.
                    case 2116:
                        handlerRouter.resetSteps();
                        handlerRouter.setStepCodes(handlerRouter.codesForState(11003));
                        handlerRouter.currentStep().scheduleNext();
                        break;
                    case 2112:
                        // For a 2112 return, biz type 11002 reports result 1 through the card step
                        // and 11003 restarts with the 11003 list. Other biz types do nothing.
                        if (payDataHolder.getBizType() == 11002) {
                            sendResultCode(1);
                        } else if (payDataHolder.getBizType() == 11003) {
                            handlerRouter.resetSteps();
                            handlerRouter.setStepCodes(handlerRouter.codesForState(11003));
                            handlerRouter.currentStep().scheduleNext();
                        }
                        break;
                    case 2114:
                        // 2114 refreshes account info only when fingerprint pay is possible;
                        // otherwise it just shows the half-screen fragments again.
                        if (payModel != null && payModel.payAccountInfo.isNativeSupportFinger() && payModel.payAccountInfo.getHasOpenFingerPay()) {
                            refreshAccountInfo();
                        } else {
                            PayHalfScreenFragmentKt.showHalfScreenFragments(getSupportFragmentManager());
                        }
                        break;
                    case 2117:
                        resumeAfterWechatJump();
                        break;
                    case 2119:
                        initPayPresenter();
                        payPresenter.startQuickPay("AlipayQuick");
                        break;
                    default:
                        // An unmatched result code after an outside return ends the activity.
                        this.finish();
                }
            }

        }
    }

    private void refreshAccountInfo() {
        // Unlike queryAccountInfo, this callback does not touch the step queue. It only recomputes
        // isFingerPay and shows the half-screen fragments on every path.
        PaySOTPCallback accountCallback = new PaySOTPCallback() {
            @Override
            public void onSucceed(@NotNull CtripBusinessBean responseObject) {
                handleAccountInfo((GetAccountInfoResponse) responseObject);
            }

            @Override
            public void onFailed(@Nullable SOTPClient.SOTPError error) {
                payModel.isFingerPay = false;
                PayHalfScreenFragmentKt.showHalfScreenFragments(getSupportFragmentManager());
            }

            public void handleAccountInfo(@NotNull GetAccountInfoResponse response) {
                // A nonzero result turns fingerprint pay off, just as onFailed does.
                payModel.isFingerPay = response.result == 0 && payModel.payAccountInfo.isNativeSupportFinger() && payModel.payAccountInfo.getHasOpenFingerPay();
                PayHalfScreenFragmentKt.showHalfScreenFragments(getSupportFragmentManager());
            }
        };

        LogTraceViewModel traceModel = new LogTraceViewModel(payModel.orderInfo.orderID, payModel.orderId, payModel.businessType);
        PayBusinessSOTPClient.INSTANCE.sendGetAccountInfo(traceModel, payModel.deviceInfo, payModel.payAccountInfo, false, accountCallback, this.getSupportFragmentManager());
    }

    private void resumeAfterWechatJump() {
        // Waits 500 ms before acting. If the activity is not resumed by then, bindRequested is set
        // again and the current code is still 2117, so the next onResume comes back here and tries
        // again.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getMResumed()) {
                    initPayPresenter();
                    payPresenter.startQuickPay("WechatQuick");
                } else {
                    handlerRouter.bindRequested = true;
                    PayLogUtil.payLogDevTrace("o_pay_fast_wechat_directly_jump_back");
                }

            }
        }, 500L);
    }

    final void queryBindPayList(final FastPayOrderModel model, final PayStep step) {
        // The availability flags are cleared before the query, so a failed query leaves no stale
        // values from an earlier run.
        model.hasBindCard = false;
        model.wechatQuickEnabled = false;
        model.alipayQuickEnabled = false;
        model.loanPayEnabled = false;
        // Pre-selection is reset for every biz type except 11003, which keeps its current
        // pre-select info across re-queries.
        if (this.payDataHolder.getBizType() != 11003) {
            this.payModel.preSelectInfo = new PreSelectViewModel();
        }

        FastPayRequests.instance.queryBindPayList(this.getSupportFragmentManager(), model, this.getString(R.string.pay_loading_default_text), new PaySOTPCallback() {
            @Override
            public void onSucceed(@NotNull CtripBusinessBean responseObject) {
                handleBindPayList((BindPayListSearchResponse) responseObject);
            }

            @Override
            public void onFailed(@Nullable SOTPClient.SOTPError error) {
                // A network failure keeps the server's error text when there is one; otherwise it
                // uses the network string. It reports 2106 with a null result.
                errorMessage = error != null ? error.errorInfo : PayResourcesUtilKt.getString(R.string.pay_fast_network_not_available);
                step.setResultCode(2106);
                step.handleCallback(null);
            }

            public void handleBindPayList(@NotNull BindPayListSearchResponse response) {
                // The step always gets a callback: the result JSON, an error JSON, or null
                String result = null;
                if (response.resultCode == 0) {
                    JSONObject resultJson = new JSONObject();
                    model.isPayLaterEnabled = false;
                    try {
                        resultJson.put("operatecode", step.stepId);
                        // With no bound card and no quick pay option, the step gets 2104 even
                        // though the service answered 0, but the JSON resultcode is still 0.
                        if (model.bankCardInfo.bindCardList.size() <= 0 && !FastPayTextUtils.hasQuickPayOptions(payModel)) {
                            errorMessage = getString(R.string.pay_fast_pay_card_bind_but_unavailable);
                            step.setResultCode(2104);
                        } else {
                            // hasBindCard is only set when at least one bound card
                            // exists; quick pay options alone leave it false.
                            if (model.bankCardInfo.bindCardList.size() > 0) {
                                model.hasBindCard = true;
                            }

                            step.setResultCode(0);
                        }
                        resultJson.put("resultcode", 0);
                        result = resultJson.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        result = "{\"errormessage\": \"JSONException\"}";
                    } finally {
                        // The callback runs in finally, so the step is notified even when building
                        // the JSON throws, with a fixed error JSON in that case.
                        step.handleCallback(result);
                    }
                } else {
                    errorMessage = response.resultMessage;
                    JSONObject resultJson = new JSONObject();
                    try {
                        resultJson.put("operatecode", step.stepId);
                        // On a service error listResultCode decides the result code; for
                        // 2 and the default case no JSON is built, so the step gets null.
                        switch (payModel.listResultCode) {
                            case 2:
                                step.setResultCode(2103);
                                break;
                            case 3:
                                // Here 3 and 4 both give 0 when a quick pay option exists. Without
                                // one, 3 gives 1 and 4 gives 2104, while both put resultcode 1 in
                                // the JSON.
                                if (FastPayTextUtils.hasQuickPayOptions(payModel)) {
                                    step.setResultCode(0);
                                    resultJson.put("resultcode", 0);
                                } else {
                                    step.setResultCode(1);
                                    resultJson.put("resultcode", 1);
                                }

                                result = resultJson.toString();
                                break;
                            case 4:
                                if (FastPayTextUtils.hasQuickPayOptions(payModel)) {
                                    step.setResultCode(0);
                                    resultJson.put("resultcode", 0);
                                } else {
                                    step.setResultCode(2104);
                                    resultJson.put("resultcode", 1);
                                }

                                result = resultJson.toString();
                                break;
                            case 5:
                                if (FastPayTextUtils.hasQuickPayOptions(payModel)) {
                                    step.setResultCode(0);
                                } else {
                                    // For 5, missing quick pay options give 2118, yet the JSON
                                    // resultcode stays 0. Case 6 always gives 2118 with resultcode
                                    // 0.
                                    step.setResultCode(2118);
                                }

                                resultJson.put("resultcode", 0);
                                result = resultJson.toString();
                                break;
                            case 6:
                                step.setResultCode(2118);
                                resultJson.put("resultcode", 0);
                                result = resultJson.toString();
                                break;
                            case 7:
                                // Case 7 clears errorMessage and succeeds, so a later onConfirm
                                // dialog falls back to its default text.
                                errorMessage = "";
                                step.setResultCode(0);
                                resultJson.put("resultcode", 0);
                                result = resultJson.toString();
                                break;
                            case 8:
                                if (payModel.hasBindCard || FastPayTextUtils.hasQuickPayOptions(payModel)) {
                                    // Sets listResultCode to 7 and clears the default pay
                                    // type, so the confirm step later goes through the pay type
                                    // dispatcher.
                                    payModel.listResultCode = 7;
                                    payModel.preSelectInfo.defaultPayType = 0;
                                    step.setResultCode(0);
                                    resultJson.put("resultcode", 0);
                                } else if (FastPayTextUtils.isSpecialFlagSet(payModel)) {
                                    errorMessage = getString(R.string.pay_fast_pay_card_bind_but_unavailable);
                                    step.setResultCode(2104);
                                    resultJson.put("resultcode", 1);
                                } else {
                                    step.setResultCode(2118);
                                    resultJson.put("resultcode", 1);
                                }
                                result = resultJson.toString();
                                break;
                            case 10:
                                // Case 10 reports 2121 with resultcode 1.
                                step.setResultCode(2121);
                                resultJson.put("resultcode", 1);
                                result = resultJson.toString();
                                break;
                            default:
                                step.setResultCode(2106);
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        result = "{\"errormessage\": \"JSONException\"}";
                    } finally {
                        step.handleCallback(result);
                    }
                }

            }
        });
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // With no model, the new intent is logged and the activity ends; nothing below could run
        // without payModel.
        if (payModel == null) {
            PayLogUtil.payLogDevTrace("o_pay_fastpay_newintent_bean_null");
            finish();
            return;
        }

        bindToPayModel = (BindToPayModel) intent.getSerializableExtra("EXTRA_BIND_TO_PAY_MODEL");
        // bindToPay is reset to an empty model on every new intent. The received model replaces it
        // only when a bind was requested.
        payModel.bindToPay = new BindToPayModel();
        if (bindToPayModel != null && handlerRouter.bindRequested) {
            handlerRouter.bindRequested = false;
            payModel.bindToPay = bindToPayModel;
            // Scene 0 reports 0 through the card step. For scene 1, biz type 11002 reports 1, and
            // any other type, after clearing pending steps for 11003, runs the H5 step's handler,
            // which loads the state 11003 list.
            if (bindToPayModel.scene == 0) {
                sendResultCode(0);
            } else if (bindToPayModel.scene == 1) {
                if (payDataHolder.getBizType() == 11002) {
                    sendResultCode(1);
                } else {
                    if (payDataHolder.getBizType() == 11003) {
                        handlerRouter.clearPendingSteps();
                    }
                    h5PayHandler.handleCallback(null);
                }
            }

        }
    }

    /**
     * Delivers an outside bind result through the card step. For code 1 it sends {"operatecode":
     * the card step id, "resultcode": 1}, or the fixed error JSON if building fails.
     */
    private void sendResultCode(int code) {
        cardPayHandler.setResultCode(code);
        JSONObject resultJson = new JSONObject();
        String result = null;
        try {
            resultJson.put("operatecode", cardPayHandler.stepId);
            resultJson.put("resultcode", code);
            result = resultJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            result = "{\"errormessage\": \"JSONException\"}";
        } finally {
            cardPayHandler.handleCallback(result);
        }

    }

    /**
     * Public entry used to start the H5 bind page from outside the queue.
     */
    public void startBindCard() {
        h5PayHandler.execute();
    }

    public void handleBackPress() {
        if (flowController != null) {
            flowController.handleExit(this, payModel);
        }

    }

    /**
     * Re-evaluates the selected pay type through the shared listener, which may query stage info
     * before it resumes the pay flow.
     */
    public void restartPayFlow() {
        if (fastPayFlowListener != null) {
            fastPayFlowListener.onPayTypeChanged(this.payModel);
        }

    }

    /**
     * The listener is stored before initPayPresenter, so the presenter uses it instead of the
     * default one.
     */
    public void updatePayListener(String brand, PayStatusListener listener) {
        payListener = listener;
        initPayPresenter();
        payPresenter.selectBrand(brand);
    }

    private void initPayPresenter() {
        // The default listener is created only when none is set and the header is hidden. If the
        // header is shown and no listener is set, the presenter gets null.
        if (payListener == null && !payModel.isShowHeader) {
            payListener = new PayStatusListener() {
                @Override
                public void onSuccess(@NotNull String message) {
                    restartPayFlow();
                }

                @Override
                public void onFailure(@NotNull String message) {
                    PayResultCallbackHelper.INSTANCE.reportOrderInfo(FastPayActivity.this, confirmHandler, payModel);
                }
            };
        }

        // The presenter is created once and bound to this activity. Later calls only swap its
        // listener, so attachView runs a single time.
        if (payPresenter == null) {
            payPresenter = new QuickPayPresenter(payModel);
            payPresenter.setListener(payListener);
            payPresenter.attachView(new PayActivityCallback() {
                @Override
                @Nullable
                public FragmentActivity getActivity() {
                    return FastPayActivity.this;
                }

                @Override
                public void onMessage(@NotNull String brand) {
                    if (fastPayFlowListener != null) {
                        fastPayFlowListener.onBrandSelected(payModel, brand);
                    }

                }
            });
        } else {
            payPresenter.setListener(payListener);
        }

    }

    public void notifyPayCanceled() {
        if (fastPayFlowListener != null) {
            fastPayFlowListener.onPaymentFinish(this.payModel);
        }

    }

    public void notifyPayFailed() {
        if (fastPayFlowListener != null) {
            fastPayFlowListener.onConfirm();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Key code 4 is the back key. A resumed, visible top fragment that implements
        // IOnKeyBackEvent gets the first chance, and if it does not consume the key, a new back
        // down event goes to the framework.
        if (4 == keyCode && this.getSupportFragmentManager() != null) {
            List fragments = CtripFragmentExchangeController.getAllFragments(this);
            if (fragments != null && fragments.size() > 0) {
                Fragment topFragment = (Fragment) fragments.get(fragments.size() - 1);
                if (topFragment instanceof IOnKeyBackEvent && topFragment.isResumed() && topFragment.isVisible()) {
                    if (!((IOnKeyBackEvent) topFragment).consumeKeyBackEvent()) {
                        super.onKeyDown(4, new KeyEvent(0, 4));
                    }

                    handled = true;
                    return handled;
                }
            }

            // When no fragment takes the back key, exit goes through the verifier's confirm path.
            // The back key is reported as handled either way.
            if (this.flowController != null) {
                this.flowController.handleExit(this, this.payModel);
            }

            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shared pay caches are cleared when the activity is destroyed, including the model stored
        // under payModelHashCodeKey by the card step.
        PayCacheCleaner.clear();
    }

    private class ResetCardCallback implements CtripDialogHandleEvent {
        private ResetCardCallback() {
        }

        /**
         * After the reset-card dialog, the selected card's status is set to 2 and payment is
         * submitted again with the selected discount.
         */
        @Override
        public void callBack() {
            payModel.selectedPayInfo.wrapSelectedCardModel.setCardStatus(2);
            startPayFlow(true);
        }
    }

    /**
     * Gives FastPayController access to this activity's model and verifier, and sends its report
     * calls through the confirm step.
     */
    public class PayFlowCallback implements FastPayController.FastPayConfig {
        @Override
        @Nullable
        public CtripBaseActivity getActivity() {
            return FastPayActivity.this;
        }

        @Override
        @Nullable
        public FastPayOrderModel getPayModel() {
            return FastPayActivity.this.payModel;
        }

        @Override
        @Nullable
        public CtripDialogHandleEvent getResetCardCallback() {
            return new ResetCardCallback();
        }

        @Override
        @Nullable
        public FastPayVerifier getFlowController() {
            return FastPayActivity.this.flowController;
        }

        @Override
        public void reportPayInfo() {
            PayResultCallbackHelper.INSTANCE.reportPayInfo(FastPayActivity.this, confirmHandler, payModel);
        }

        @Override
        public void reportPayResult() {
            PayResultCallbackHelper.INSTANCE.reportPayResult(FastPayActivity.this, confirmHandler, payModel.payResult);
        }

        @Override
        public void reportPayError(@NotNull String message, int code) {
            PayResultCallbackHelper.INSTANCE.reportPayError(FastPayActivity.this, confirmHandler, message, code, payModel.payResult);
        }

        @Override
        public void resumePayFlow() {
            FastPayActivity.this.resumePayFlow();
        }

        @Override
        public boolean handleBackOnStage() {
            // Returns true when the stage dispatcher exists and reports pay not blocked. It then
            // reports order info, or finishes if there is no listener. false lets the caller
            // handle back itself.
            if (stageSelectionFlow != null && stageSelectionFlow.isPayNotBlocked()) {
                if (fastPayFlowListener != null) {
                    fastPayFlowListener.onPaymentStart(payModel);
                } else {
                    finish();
                }

                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Built as a field initializer, so it already exists when initFlowController passes it to the
     * verifier and dispatchers.
     */
    public FastPayTextUtils.FastPayCallback fastPayFlowListener = new FastPayTextUtils.FastPayCallback() {
        @Override
        public void onCancel() {
            onPaymentStart(payModel);
            finish();
        }

        @Override
        public void onPaymentFinish(FastPayOrderModel model) {
            // Payment finish replaces the queue with the card step alone and advances from the
            // current step, then hides the half-screen fragments.
            ArrayList stepCodes = new ArrayList();
            stepCodes.add(1001);
            handlerRouter.setStepCodes(stepCodes);
            if (handlerRouter.currentStep() != null) {
                handlerRouter.currentStep().scheduleNext();
            }

            PayHalfScreenFragmentKt.hideHalfScreenFragments(getSupportFragmentManager());
        }

        @Override
        public void onStageInfoResult(PaySOTPCallback<StageInfoQueryServiceResponse> callback, boolean showLoading) {
            FragmentManager loadingManager = null;
            // The loading fragment manager is passed only when showLoading is true; null lets the
            // request run without that loading display.
            if (showLoading) {
                loadingManager = getSupportFragmentManager();
            }

            PayBusinessSOTPClient.INSTANCE.sendQueryStageInfo(FastPayUtilsKt.buildQueryStageRequest(payModel), payModel.takeSpandInfo.stageInfoModel, callback, loadingManager, "", "", payModel.financeExtendPayWayInfo.status, true);
        }

        @Override
        public void onPaymentStart(FastPayOrderModel model) {
            PayResultCallbackHelper.INSTANCE.reportOrderInfo(FastPayActivity.this, confirmHandler, model);
        }

        @Override
        public void onBrandSelected(FastPayOrderModel model, String brand) {
            // Shows an error unless the brand's app is installed: WeChat for WechatQuick, or
            // Alipay for AlipayQuick. For example, WechatQuick without WeChat installed shows the
            // error, and so does any other brand.
            if ((!ThirdPayUtilsKt.isWXpayInstalled() || !"WechatQuick".equalsIgnoreCase(brand)) && (!PackageUtils.isAlipayLocalInstalled() || !"AlipayQuick".equalsIgnoreCase(brand))) {
                AlertUtils.showErrorInfo(FastPayActivity.this, "网络不给力，请重试！", "知道了", "TAG_FINGER_OPEN_FAIL_DIALOG", new CtripDialogHandleEvent() {
                    @Override
                    public void callBack() {
                        PayHalfScreenFragmentKt.showHalfScreenFragments(getSupportFragmentManager());
                    }
                });
            } else {
                // The current type is saved for onFinish. WechatQuick sets 256 and AlipayQuick
                // sets 128, and the submit starts with an empty discount.
                previousPayType = model.selectedPayInfo.selectPayType;
                if (brand.equalsIgnoreCase("WechatQuick")) {
                    model.selectedPayInfo.selectPayType = 256;
                } else if (brand.equalsIgnoreCase("AlipayQuick")) {
                    model.selectedPayInfo.selectPayType = 128;
                }

                FastPayActivity.this.startPayFlow(false);
            }

        }

        @Override
        public void onPayTypeChanged(FastPayOrderModel model) {
            // Bit 1024 in selectPayType marks the stage pay type; such a model is refilled with
            // take-spend stage data first. For example, 1024 or 1025 matches, and 256 does not.
            if ((payModel.selectedPayInfo.selectPayType & 1024) == 1024) {
                payModel = FastPayUtilsKt.fillTakeSpendStageModel(payModel);
            }

            // With the 1024 type selected but no stage key chosen, stage info is queried instead
            // of submitting now.
            if (FastPayTextUtils.isPayTypeSelected(model, 1024) && StringUtil.emptyOrNull(payModel.takeSpandInfo.takeSpendStageViewPageModel.selectStageInfoModel.stageKey)) {
                StageInfoQuery stageInfoQuery = new StageInfoQuery();
                stageInfoQuery.queryStageInfo(fastPayFlowListener, payModel, getSupportFragmentManager());
            } else {
                resumePayFlow();
            }

        }

        @Override
        public void onConfirm() {
            // With a bound card or a quick pay option, the error dialog reopens the fast pay page.
            // With the special flag, a bind-card dialog offers card and bind steps or finishing.
            // Otherwise the server error is shown.
            if (payModel.hasBindCard || FastPayTextUtils.hasQuickPayOptions(payModel)) {
                AlertUtils.showErrorInfo(FastPayActivity.this, StringUtil.isEmpty(errorMessage) ? getString(R.string.pay_change_pay_way_please) : errorMessage, getString(R.string.pay_submit_fail_ok), "MiniPayErrorDialog", new CtripDialogHandleEvent() {
                    @Override
                    public void callBack() {
                        openFastPayPage();
                    }
                });
            } else if (FastPayTextUtils.isSpecialFlagSet(payModel)) {
                PayDialogUtil.showBindCardDialog(FastPayActivity.this, getString(R.string.pay_bind_card_hint), new CtripDialogHandleEvent() {
                    @Override
                    public void callBack() {
                        // Confirming the bind dialog replaces the queue with the card and bind
                        // steps and advances it.
                        ArrayList stepCodes = new ArrayList();
                        stepCodes.add(1001);
                        stepCodes.add(1003);
                        handlerRouter.setStepCodes(stepCodes);
                        if (handlerRouter.currentStep() != null) {
                            handlerRouter.currentStep().scheduleNext();
                        }
                    }
                }, new CtripDialogHandleEvent() {
                    @Override
                    public void callBack() {
                        finish();
                    }
                });
            } else {
                showServerError();
            }

        }
    };
}
