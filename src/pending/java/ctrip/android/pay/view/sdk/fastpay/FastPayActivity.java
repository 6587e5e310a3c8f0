/*
 * Runs a quick-payment flow on top of a pay info model taken from the pay cache. Six
 * PayDialogHandler objects, keyed by the codes 1000 to 1005, are handed to a FastPayDialogManager,
 * which runs them in queue order. PayFlowController shows the pay dialogs and reports the user's
 * choices back through payResultCallback. Each server call (fast pay query, ticket check,
 * third-party query, submit payment) ends by setting a status code on a handler and calling
 * sendResult, or by showing a dialog that moves the queue on, finishes the activity, or resubmits.
 * payInfo is the shared state that every step reads and changes. dialogManager.needResume marks
 * that onNewIntent or onResume must continue the queue after another screen returns.
 */
package ctrip.android.pay.view.sdk.fastpay;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;

import ctrip.android.pay.R;

import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.android.basebusiness.sotp.models.ResponseModel;
import ctrip.android.basebusiness.sotp.models.SenderResultModel;
import ctrip.android.pay.foundation.server.model.FinanceExtendPayWayInformationModel;
import ctrip.android.pay.foundation.server.model.ThirdPayInformationModel;
import ctrip.android.pay.controller.PayConfirmHelper;
import ctrip.android.pay.controller.PayFingerprintConfirm;
import ctrip.android.pay.controller.PayFlowStarter;
import ctrip.android.pay.db.PayDbHelper;
import ctrip.android.pay.sender.bean.PayInfoModel;
import ctrip.android.pay.sender.factory.PaySenderFactory;
import ctrip.android.pay.sender.model.BindToPayModel;
import ctrip.android.pay.sender.model.OrderSubmitPaymentModel;
import ctrip.android.pay.sender.model.RiskControlInfo;
import ctrip.android.pay.sender.model.RiskSubtypeInfo;
import ctrip.android.pay.view.PayAuthDialog;
import ctrip.android.pay.view.PayNavigator;
import ctrip.android.pay.view.PayUtil;
import ctrip.android.pay.view.helper.BlockCheckHelper;
import ctrip.android.pay.view.helper.BlockProcessCallback;
import ctrip.android.pay.view.helper.BlockProcessHelper;
import ctrip.android.pay.view.helper.PayInfoProvider;
import ctrip.android.pay.view.fingeridentify.FingerSecurityUtil;
import ctrip.android.pay.view.fingeridentify.FingerprintConfirmCallback;
import ctrip.android.pay.view.fingeridentify.FingerprintHelper;
import ctrip.android.pay.view.fingeridentify.FingerprintUtil;
import ctrip.android.pay.view.fragment.FastPayChangeCardDialog;
import ctrip.android.pay.view.listener.PayActionCallback;
import ctrip.android.pay.view.sdk.base.CtripPayBaseActivity;
import ctrip.android.pay.view.sdk.base.PayDialogHandler;
import ctrip.android.pay.view.sdk.ordinarypay.OrdinaryPayUtil;
import ctrip.android.pay.view.utils.PayBindCardHelper;
import ctrip.android.pay.view.utils.PayLogUtil;
import ctrip.android.pay.view.viewmodel.BankCardPageModel;
import ctrip.android.pay.view.viewmodel.StageViewModel;
import ctrip.android.pay.view.viewmodel.TakeSpendStageViewPageModel;
import ctrip.base.component.dialog.CtripDialogHandleEvent;
import ctrip.base.component.dialog.CtripProcessDialogFragmentV2;
import ctrip.business.handle.PriceType;
import ctrip.business.login.CtripLoginManager;
import ctrip.business.sotp.CtripBussinessExchangeModel;
import ctrip.business.sotp.CtripServerInterfaceNormal;
import ctrip.business.sotp.CtripServerManager;
import ctrip.business.ubt.CtripActionLogUtil;
import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own AliPayAuthFlow.Callback. checkAuthAndPay passes this to the auth flow,
 * and the overriding callBu reports success through notifyCallbackSuccess.
 */
public class FastPayActivity extends CtripPayBaseActivity
        implements AliPayAuthFlow.Callback {
    /**
     * Cast from the cached pageData in initPayData. When there is no cache it stays null,
     * initDialogs and initFlowController then build nothing, and onCreate finishes because payInfo
     * is also null.
     */
    FastPayPageModel pageModel;
    /**
     * Shared mutable state for the whole flow. Inner classes write FastPayActivity.this.payInfo on
     * purpose, because several callbacks have a parameter with the same name that would otherwise
     * shadow this field.
     */
    PayInfoModel payInfo;

    /**
     * Created in initFlowController only when both pageModel and payInfo exist. It gets
     * payResultCallback, payInfo and dialogManager, so dialog results come back into this
     * activity.
     */
    PayFlowController payFlowController;
    /**
     * Runs the handler queue. Its needResume flag is set before leaving for the bind-card,
     * add-card or third-party auth screens, and is cleared by whichever of onNewIntent or onResume
     * sees it first.
     */
    FastPayDialogManager dialogManager;
    /**
     * 错误信息
     */
    String errorInfo = "";

    private boolean firstEntry = true;

    /**
     * Code 1001. Opens the bind-card screen in mode 0 and waits for onResume (status 2112) or for
     * notifyResult through onNewIntent.
     */
    PayDialogHandler bankCardHandler;
    /**
     * Code 1000. Runs the fast pay query through submitFastPay, and its onStatusChanged turns the
     * query outcome into the next dialog.
     */
    PayDialogHandler bindCardHandler;
    /**
     * Code 1003. Checks the ticket and, depending on the result, asks the user to bind a card or
     * moves on.
     */
    PayDialogHandler bindCardDialogHandler;
    /**
     * Code 1004. Runs the same fast pay query as bindCardHandler but only tells a fatal error
     * (2103) apart from everything else.
     */
    private PayDialogHandler retryHandler;
    /**
     * Code 1005. Opens the bind-card screen in mode 1 and is resumed through status 2116 or
     * through scene 1 in onNewIntent.
     */
    private PayDialogHandler checkTicketHandler;
    /**
     * Code 1002. Besides starting pay verification, this handler carries the final payment
     * outcome: notifyCallbackSuccess, notifyCallbackCancel, notifyCallbackFail and onPaySuccess
     * all send their JSON through it.
     */
    private PayDialogHandler changeCardHandler;

    /**
     * Created lazily the first time changeCardHandler runs with fastPayResultCode 7, then reused
     * for later runs.
     */
    private PayConfirmHelper stageController;

    /**
     * Holds the payEType that was in place before onThirdPayAuth forced it to 4. A submit failure
     * puts it back and resets it to 0, so 0 means nothing is saved.
     */
    private int previousPayType;
    private ThirdPayInformationModel previousThirdPayInfo;

    /**
     * Called when the user types a password. Bit 4 of fingerPayFlags marks a fingerprint-verified
     * submit. The bit is removed by subtraction only after the mask test proves it is set: for
     * example 6 becomes 2, while a flag without the bit is left as it is.
     */
    private final PayFlowController.Listener passwordCallback = new PayFlowController.Listener() {
        @Override
        public void onPasswordInput(String password) {
            // 清除指纹支付标记位
            if ((payInfo.fingerPayFlags & 4) == 4) {
                payInfo.fingerPayFlags = payInfo.fingerPayFlags - 4;
                FingerprintUtil.resetFingerPay(payInfo);
            }
            // The password is stored on payInfo before refreshPayState, because refreshPayState
            // goes straight to onSubmit and the submit request is built from payInfo.
            payInfo.password = password;
            refreshPayState();
        }
    };

    /**
     * Last model read from the EXTRA_BIND_TO_PAY_MODEL intent extra. It is null when a new intent
     * carries none.
     */
    private BindToPayModel bindToPayModel;

    /**
     * Receives the results of the fingerprint dialog that PayFlowController shows. Success submits
     * with bit 4 set, and every non-success path either reloads the pay dialog or switches to
     * password entry.
     */
    private FingerprintHelper.Callback fingerprintCallback = new FingerprintHelper.Callback() {

        @Override
        public void onAuthSuccess(int statusCode) {
            // The handler binds to the looper of the thread that creates it. Whenever a message
            // reaches it, bit 4 is set (for example flags 2 become 6) and the pay state is
            // refreshed, which resubmits.
            Handler loadingHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    payInfo.fingerPayFlags = (payInfo.fingerPayFlags | 4);
                    refreshPayState();
                }
            };

            FingerprintUtil.verifyFingerPay(
                    payInfo.fingerPayToken,
                    FingerSecurityUtil.getSecurityInfo(payInfo.fingerSecretInfo),
                    loadingHandler);
        }

        @Override
        public void onAuthError(int statusCode) {
            // The alert cannot be dismissed into another path: its only button reloads the pay
            // dialog through retryPay.
            PayUtil.showAlertDialog(null, FastPayActivity.this, "",
                    "无法验证指纹，请使用支付密码完成支付", "确认", false, false, FastPayActivity.class.getName(), new CtripDialogHandleEvent() {
                        @Override
                        public void callBack() {
                            retryPay();
                        }
                    });
        }

        @Override
        public void onAuthFailed(int statusCode) {
            // STATUS_RETRY reloads the pay dialog for another attempt. Any other failed status
            // switches the flow to password payment.
            if (statusCode == FingerprintHelper.STATUS_RETRY) {
                retryPay();
            } else {
                payFlowController.switchToPasswordPay(FastPayActivity.this);
            }
        }

        @Override
        public void onAuthDismiss() {
            retryPay();
        }
    };

    /**
     * Clears the fingerprint state and reloads the pay dialog with progress status 100. The same
     * reset (progress 100, then reload) follows a wrong-password cancel in submitPay.
     */
    public void retryPay() {
        FingerprintUtil.resetFingerPay(payInfo);

        payInfo.isFingerPay = false;
        payFlowController.setProgressStatus(100);
        payFlowController.reloadPayDialog(FastPayActivity.this);
    }

    /**
     * Central callback that PayFlowController, the stage flow, the block check and the change-card
     * dialog call back into. Inside it, the parameter payInfo and the field
     * FastPayActivity.this.payInfo are used side by side, and the checks below read the field.
     */
    public PayStateUtil.Callback payResultCallback = new PayStateUtil.Callback() {
        /**
         * 提交支付前校验
         * @param payInfo 支付相关数据信息
         */
        @Override
        public void onSubmit(PayInfoModel payInfo) {
            // The main pay dialog is removed before any branch runs, so every path below has to
            // show its own next dialog or result.
            CtripFragmentExchangeController.removeFragment(getSupportFragmentManager(), "FastPayDialog");
            // 分期支付未选择分期时，先去选择分期
            if (PayStateUtil.hasPayType(payInfo, 128)
                    && StringUtil.emptyOrNull(FastPayActivity.this
                    .payInfo.stageInfo
                    .stagePageModel
                    .selectStageInfoModel
                    .stageKey)) {
                // Pay type 128 is the type that onPayTypeSelected sets for "LoanPay". With no
                // stage key chosen yet, the stage selection screen runs first and reports back
                // through this same callback.
                new PayFlowStarter().startStageSelect(FastPayActivity.this.payResultCallback,
                        FastPayActivity.this.payInfo,
                        FastPayActivity.this.payFlowController,
                        getSupportFragmentManager());
            } else if (BlockCheckHelper.needCheck(FastPayActivity.this.payInfo)) {
                // On this branch the submit model is built before the block check starts, so
                // payInfo carries it while the check runs. submitPay is not called here: a passed
                // check reports success directly through notifyCallbackSuccess.
                FastPayActivity.this.payInfo.orderSubmitPaymentModel = buildSubmitModel();
                new BlockCheckHelper(FastPayActivity.this,
                        payFlowController,
                        FastPayActivity.this.payInfo,
                        new PayActionCallback() {
                    @Override
                    public void onBlockRetry() {
                        // A retry shows the last pay dialog again and clears both the fingerprint
                        // state and the stored password, so the user has to verify again before
                        // the next submit.
                        FastPayActivity.this
                                .payFlowController.showPayDialog(FastPayActivity.this,
                                FastPayActivity.this.getSupportFragmentManager(),
                                FastPayActivity.this.payInfo.lastDialogTag);
                        FingerprintUtil.resetFingerPay(FastPayActivity.this.payInfo);
                        FastPayActivity.this.payInfo.password = "";
                    }

                    @Override
                    public void onBlockPassed() {
                        notifyCallbackSuccess();
                    }

                    @Override
                    public void onBlockCancel() {
                        notifyCallbackCancel();
                    }

                    @Override
                    public void onBlockFail(String message) {
                        notifyCallbackFail(message);
                    }
                }).startCheck();
            } else if (FastPayActivity.this.payInfo.isDeliveryNeeded
                    && PayStateUtil.isWalletSelected(FastPayActivity.this.payInfo)
                    && (FastPayActivity.this.payInfo.selectedPayInfo.selectedWallet.walletPayType & 1) == 1) {
                PayUtil.showCustomDialog(FastPayActivity.this,
                        "",
                        FastPayActivity.this.payInfo.getPayText(9),
                        getString(R.string.confirm_pay),
                        getString(R.string.cancel),
                        "NOT_NEED_DELIVERY", false, true, new CtripDialogHandleEvent() {
                    @Override
                    public void callBack() {
                        // This writes into the orderSubmitPaymentModel already on payInfo, so one
                        // has to be set before this point. submitPay then copies the flag into the
                        // model it rebuilds.
                        FastPayActivity.this.payInfo.orderSubmitPaymentModel.isNotNeedDelivery = true;
                        submitPay(payInfo);
                    }
                }, new CtripDialogHandleEvent() {
                    @Override
                    public void callBack() {
                        // Cancelling returns the user to the verification step they came from: the
                        // fingerprint dialog when paying by fingerprint, otherwise the pay dialog.
                        if (FastPayActivity.this.payInfo.isFingerPay) {
                            payFlowController.showFingerprintDialog(FastPayActivity.this, FastPayActivity.this.payInfo, fingerprintCallback, getSupportFragmentManager());
                        } else {
                            payFlowController.backToPayDialog(getSupportFragmentManager());
                        }
                    }
                });
            } else {
                submitPay(payInfo);
            }
        }

        @Override
        public void onPaySuccess(PayInfoModel payInfo) {
            // Reports success with resultcode 2 through changeCardHandler. The finally block sends
            // a result even when building the JSON throws, using a fixed error JSON in that case.
            JSONObject j = new JSONObject();
            String jsonString = null;
            try {
                changeCardHandler.setStatus(2);
                j.put("operatecode", changeCardHandler.operateCode);
                j.put("resultcode", 2);
                j.put("billNo", payInfo.orderSubmitPaymentModel.billNO);
                j.put("isNotNeedDelivery", payInfo.orderSubmitPaymentModel.isNotNeedDelivery);
                j.put("orderid", payInfo.orderSubmitPaymentModel.orderInfoModel.orderID);
                j.put("isUseTravelMoney", payInfo.orderSubmitPaymentModel.isUseTravelMoney);
                jsonString = j.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                jsonString = "{\"errormessage\": \"JSONException\"}";
            } finally {
                changeCardHandler.sendResult(jsonString);
            }
        }

        @Override
        public void onAddBankCard(PayInfoModel payInfo, String tagString) {
            // Replaces the queue with just code 1001 (bankCardHandler) and advances the current
            // handler, so the bind-card screen opens next. Then the dialog that asked for it is
            // removed by its tag.
            ArrayList<Integer> list = new ArrayList<>();
            list.add(1001);
            dialogManager.setDialogQueue(list);
            if (dialogManager.getCurrentHandler() != null) {
                dialogManager.getCurrentHandler().next();
            }
            CtripFragmentExchangeController.removeFragment(getSupportFragmentManager(), tagString);
        }

        @Override
        public void onSelectPayType(PayInfoModel payInfo, String payTypeString, String tagString) {
            // A quick pay type that is already signed is selected at once with next result 1. An
            // unsigned one is queried first through sendPay with type 1, whose success can lead to
            // onThirdPayAuth.
            if ("WechatQuick".equalsIgnoreCase(payTypeString) && payInfo.isWechatQuickSigned
                    || "AlipayQuick".equalsIgnoreCase(payTypeString) && payInfo.isAlipayQuickSigned) {
                FastPayActivity.this.onPayTypeSelected(payTypeString, tagString, 1);
            } else {
                CtripFragmentExchangeController.removeFragment(getSupportFragmentManager(), tagString);
                FastPayActivity.this.sendPay(payInfo, payTypeString, tagString, 1);
            }
        }

        @Override
        public void onThirdPayAuth(PayInfoModel payInfo, String payTypeString) {
            CtripFragmentExchangeController.removeFragment(getSupportFragmentManager(), "FastPayOperateDialog");
            // The matching app has to be installed. Before submitting, payEType and selectedThird
            // are saved into previousPayType and previousThirdPayInfo, so a failed submit can
            // restore the earlier choice.
            if (((PayUtil.isWechatInstalled() && "WechatQuick".equalsIgnoreCase(payTypeString))
                    || (PayUtil.isAlipayInstalled() && "AlipayQuick".equalsIgnoreCase(payTypeString)))) {
                FastPayActivity.this.previousPayType = payInfo.selectedPayInfo.payEType;
                payInfo.selectedPayInfo.payEType = 4;
                FastPayActivity.this.previousThirdPayInfo = payInfo.selectedPayInfo.selectedThird;
                PayStateUtil.setThirdPayBrand(payInfo, payTypeString);
                FastPayActivity.this.submitPay(payInfo);
            } else {
                // When the app is missing, a network-style error is shown and its button shows the
                // last pay dialog again. No submit is sent.
                PayUtil.showErrorDialog(FastPayActivity.this,
                        "网络不给力，请重试！",
                        "知道了",
                        "TAG_FINGER_OPEN_FAIL_DIALOG",
                        new CtripDialogHandleEvent() {
                            @Override
                            public void callBack() {
                                payFlowController.showPayDialog(FastPayActivity.this,
                                        getSupportFragmentManager(),
                                        FastPayActivity.this.payInfo.lastDialogTag);
                            }
                        });
            }
        }

        @Override
        public void onResult(PayInfoModel payInfo, int value) {
            // Only value 1 is acted on: it reports success with resultcode 2 and then finishes.
            // Any other value is ignored.
            if (value == 1) {
                onPaySuccess(FastPayActivity.this.payInfo);
                finish();
            }
        }

        @Override
        public void sendStageRequest(CtripServerInterfaceNormal serverInterfaceNormal, boolean isShowLoading) {

            // Builds the stage query from the current payInfo. A null sender result means no
            // request is sent and the caller's serverInterfaceNormal is never called.
            SenderResultModel senderResultModel =
                    PaySenderFactory.getInstance().buildStageQuery(
                            PayUtil.buildStageRequest(payInfo),
                            FastPayActivity.this.payInfo.stageInfo.stageQueryInfo);
            if (senderResultModel != null) {
                CtripBussinessExchangeModel.BussinessSendModelBuilder
                        sendBuilder = new CtripBussinessExchangeModel
                        .BussinessSendModelBuilder(senderResultModel);
                // The request cannot be cancelled and shows server errors. isShowLoading decides
                // whether a cover is shown while it runs.
                sendBuilder.setbIsCancleable(false)
                        .setbIsShowErrorInfo(true).setJumpFirst(false)
                        .setbShowCover(isShowLoading);
                CtripBussinessExchangeModel sendModel = sendBuilder.create();
                sendModel.addServerInterface(serverInterfaceNormal);
                CtripServerManager.getTargetNow(sendModel, null, FastPayActivity.this);
            }
        }

        @Override
        public void onPayWaySelected(String payTypeString, String tagString, int type) {
            FastPayActivity.this.onPayTypeSelected(payTypeString, tagString, type);
        }

        @Override
        public void onNoAvailablePayWay() {
            // There are three outcomes. With no bound card and no other pay way, the user is
            // offered card binding if binding is allowed, or a server error otherwise. When either
            // exists, the last server error, or a default text, is shown and the flow moves to pay
            // verification.
            if (!FastPayActivity.this.payInfo.hasBindCard
                    && !PayStateUtil.hasOtherPayWay(FastPayActivity.this.payInfo)) {
                if (PayStateUtil.canBindCard(FastPayActivity.this.payInfo)) {
                    PayDialogs.showBindCardHintDialog(FastPayActivity.this,
                            FastPayActivity.this.getString(R.string.pay_bind_card_hint),
                            new CtripDialogHandleEvent() {
                                @Override
                                public void callBack() {
                                    // The queue becomes bankCardHandler followed by
                                    // bindCardDialogHandler, and the current handler moves on.
                                    ArrayList<Integer> list = new ArrayList<>();
                                    list.add(1001);
                                    list.add(1003);
                                    FastPayActivity.this.dialogManager.setDialogQueue(list);
                                    if (FastPayActivity.this.dialogManager.getCurrentHandler() != null) {
                                        FastPayActivity.this.dialogManager.getCurrentHandler().next();
                                    }
                                }
                            }, new CtripDialogHandleEvent() {
                                @Override
                                public void callBack() {
                                    // Declining the bind-card hint ends the activity instead of
                                    // leaving an empty pay flow on screen.
                                    finish();
                                }
                            });
                } else {
                    // The 1 passed here matches the value used for the 2118 server error of
                    // bindCardHandler.
                    FastPayActivity.this.payFlowController.showServerErrorDialog(getSupportFragmentManager(),
                            1,
                            getString(R.string.pay_fast_pay_server_error),
                            getString(R.string.pay_determine));
                }
            } else {
                // errorInfo holds the message from the most recent failed server call. An empty
                // value falls back to the "change pay way" text.
                PayUtil.showErrorDialog(FastPayActivity.this,
                        StringUtil.isEmpty(FastPayActivity.this.errorInfo)
                                ? getString(R.string.pay_change_pay_way_please)
                                : FastPayActivity.this.errorInfo,
                        FastPayActivity.this.getString(R.string.pay_submit_fail_ok),
                        "MiniPayErrorDialog", new CtripDialogHandleEvent() {
                            @Override
                            public void callBack() {
                                proceedNextStep();
                            }
                        });

            }
        }

        @Override
        public void onShowFingerprint() {
            // Opens the fingerprint dialog, with fingerprintCallback receiving its result.
            payFlowController.showFingerprintDialog(FastPayActivity.this, payInfo, fingerprintCallback, getSupportFragmentManager());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of the steps matters. Pay data has to load before the handlers are built.
        // initDialogs has to run before initFlowController, because the handler map reads the
        // handler fields, and they would still be null if the order were reversed.
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Called only when the activity is recreated from saved state, before initPayData
            // reads the pay cache.
            OrdinaryPayUtil.restorePayInfo(this);
        }
        initPayData();
        initDialogs();

        initFlowController();
        if (payInfo == null) {
            // Without pay info no handlers or controller exist, so the activity closes instead of
            // starting the queue.
            finishCurrentActivity();
        } else {
            dialogManager.start();
        }
    }

    private void initPayData() {
        // The cache model's pageData is cast to FastPayPageModel. Both the cache and its page may
        // be absent, and each level is null-checked before use.
        if (getPayCacheModel() != null) {
            pageModel = (FastPayPageModel) getPayCacheModel().pageData;
        }
        if (pageModel != null) {
            payInfo = pageModel.payInfo;
        }

        if (payInfo != null) {
            // Before fingerprint availability is worked out, payInfo is saved through
            // OrdinaryPayUtil, the counterpart of the restore call in onCreate.
            OrdinaryPayUtil.savePayInfo(payInfo);
            FingerprintHelper fingerprintHelper = FingerprintHelper.getInstance(FastPayActivity.this);
            // Fingerprint payment counts as available only when the hardware is supported and at
            // least one fingerprint is enrolled. This is worked out again on every create.
            if (fingerprintHelper.isHardwareSupported(FastPayActivity.this)
                    && fingerprintHelper.hasEnrolledFingerprints(FastPayActivity.this)) {
                payInfo.isFingerprintAvailable = true;
            } else {
                payInfo.isFingerprintAvailable = false;
            }
        }
    }

    private OrderSubmitPaymentModel buildSubmitModel() {
        // Builds a fresh submit model from the current selection. isNotNeedDelivery is left at its
        // default, and callers that need it copy it in.
        OrderSubmitPaymentModel orderSubmitPaymentModel = new OrderSubmitPaymentModel();
        // The order info is cloned, so later edits to the submit model do not touch
        // payInfo.orderInfoModel.
        orderSubmitPaymentModel.orderInfoModel = payInfo.orderInfoModel.clone();
        if (payInfo.selectedPayInfo.cardAmount.priceValue > 0) {
            orderSubmitPaymentModel.isUseCreditCard = true;
        }
        orderSubmitPaymentModel.businessTypeEnum = payInfo.businessType;
        // Wallet flags are set only when the wallet amount is positive and walletStatus has both
        // bit 1 and bit 4. For example, status 5 (1 plus 4) qualifies, while status 1 sets neither
        // flag whatever walletPayType holds.
        if (payInfo.selectedPayInfo.selectedWallet.walletAmount.priceValue > 0
                && (payInfo.selectedPayInfo.selectedWallet.walletStatus & 1) == 1
                && (payInfo.selectedPayInfo.selectedWallet.walletStatus & 4) == 4) {

            // walletPayType bit 1 marks travel money and bit 2 marks the wallet. A value of 3
            // therefore sets both isUseTravelMoney and isUseWallet.
            if ((payInfo.selectedPayInfo.selectedWallet.walletPayType & 1) == 1) {
                orderSubmitPaymentModel.isUseTravelMoney = true;
            }

            if ((payInfo.selectedPayInfo.selectedWallet.walletPayType & 2) == 2) {
                orderSubmitPaymentModel.isUseWallet = true;
            }
        }
        return orderSubmitPaymentModel;
    }

    private void initFlowController() {
        if (pageModel != null && payInfo != null) {
            // The keys here are the codes that setDialogQueue, insertDialog and the page-type
            // queues from getDialogQueue refer to. A code with no entry has no handler to run.
            HashMap<Integer, PayDialogHandler> handlers = new HashMap<>();
            handlers.put(1000, bindCardHandler);
            handlers.put(1003, bindCardDialogHandler);
            handlers.put(1001, bankCardHandler);
            handlers.put(1002, changeCardHandler);
            handlers.put(1004, retryHandler);
            handlers.put(1005, checkTicketHandler);
            // The manager gets the page type along with the handlers, and start in onCreate begins
            // running the queue.
            dialogManager = new FastPayDialogManager(pageModel.pageType, handlers, this);
            payFlowController = new PayFlowController(
                    payResultCallback,
                    payInfo,
                    dialogManager);
            // Password entry on the pay dialog calls back into passwordCallback, which stores the
            // password and resubmits.
            payFlowController.setPasswordListener(passwordCallback);
            ExitDialogHelper mExitDialogHelper = new ExitDialogHelper();
            mExitDialogHelper.setExitListener(new ExitDialogHelper.Callback() {
                @Override
                public void onExitButtonClick(int which) {

                    // Only the negative button (exit payment) and the positive button (show the
                    // last pay dialog again) are handled. Each logs its own action code, and other
                    // buttons do nothing.
                    switch (which) {
                        case DialogInterface.BUTTON_NEGATIVE:
                            CtripActionLogUtil.logCode("c_pay_s_cancel");
                            FastPayActivity.this.payFlowController.exitPay(FastPayActivity.this, FastPayActivity.this.payInfo);
                            break;
                        case DialogInterface.BUTTON_POSITIVE:
                            CtripActionLogUtil.logCode("c_pay_s_continue");
                            payFlowController.showPayDialog(FastPayActivity.this, getSupportFragmentManager(), FastPayActivity.this.payInfo.lastDialogTag);
                            break;
                    }
                }
            });
            payFlowController.setExitDialogHelper(mExitDialogHelper);
        }
    }

    private void initDialogs() {
        if (pageModel != null && payInfo != null) {
            // Every handler shares the page type and payCallBack of the page model, so the results
            // sent through any of them reach the same caller.
            retryHandler = new PayDialogHandler(pageModel.pageType, 1004,
                    pageModel.payCallBack, this) {
                @Override
                public void onExecute() {
                    submitFastPay(FastPayActivity.this.payInfo, this);
                }

                @Override
                public void onStatusChanged() {
                    // Status 2103 is the fatal result that submitFastPay sets for
                    // fastPayResultCode 2. It ends the activity once the user closes the dialog,
                    // and every other status simply advances the queue.
                    switch (status) {
                        case 2103:
                            PayDialogs.showFatalErrorDialog(FastPayActivity.this, FastPayActivity.this.errorInfo,
                                    new CtripDialogHandleEvent() {
                                        @Override
                                        public void callBack() {
                                            FastPayActivity.this.finish();
                                        }
                                    });
                            break;
                        default:
                            next();
                    }
                }
            };
            bindCardHandler = new PayDialogHandler(pageModel.pageType, 1000,
                    pageModel.payCallBack, this) {

                @Override
                public void onExecute() {
                    submitFastPay(FastPayActivity.this.payInfo, this);
                }

                @Override
                public void onStatusChanged() {
                    // The stage view statuses are reset before any branch, so a new fast pay
                    // result never shows stale stage state.
                    FastPayActivity.this.payInfo.stageViewModel.payTypeStatus = 0;
                    FastPayActivity.this.payInfo.stageViewModel.cardStatus = 0;
                    switch (status) {
                        // Status 1 comes from fastPayResultCode 3 or 8 when nothing else can pay.
                        // Confirming replaces the queue with bind card (1001) followed by the
                        // bind-card dialog (1003), while declining finishes.
                        case 1:
                            PayDialogs.showBindCardHintDialog(FastPayActivity.this,
                                    FastPayActivity.this.getString(R.string.pay_bind_card_hint),
                                    new CtripDialogHandleEvent() {
                                        @Override
                                        public void callBack() {
                                            ArrayList<Integer> list = new ArrayList<>();
                                            list.add(1001);
                                            list.add(1003);
                                            FastPayActivity.this.dialogManager.setDialogQueue(list);
                                            next();
                                        }
                                    }, new CtripDialogHandleEvent() {
                                        @Override
                                        public void callBack() {
                                            FastPayActivity.this.finish();
                                        }
                                    });
                            break;
                        case 2103:
                            PayDialogs.showFatalErrorDialog(FastPayActivity.this, FastPayActivity.this.errorInfo,
                                    new CtripDialogHandleEvent() {
                                        @Override
                                        public void callBack() {
                                            FastPayActivity.this.finish();
                                        }
                                    });
                            break;
                        // Status 2104 means cards exist but none can be used. Confirming inserts
                        // the bind-card step (1001) before advancing. On page type 11001 this
                        // status shows nothing and does not advance the queue.
                        case 2104:
                            if (FastPayActivity.this.pageModel.pageType != 11001) {
                                PayDialogs.showBindCardHintDialog(FastPayActivity.this,
                                        FastPayActivity.this.errorInfo,
                                        new CtripDialogHandleEvent() {
                                            @Override
                                            public void callBack() {
                                                FastPayActivity.this.dialogManager.insertDialog(1001);
                                                next();
                                            }
                                        }, new CtripDialogHandleEvent() {
                                            @Override
                                            public void callBack() {
                                                FastPayActivity.this.finish();
                                            }
                                        });
                            }
                            break;
                        // Status 2106 is the default for an unknown fastPayResultCode. Retry sends
                        // the same fast pay query again with this handler, and cancel finishes.
                        case 2106:
                            PayUtil.showCustomDialog(FastPayActivity.this,
                                    "",
                                    FastPayActivity.this.errorInfo,
                                    FastPayActivity.this.getString(R.string.pay_retry),
                                    FastPayActivity.this.getString(R.string.cancel),
                                    "MiniPayErrorDialog",
                                    false,
                                    false,
                                    new CtripDialogHandleEvent() {
                                        @Override
                                        public void callBack() {
                                            submitFastPay(FastPayActivity.this.payInfo, bindCardHandler);
                                        }
                                    }, new CtripDialogHandleEvent() {
                                        @Override
                                        public void callBack() {
                                            FastPayActivity.this.finish();
                                        }
                                    });
                            break;
                        case 2118:
                            // Status 2118 is set for fastPayResultCode 6, for code 5 with no other
                            // pay way, and for code 8 when binding is not allowed.
                            FastPayActivity.this.payFlowController.showServerErrorDialog(FastPayActivity.this.getSupportFragmentManager(),
                                    1,
                                    FastPayActivity.this.getString(R.string.pay_fast_pay_server_error),
                                    FastPayActivity.this.getString(R.string.pay_determine));
                            break;
                        default:
                            next();
                    }
                }
            };
            bindCardDialogHandler = new PayDialogHandler(pageModel.pageType, 1003,
                    pageModel.payCallBack, this) {

                @Override
                public void onExecute() {
                    // When no ticket check is needed, status 2107 is sent at once, and
                    // onStatusChanged then takes the default branch and moves on.
                    if (PayStateUtil.needCheckTicket(FastPayActivity.this.payInfo)) {
                        checkTicket(FastPayActivity.this.payInfo, this);
                    } else {
                        setStatus(2107);
                        sendResult(null);
                    }
                }

                @Override
                public void onStatusChanged() {
                    switch (status) {
                        case 2105:
                            // Status 2105 from checkTicket asks the user to bind a card, except on
                            // page type 11002, where the step is skipped. Confirming sets
                            // needResume and a fresh BindToPayModel before the add-card screen
                            // opens, so onNewIntent or onResume (2105) can continue afterwards.
                            if (FastPayActivity.this.pageModel.pageType != 11002) {
                                PayDialogs.showBindCardDialog(FastPayActivity.this,
                                        new CtripDialogHandleEvent() {
                                            @Override
                                            public void callBack() {
                                                FastPayActivity.this.dialogManager.needResume = true;
                                                FastPayActivity.this.payInfo.bindToPayModel = new BindToPayModel();
                                                PayNavigator.goAddCard(FastPayActivity.this, "");
                                            }
                                        }, new CtripDialogHandleEvent() {
                                            @Override
                                            public void callBack() {
                                                FastPayActivity.this.finish();
                                            }
                                        });
                            } else {
                                bindCardDialogHandler.next();
                            }
                            break;
                        case 2108:
                            // Status 2108 is a failed ticket check. Retry inserts code 1003 again
                            // so that next runs the check a second time, and cancel finishes.
                            PayUtil.showCustomDialog(FastPayActivity.this,
                                    "",
                                    FastPayActivity.this.getResources().getString(R.string.commom_error_service_fail),
                                    FastPayActivity.this.getResources().getString(R.string.retry),
                                    FastPayActivity.this.getResources().getString(R.string.cancel),
                                    "DIALOG_TAG_CHECK_TICKET_FAILED",
                                    false, false,
                                    new CtripDialogHandleEvent() {
                                        @Override
                                        public void callBack() {
                                            FastPayActivity.this.dialogManager.insertDialog(1003);
                                            next();
                                        }
                                    }, new CtripDialogHandleEvent() {
                                        @Override
                                        public void callBack() {
                                            FastPayActivity.this.finish();
                                        }
                                    });
                            break;
                        default:
                            bindCardDialogHandler.next();
                    }
                }
            };

            bankCardHandler = new PayDialogHandler(pageModel.pageType,
                    1001, pageModel.payCallBack, this) {
                @Override
                public void onExecute() {
                    // Status 2112 is set before the bind-card screen opens, so onResume can tell
                    // on return that this step was running.
                    bankCardHandler.setStatus(2112);
                    FastPayActivity.this.dialogManager.needResume = true;
                    // The bind-card hint is read from the database only once and then kept on
                    // payInfo for later visits, including checkTicketHandler's.
                    if (StringUtil.emptyOrNull(FastPayActivity.this.payInfo.bindCardHint)) {
                        FastPayActivity.this.payInfo.bindCardHint = PayDbHelper.queryBindCardHint(FastPayActivity.this.payInfo.businessType, true);
                    }
                    PayNavigator.goBindCard(FastPayActivity.this, FastPayActivity.this.payInfo.bindCardHint, 0, FastPayActivity.this.payInfo.bindCardExtraInfo);
                }

                @Override
                public void onStatusChanged() {
                    // Status 1 comes from notifyResult(1). Confirming queues bind card and the
                    // bind-card dialog again, while declining just advances. Any other status,
                    // including 0 from a completed binding, switches to the page type 11003 queue.
                    if (status == 1) {
                        PayDialogs.showBindCardHintDialog(FastPayActivity.this,
                                FastPayActivity.this.errorInfo,
                                new CtripDialogHandleEvent() {
                                    @Override
                                    public void callBack() {
                                        ArrayList<Integer> list = new ArrayList<>();
                                        list.add(1001);
                                        list.add(1003);
                                        FastPayActivity.this.dialogManager.setDialogQueue(list);
                                        next();
                                    }
                                }, new CtripDialogHandleEvent() {
                                    @Override
                                    public void callBack() {
                                        next();
                                    }
                                });
                    } else {
                        FastPayActivity.this.dialogManager.clearQueue();
                        FastPayActivity.this.dialogManager.setDialogQueue(
                                FastPayActivity.this.dialogManager.getDialogQueue(11003));
                        next();
                    }
                }
            };

            this.checkTicketHandler = new PayDialogHandler(this.pageModel.pageType, 1005, this.pageModel.payCallBack, this) {
                @Override
                public void onExecute() {
                    // Status 2116 plays the same role as 2112 in bankCardHandler: onResume uses it
                    // to switch to the 11003 queue. The bind-card screen is opened in mode 1 here,
                    // against mode 0 for bankCardHandler.
                    checkTicketHandler.setStatus(2116);
                    FastPayActivity.this.dialogManager.needResume = true;
                    if (StringUtil.emptyOrNull(FastPayActivity.this.payInfo.bindCardHint)) {
                        FastPayActivity.this.payInfo.bindCardHint = PayDbHelper.queryBindCardHint(FastPayActivity.this.payInfo.businessType, true);
                    }

                    PayNavigator.goBindCard(FastPayActivity.this, FastPayActivity.this.payInfo.bindCardHint, 1, FastPayActivity.this.payInfo.bindCardExtraInfo);
                }

                @Override
                public void onStatusChanged() {
                    // This advances the manager's current handler instead of calling its own next,
                    // after the queue has been replaced with the 11003 queue.
                    FastPayActivity.this.dialogManager.setDialogQueue(FastPayActivity.this.dialogManager.getDialogQueue(11003));
                    if (FastPayActivity.this.dialogManager.getCurrentHandler() != null) {
                        FastPayActivity.this.dialogManager.getCurrentHandler().next();
                    }

                }
            };
            changeCardHandler = new PayDialogHandler(pageModel.pageType, 1002,
                    pageModel.payCallBack, this) {

                @Override
                public void onExecute() {
                    // fastPayResultCode 7 comes straight from the fast pay query or is promoted
                    // from code 8 in submitFastPay. In that case the PayConfirmHelper check runs
                    // first, and a false result stops here without going on to verification.
                    if (FastPayActivity.this.payInfo.fastPayResultCode == 7) {
                        if (stageController == null) {
                            stageController = new PayConfirmHelper(FastPayActivity.this,
                                    FastPayActivity.this.payInfo,
                                    payResultCallback);
                        }
                        if (!stageController.check()) {
                            return;
                        }
                    }
                    proceedNextStep();
                }

                @Override
                public void onStatusChanged() {
                    // Any status other than 2111 and 2115 finishes the activity. The codes 0, 1
                    // and 2 set by the notify methods and by onPaySuccess fall into that branch.
                    // Status 2115 is set from submit result code 5 and switches to the 11003
                    // queue.
                    switch (status) {
                        case 2111:
                            PayDialogs.showErrorAndFinish(FastPayActivity.this,
                                    FastPayActivity.this.errorInfo,
                                    new CtripDialogHandleEvent() {
                                        @Override
                                        public void callBack() {
                                            FastPayActivity.this.finish();
                                        }
                                    });
                            break;
                        case 2115:
                            FastPayActivity.this.dialogManager.setDialogQueue(
                                    FastPayActivity.this.dialogManager.getDialogQueue(11003));
                            if (FastPayActivity.this.dialogManager.getCurrentHandler() != null) {
                                FastPayActivity.this.dialogManager.getCurrentHandler().next();
                            }
                            break;
                        default:
                            FastPayActivity.this.finish();
                    }
                }
            };
        }
    }

    /**
     * 依据验证方式进入下一步
     */
    private void proceedNextStep() {
        // The bind-to-pay model counts as usable only for verifyType 1 or 2. For example, a
        // verifyType of 0 or 3 makes isAvailable false before pay verification starts.
        payInfo.bindToPayModel.isAvailable = payInfo.bindToPayModel.verifyType == 1
                || payInfo.bindToPayModel.verifyType == 2;
        payFlowController.startPayVerify(this);
    }

    private void checkTicket(PayInfoModel payInfo, final PayDialogHandler bindCardHandler) {
        SenderResultModel senderResultModel;
        // The handler parameter is the one whose status gets set. onExecute of
        // bindCardDialogHandler passes itself, whatever the parameter's name suggests.
        showProgressDialog();
        senderResultModel = PaySenderFactory.getInstance().buildCheckTicket(payInfo);

        CtripBussinessExchangeModel.BussinessSendModelBuilder modelBuilder = new CtripBussinessExchangeModel.BussinessSendModelBuilder(senderResultModel);
        modelBuilder.setbIsCancleable(false).setbIsShowErrorInfo(true)
                .setJumpFirst(false).setbShowCover(false);
        CtripBussinessExchangeModel ctripBussinessExchangeModel = modelBuilder.create();
        ctripBussinessExchangeModel.addServerInterface(new CtripServerInterfaceNormal() {

            @Override
            public void bussinessSuccess(String paramString,
                                         ResponseModel paramResponseModel,
                                         boolean fromCacheFlag) {
                dismissProgressDialog();
                // Fingerprint payment is switched on for the next pay dialog only when the device
                // supports it and the user has opened it for payment.
                if (FastPayActivity.this.payInfo.isFingerprintAvailable && FastPayActivity.this.payInfo.isFingerPayOpened) {
                    FastPayActivity.this.payInfo.isFingerPay = true;
                } else {
                    FastPayActivity.this.payInfo.isFingerPay = false;
                }
                // The status is chosen in this order. If the ticket is already checked, 2107
                // continues. Bound cards give 2105, which prompts for binding. Third-party or
                // wallet pay gives 2105 only if binding is still needed, otherwise 2107. Anything
                // else gives 2105.
                if (FastPayActivity.this.payInfo.isTicketChecked) {
                    bindCardHandler.setStatus(2107);
                } else if (FastPayActivity.this.payInfo.hasBindCard && payInfo.bindCardInfo.bindCardList.size() > 0) {
                    bindCardHandler.setStatus(2105);
                } else if (PayStateUtil.hasThirdPay(FastPayActivity.this.payInfo) || PayStateUtil.hasWalletPay(FastPayActivity.this.payInfo)) {
                    if (PayStateUtil.needBindCard(FastPayActivity.this.payInfo)) {
                        bindCardHandler.setStatus(2105);
                    } else {
                        bindCardHandler.setStatus(2107);
                    }
                } else {
                    bindCardHandler.setStatus(2105);
                }
                // The result is sent on every success path after exactly one status was set, and
                // the failure path below does the same with 2108.
                bindCardHandler.sendResult(null);
            }

            @Override
            public void bussinessFail(String paramString,
                                      ResponseModel paramResponseModel,
                                      boolean fromCacheFlag) {
                dismissProgressDialog();
                bindCardHandler.setStatus(2108);
                bindCardHandler.sendResult(null);
            }
        });

        CtripServerManager.getTargetNow(ctripBussinessExchangeModel, null, this);
    }

    private void refreshPayState() {
        // A changed stage choice, flagged by handleLoanDialog, rebuilds the stage page model
        // before the submit checks in onSubmit read its stage key.
        if (payInfo.stageInfo.isStageChanged) {
            applyStageModel();
        }

        if (payResultCallback != null) {
            payResultCallback.onSubmit(payInfo);
        }
    }

    /**
     * 用当前分期信息重建分期页面数据
     */
    private void applyStageModel() {
        // Builds a new stage page model from the finance pay way and the stage query currency.
        // Only the chosen stage is carried over from the old model. isStageChanged is left as it
        // is, so every refreshPayState while it stays true rebuilds the model again.
        TakeSpendStageViewPageModel stageModel = new TakeSpendStageViewPageModel();
        if (payInfo.financeExtendPayWay != null) {
            FinanceExtendPayWayInformationModel financeModel = payInfo.financeExtendPayWay;
            stageModel.brandId = financeModel.brandId;
            stageModel.brandType = financeModel.brandType;
            // The balance is wrapped in a new PriceType holding the same value, so the stage model
            // does not share the finance model's PriceType object.
            stageModel.canUsedBalance = new PriceType(financeModel.canUsedBalance.priceValue);
            stageModel.channelId = financeModel.channelId;
            stageModel.paymentWayID = financeModel.paymentWayID;
        }
        if (payInfo.stageInfo.stageQueryInfo != null) {
            stageModel.payCurrency = payInfo.stageInfo.stageQueryInfo.payCurrency;
        }
        stageModel.selectStageInfoModel = payInfo.stageInfo.stagePageModel.selectStageInfoModel;
        payInfo.stageInfo.stagePageModel = stageModel;
    }

    /**
     * 支付宝快捷支付需先授权，其余直接回调成功
     */
    private void checkAuthAndPay() {
        // Auth is required only for "AlipayQuick" with a member login, an auth not yet shown, and
        // auth switched on. Otherwise success is reported at once. When the auth flow finishes it
        // calls back through callBu.
        if ("AlipayQuick".equalsIgnoreCase(payInfo.selectedPayInfo.selectedThird.brandId)
                && !CtripLoginManager.isNonMemberLogin()
                && payInfo != null
                && !payInfo.isAliPayAuthShown
                && PayUtil.isAlipayAuthEnabled()) {
            PayAuthDialog payAuthDialog = new PayAuthDialog(FastPayActivity.this);
            payAuthDialog.initAliPayAuthView(1);
            new AliPayAuthFlow(1, this, payAuthDialog, payInfo, this).startAuth();
        } else {
            notifyCallbackSuccess();
        }
    }

    /**
     * 提交支付
     */
    private void submitPay(PayInfoModel payInfo) {
        // Rebuilds the submit model from the current selection on every submit, replacing any
        // model set earlier. The isNotNeedDelivery choice of the earlier model is carried over.
        boolean notNeedDelivery = this.payInfo.orderSubmitPaymentModel != null
                && this.payInfo.orderSubmitPaymentModel.isNotNeedDelivery;
        this.payInfo.orderSubmitPaymentModel = buildSubmitModel();
        this.payInfo.orderSubmitPaymentModel.isNotNeedDelivery = notNeedDelivery;

        // The progress dialog shows until one of the two server callbacks below dismisses it.
        showProgressDialog();
        // The parameter payInfo is sent here, while the submit model was rebuilt on the field. The
        // cast on null picks the overload that takes a BankCardPageModel.
        SenderResultModel senderResultModel =
                PaySenderFactory.getInstance().buildSubmitPayment(payInfo, (BankCardPageModel) null);

        CtripBussinessExchangeModel.BussinessSendModelBuilder modelBuilder = new CtripBussinessExchangeModel.BussinessSendModelBuilder(senderResultModel);
        modelBuilder.setbIsCancleable(false).setbIsShowErrorInfo(true)
                .setJumpFirst(false).setbShowCover(false);
        CtripBussinessExchangeModel ctripBussinessExchangeModel = modelBuilder.create();
        ctripBussinessExchangeModel.addServerInterface(new CtripServerInterfaceNormal() {

            @Override
            public void bussinessSuccess(String paramString,
                                         ResponseModel paramResponseModel,
                                         boolean fromCacheFlag) {
                dismissProgressDialog();
                // On success every pay dialog is closed before the optional fingerprint offer and
                // the auth check run.
                payFlowController.dismissPayDialogs();
                boolean isCheckFingerprint = FingerprintHelper.isFingerPayEnabled(FastPayActivity.this);
                // A non-empty stored password means this payment was verified by password. Only
                // then is the user offered to turn on fingerprint payment, and only if fingerprint
                // was not used and is not already opened.
                boolean fingerHint = !StringUtil.isEmpty(FastPayActivity.this.payInfo.password);
                if (!FastPayActivity.this.payInfo.isFingerPay && isCheckFingerprint
                        && !FastPayActivity.this.payInfo.isFingerPayOpened && fingerHint) {
                    PayFingerprintConfirm fingerprintConfirm = new PayFingerprintConfirm(
                            FastPayActivity.this,
                            null,
                            payInfo.orderSubmitPaymentModel,
                            FastPayActivity.this.payInfo.password);
                    fingerprintConfirm.showConfirm(new FingerprintConfirmCallback() {
                        @Override
                        public void onConfirmFinish() {
                            checkAuthAndPay();
                        }
                    });
                } else {
                    checkAuthAndPay();
                }
            }

            @Override
            public void bussinessFail(String paramString, ResponseModel paramResponseModel,
                                      boolean fromCacheFlag) {
                dismissProgressDialog();
                // errorInfo is replaced with the server message before any dialog reads it.
                // onNoAvailablePayWay and the handlers may show it later as well.
                errorInfo = paramResponseModel.getErrorInfo();
                // 还原第三方支付前的支付方式
                if (previousPayType != 0) {
                    payInfo.selectedPayInfo.payEType = previousPayType;
                    payInfo.selectedPayInfo.selectedThird = previousThirdPayInfo;
                    previousPayType = 0;
                    previousThirdPayInfo = null;
                }
                // The dialog shown and the next step are chosen by submitResultCode. Codes 2 and 3
                // send the user back to verification, 4 and 8 cancel, 5 switches queues, 6 goes to
                // password settings, 9 goes back to the pay dialog, 12 offers another pay way, 16
                // and 17 start risk checks, and 18 and 19 start third-party auth.
                switch (FastPayActivity.this.payInfo.submitResultCode) {
                    case 2:
                        PayUtil.showChoiceDialog(FastPayActivity.this, errorInfo,
                                getResources().getString(R.string.pay_str_reset_password),
                                getResources().getString(R.string.cancel), "PAY_PASSWORD_LOCKED",
                                new CtripDialogHandleEvent() {
                                    @Override
                                    public void callBack() {
                                        payFlowController.startPayVerify(FastPayActivity.this);
                                    }
                                }, new CtripDialogHandleEvent() {
                                    @Override
                                    public void callBack() {
                                        finish();
                                    }
                                });
                        break;
                    case 3:
                        PayDialogs.showPasswordErrorDialog(FastPayActivity.this,
                                errorInfo,
                                new CtripDialogHandleEvent() {
                                    @Override
                                    public void callBack() {
                                        payFlowController.startPayVerify(FastPayActivity.this);
                                    }
                                }, new CtripDialogHandleEvent() {
                                    @Override
                                    public void callBack() {
                                        // Cancelling after a wrong password resets the progress
                                        // status to 100 and reloads the pay dialog, the same reset
                                        // that retryPay performs.
                                        payFlowController.setProgressStatus(100);
                                        payFlowController.reloadPayDialog(FastPayActivity.this);
                                    }
                                });
                        break;

                    case 4:
                    case 8:
                        PayUtil.showErrorDialog(FastPayActivity.this,
                                errorInfo, getString(R.string.btn_confirm), "MiniPayErrorDialog", new CtripDialogHandleEvent() {
                                    @Override
                                    public void callBack() {
                                        notifyCallbackCancel();
                                    }
                                });
                        // The error dialog is shown before the pay dialogs are dismissed. The
                        // cancel result is sent only when the user confirms the error.
                        payFlowController.dismissPayDialogs();
                        break;
                    case 5:
                        PayUtil.showErrorDialog(FastPayActivity.this,
                                errorInfo, getString(R.string.btn_confirm), "MiniPayErrorDialog", new CtripDialogHandleEvent() {
                                    @Override
                                    public void callBack() {
                                        // Status 2115 on changeCardHandler switches the flow to
                                        // the page type 11003 queue once the user confirms.
                                        changeCardHandler.setStatus(2115);
                                        changeCardHandler.sendResult(null);
                                    }
                                });
                        break;

                    case 6:
                        PayDialogs.showBindCardDialog(FastPayActivity.this,
                                new CtripDialogHandleEvent() {
                                    @Override
                                    public void callBack() {
                                        PayNavigator.goPasswordSetting(FastPayActivity.this);
                                        finish();
                                    }
                                }, new CtripDialogHandleEvent() {
                                    @Override
                                    public void callBack() {
                                        finish();
                                    }
                                });
                        break;
                    case 9:
                        PayUtil.showErrorDialog(FastPayActivity.this, errorInfo,
                                getString(R.string.btn_confirm), "MiniPayErrorDialog", new CtripDialogHandleEvent() {
                                    @Override
                                    public void callBack() {
                                        FingerprintUtil.resetFingerPay(FastPayActivity.this.payInfo);
                                        payFlowController.setProgressStatus(100);
                                        payFlowController.backToPayDialog(getSupportFragmentManager());
                                    }
                                });
                        break;
                    case 12:
                        PayDialogs.showChangePayWayDialog(FastPayActivity.this,
                                errorInfo,
                                new CtripDialogHandleEvent() {
                                    @Override
                                    public void callBack() {
                                        // The change-card dialog is shown under code 1002 so that
                                        // its results are tied to changeCardHandler.
                                        // setIsFromFastPay(false) marks that it was opened after a
                                        // failed submit.
                                        FastPayChangeCardDialog changeCardDialog = FastPayChangeCardDialog.newInstance(
                                                payFlowController,
                                                FastPayActivity.this.payInfo,
                                                payResultCallback);
                                        changeCardDialog.setIsFromFastPay(false);
                                        FastPayDialogUtil.showDialog(getSupportFragmentManager(),
                                                changeCardDialog,
                                                "FastPayChangeCardDialog",
                                                new DialogHandleInfo(1002, true));
                                    }
                                },
                                new CtripDialogHandleEvent() {
                                    @Override
                                    public void callBack() {
                                        payFlowController.backToPayDialog(getSupportFragmentManager());
                                    }
                                });
                        break;
                    case 16:
                        showRiskVerify();
                        break;
                    case 17:
                        PayUtil.showErrorDialog(FastPayActivity.this, errorInfo,
                                getString(R.string.btn_confirm),
                                "MiniPayErrorDialog",
                                new CtripDialogHandleEvent() {
                                    @Override
                                    public void callBack() {
                                        showRiskVerify();
                                    }
                                });
                        break;
                    case 18:
                        // Code 18 marks "WechatQuick" as unsigned, sets status 2117 and
                        // needResume, and starts the auth. When the activity resumes, onResume
                        // queries that pay type again with type 2.
                        if (PayUtil.isWechatInstalled()) {
                            FastPayActivity.this.payInfo.isWechatQuickSigned = false;
                            dialogManager.getCurrentHandler().setStatus(2117);
                            dialogManager.needResume = true;
                            PayUtil.startWechatAuth(FastPayActivity.this.payInfo.thirdAuthInfo, 2, null);

                            // Right after the auth starts, an automatic card binding may begin, as
                            // decided by checkAutoBindCard.
                            checkAutoBindCard();
                        } else {
                            PayUtil.showErrorDialog(FastPayActivity.this,
                                    "网络不给力，请重试！",
                                    "知道了",
                                    "TAG_FINGER_OPEN_FAIL_DIALOG",
                                    new CtripDialogHandleEvent() {
                                        @Override
                                        public void callBack() {
                                            payFlowController.showPayDialog(FastPayActivity.this,
                                                    getSupportFragmentManager(),
                                                    FastPayActivity.this.payInfo.lastDialogTag);
                                        }
                                    });
                        }
                        break;
                    case 19:
                        // The same path as code 18, for "AlipayQuick", with status 2119 telling
                        // onResume which pay type to query again.
                        if (PayUtil.isAlipayInstalled()) {
                            FastPayActivity.this.payInfo.isAlipayQuickSigned = false;
                            dialogManager.getCurrentHandler().setStatus(2119);
                            dialogManager.needResume = true;
                            PayUtil.startAlipayAuth(FastPayActivity.this,
                                    FastPayActivity.this.payInfo.thirdAuthInfo,
                                    2,
                                    null);

                            checkAutoBindCard();
                        } else {
                            PayUtil.showErrorDialog(FastPayActivity.this,
                                    "网络不给力，请重试！",
                                    "知道了",
                                    "TAG_FINGER_OPEN_FAIL_DIALOG",
                                    new CtripDialogHandleEvent() {
                                        @Override
                                        public void callBack() {
                                            payFlowController.showPayDialog(FastPayActivity.this,
                                                    getSupportFragmentManager(),
                                                    FastPayActivity.this.payInfo.lastDialogTag);
                                        }
                                    });
                        }
                        break;
                    default:
                        PayUtil.showErrorDialog(FastPayActivity.this, paramResponseModel.getErrorInfo(),
                                getString(R.string.btn_confirm),
                                "MiniPayErrorDialog",
                                new CtripDialogHandleEvent() {
                                    @Override
                                    public void callBack() {
                                        // Codes up to 100 let the user try again from the last pay
                                        // dialog. Higher codes end the payment as failed. For
                                        // example, 101 calls notifyCallbackFail with the server
                                        // message.
                                        if (FastPayActivity.this.payInfo.submitResultCode <= 100) {
                                            payFlowController.showPayDialog(FastPayActivity.this, getSupportFragmentManager(), FastPayActivity.this.payInfo.lastDialogTag);
                                        } else {
                                            notifyCallbackFail(errorInfo);
                                        }
                                    }
                                });
                }
                // After a failed submit the fingerprint bit is cleared, except for codes 16 and
                // 17, which lead to showRiskVerify where the fingerprint verification is used
                // again. For example, flags 5 with code 3 become 1.
                if ((FastPayActivity.this.payInfo.fingerPayFlags & 4) == 4) {
                    if (FastPayActivity.this.payInfo.submitResultCode != 16) {
                        if (FastPayActivity.this.payInfo.submitResultCode != 17) {
                            FastPayActivity.this.payInfo.fingerPayFlags = FastPayActivity.this.payInfo.fingerPayFlags - 4;
                            FingerprintUtil.resetFingerPay(FastPayActivity.this.payInfo);
                        }
                    }
                }
            }
        });
        CtripServerManager.getTargetNow(ctripBussinessExchangeModel, null, this);
    }

    private void checkAutoBindCard() {
        // This only applies when pay type 1 is available. The pay dialogs close, and binding
        // starts automatically only if that type is the sole pay type, there are no bound cards,
        // and the quick third-party check has not run.
        if (PayStateUtil.hasPayType(payInfo, 1)) {
            payFlowController.dismissPayDialogs();
            if (payInfo.payTypeList.size() == 1
                    && payInfo.bindCardInfo.bindCardList.size() == 0
                    && !payInfo.thirdQuickChecked) {
                PayBindCardHelper.startBindCard(payInfo);
            }
        }
    }

    @Override
    public void callBu() {
        notifyCallbackSuccess();
    }

    private void notifyCallbackSuccess() {
        JSONObject j = new JSONObject();
        String jsonString = null;
        try {
            // Each notify method sets the handler status before sendResult. Status 0 with
            // resultcode 0 here, plus intime "2" when submitResultCode is 13. Order fields are
            // added only when the submit model and its order info exist.
            j.put("operatecode", changeCardHandler.operateCode);
            changeCardHandler.setStatus(0);
            j.put("resultcode", 0);
            if (payInfo != null) {
                if (payInfo.submitResultCode == 13) {
                    j.put("intime", "2");
                }
                if (payInfo.orderSubmitPaymentModel != null) {
                    j.put("billNo", payInfo.orderSubmitPaymentModel.billNO);
                    j.put("isNotNeedDelivery", payInfo.orderSubmitPaymentModel.isNotNeedDelivery);
                    if (payInfo.orderSubmitPaymentModel.orderInfoModel != null) {
                        j.put("orderid", payInfo.orderSubmitPaymentModel.orderInfoModel.orderID);
                    }
                    j.put("isUseTravelMoney", payInfo.orderSubmitPaymentModel.isUseTravelMoney);
                }
            }
            jsonString = j.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            jsonString = "{\"errormessage\": \"JSONException\"}";
        } finally {
            changeCardHandler.sendResult(jsonString);
        }
    }

    private void notifyCallbackCancel() {
        // A cancel also reports status 0 and resultcode 0. It differs from success only in leaving
        // out the bill and order fields.
        JSONObject j = new JSONObject();
        String jsonString = null;
        try {
            j.put("operatecode", changeCardHandler.operateCode);
            changeCardHandler.setStatus(0);
            j.put("resultcode", 0);
            jsonString = j.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            jsonString = "{\"errormessage\": \"JSONException\"}";
        } finally {
            changeCardHandler.sendResult(jsonString);
        }
    }

    private void notifyCallbackFail(String errormessage) {
        // A failure reports status 1 and resultcode 1. With org.json, a null errormessage removes
        // the key instead of storing a null.
        JSONObject j = new JSONObject();
        String jsonString = null;
        try {

            j.put("operatecode", changeCardHandler.operateCode);
            changeCardHandler.setStatus(1);
            j.put("errormessage", errormessage);
            j.put("resultcode", 1);
            jsonString = j.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            jsonString = "{\"errormessage\": \"JSONException\"}";
        } finally {
            changeCardHandler.sendResult(jsonString);
        }
    }

    private void showRiskVerify() {
        // In fingerprint mode bit 4 is set again and verification is repeated with no handler, so
        // no refresh follows from it. This keeps the submit after the risk check marked as
        // fingerprint-verified.
        if (payInfo.isFingerPay) {
            payInfo.fingerPayFlags = payInfo.fingerPayFlags | 4;
            FingerprintUtil.verifyFingerPay(payInfo.fingerPayToken,
                    FingerSecurityUtil.getSecurityInfo(payInfo.fingerSecretInfo), null);
        }
        BlockProcessHelper.startRiskVerify(FastPayActivity.this, new BlockProcessCallback() {

            @Override
            public void onVerified(RiskSubtypeInfo riskSubtypeInfo) {
                // The verified subtype is stored under its risk_PayType, creating the risk info
                // and its map on first use. A null subtype still goes on to submit again.
                if (riskSubtypeInfo != null) {
                    if (payInfo.riskControlInfo == null) {
                        payInfo.riskControlInfo = new RiskControlInfo();
                    }
                    if (payInfo.riskControlInfo.riskTypeInfoMap == null) {
                        payInfo.riskControlInfo.riskTypeInfoMap = new HashMap<>();
                    }
                    payInfo.riskControlInfo.riskTypeInfoMap.put(riskSubtypeInfo.risk_PayType, riskSubtypeInfo);
                }
                submitPay(payInfo);
            }

            @Override
            public void onRiskCancel() {
                // Cancelling clears the risk verify code, so the next submit does not carry it,
                // and shows the last pay dialog.
                payInfo.riskVerifyCode = "";
                payFlowController.showPayDialog(FastPayActivity.this, getSupportFragmentManager(), payInfo.lastDialogTag);
            }
        }, payInfo, 5);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The checks run only once per return: needResume is cleared first. When a new intent
        // carrying EXTRA_BIND_TO_PAY_MODEL arrives, onNewIntent runs before onResume and takes the
        // flag, so nothing here runs for that return.
        if (dialogManager.getCurrentHandler() != null && dialogManager.needResume) {

            dialogManager.needResume = false;
            // The status the current handler set before leaving decides the next step. 2105 and
            // 2116 switch to the 11003 queue. 2112 depends on the page type. 2114 and 2120 go back
            // to the pay dialog. 2117 and 2119 query the quick pay type again. Any other status
            // finishes the activity.
            switch (dialogManager.getCurrentHandler().status) {
                case 2105:
                    dialogManager.clearQueue();
                    dialogManager.setDialogQueue(
                            dialogManager.getDialogQueue(11003));
                    dialogManager.getCurrentHandler().next();
                    break;
                case 2112:
                    // Returning from bankCardHandler's bind-card screen without a result reports
                    // failure on page type 11002 and continues with the 11003 queue on page type
                    // 11003. Other page types do nothing here.
                    if (pageModel.pageType == 11002) {
                        notifyResult(1);
                    } else if (pageModel.pageType == 11003) {
                        dialogManager.setDialogQueue(
                                dialogManager.getDialogQueue(11003));
                        dialogManager.getCurrentHandler().next();
                    }
                    break;
                case 2114:
                case 2120:
                    payFlowController.backToPayDialog(getSupportFragmentManager());
                    break;
                case 2116:
                    dialogManager.setDialogQueue(
                            dialogManager.getDialogQueue(11003));
                    dialogManager.getCurrentHandler().next();
                    break;
                case 2117:
                    // Type 2 marks a re-query after returning from auth. If the type is now signed
                    // it is selected, otherwise the operate dialog is shown.
                    sendPay(payInfo,
                            "WechatQuick",
                            payInfo.lastDialogTag,
                            2);
                    break;
                case 2119:
                    sendPay(payInfo,
                            "AlipayQuick",
                            payInfo.lastDialogTag,
                            2);

                    break;
                default:
                    finish();
                    break;
            }
        }
    }

    /**
     * The handler parameter decides which handler receives the result. Both retryHandler and
     * bindCardHandler pass themselves from onExecute.
     */
    private void submitFastPay(PayInfoModel payInfo, final PayDialogHandler bindCardHandler) {
        showProgressDialog();

        // Card and quick-pay flags are reset before the query, so each is true afterwards only
        // when this response sets it.
        payInfo.hasBindCard = false;
        payInfo.wechatQuickChecked = false;
        payInfo.alipayQuickChecked = false;
        payInfo.thirdQuickChecked = false;
        // On page type 11003 the stage view model is kept across queries. Other page types start
        // from a fresh one.
        if (pageModel.pageType != 11003) {
            this.payInfo.stageViewModel = new StageViewModel();
        }
        SenderResultModel senderResultModel =
                PaySenderFactory.getInstance().buildFastPayQuery(payInfo, false);

        String progressString = getString(R.string.commintting_room);
        CtripBussinessExchangeModel.BussinessSendModelBuilder modelBuilder = new CtripBussinessExchangeModel.BussinessSendModelBuilder(senderResultModel);
        modelBuilder.setbIsCancleable(false).setbIsShowErrorInfo(true)
                .setJumpFirst(false).setbShowCover(false);
        CtripServerInterfaceNormal onResultCallback = new CtripServerInterfaceNormal() {

            @Override
            public void bussinessSuccess(String paramString,
                                         ResponseModel paramResponseModel, boolean fromCacheFlag) {

                JSONObject j = new JSONObject();
                String jsonString = null;

                payInfo.isFastPayLoading = false;
                try {
                    dismissProgressDialog();
                    j.put("operatecode", bindCardHandler.operateCode);
                    // Any bound card or other pay way gives status 0. Otherwise the "bound but
                    // unavailable" message goes into errorInfo and status 2104 asks
                    // bindCardHandler to offer binding.
                    if (payInfo.bindCardInfo.bindCardList.size() > 0
                            || PayStateUtil.hasOtherPayWay(FastPayActivity.this.payInfo)) {
                        if (payInfo.bindCardInfo.bindCardList.size() > 0) {
                            payInfo.hasBindCard = true;
                        }
                        bindCardHandler.setStatus(0);
                    } else {
                        FastPayActivity.this.errorInfo = getString(R.string.pay_fast_pay_card_bind_but_unavailable);
                        bindCardHandler.setStatus(2104);
                    }
                    j.put("resultcode", 0);
                    jsonString = j.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                    jsonString = "{\"errormessage\": \"JSONException\"}";
                } finally {
                    bindCardHandler.sendResult(jsonString);
                }
            }

            @Override
            public void bussinessFail(String paramString,
                                      ResponseModel paramResponseModel, boolean fromCacheFlag) {
                String jsonString = null;
                dismissProgressDialog();
                errorInfo = paramResponseModel.getErrorInfo();
                JSONObject j = new JSONObject();
                try {
                    j.put("operatecode", bindCardHandler.operateCode);
                    // fastPayResultCode picks the status. For example, code 4 with no other pay
                    // way gives 2104 and resultcode 1, while code 5 gives 2118 yet still
                    // resultcode 0. For code 2 and unknown codes no JSON is built, so sendResult
                    // gets null.
                    switch (FastPayActivity.this.payInfo.fastPayResultCode) {
                        case 2:
                            bindCardHandler.setStatus(2103);
                            break;

                        case 3:
                            if (PayStateUtil.hasOtherPayWay(FastPayActivity.this.payInfo)) {
                                bindCardHandler.setStatus(0);
                                j.put("resultcode", 0);
                            } else {
                                bindCardHandler.setStatus(1);
                                j.put("resultcode", 1);
                            }
                            jsonString = j.toString();
                            break;
                        case 4:
                            if (PayStateUtil.hasOtherPayWay(FastPayActivity.this.payInfo)) {
                                bindCardHandler.setStatus(0);
                                j.put("resultcode", 0);
                            } else {
                                bindCardHandler.setStatus(2104);
                                j.put("resultcode", 1);
                            }
                            jsonString = j.toString();
                            break;
                        case 5:
                            if (PayStateUtil.hasOtherPayWay(FastPayActivity.this.payInfo)) {
                                bindCardHandler.setStatus(0);
                            } else {
                                bindCardHandler.setStatus(2118);
                            }
                            j.put("resultcode", 0);
                            jsonString = j.toString();
                            break;
                        case 6:
                            bindCardHandler.setStatus(2118);
                            j.put("resultcode", 0);
                            jsonString = j.toString();
                            break;
                        case 7:
                            FastPayActivity.this.errorInfo = "";
                            bindCardHandler.setStatus(0);
                            j.put("resultcode", 0);
                            jsonString = j.toString();
                            break;
                        case 8:
                            if (FastPayActivity.this.payInfo.hasBindCard
                                    || PayStateUtil.hasOtherPayWay(FastPayActivity.this.payInfo)) {
                                // With a card or another pay way, code 8 is turned into code 7.
                                // That makes changeCardHandler run the PayConfirmHelper check
                                // before pay verification, and the stage status is reset to 0.
                                FastPayActivity.this.payInfo.fastPayResultCode = 7;
                                FastPayActivity.this.payInfo.stageViewModel.stageStatus = 0;
                                bindCardHandler.setStatus(0);
                                j.put("resultcode", 0);
                            } else if (PayStateUtil.canBindCard(FastPayActivity.this.payInfo)) {
                                bindCardHandler.setStatus(1);
                                j.put("resultcode", 1);
                            } else {
                                bindCardHandler.setStatus(2118);
                                j.put("resultcode", 1);
                            }
                            jsonString = j.toString();
                            break;
                        default:
                            bindCardHandler.setStatus(2106);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    jsonString = "{\"errormessage\": \"JSONException\"}";
                } finally {
                    bindCardHandler.sendResult(jsonString);
                }
            }
        };
        // The builder is configured again with the same flags plus the progress text and the
        // result callback, and only then is the request created and sent.
        modelBuilder.setJumpFirst(false).setbIsCancleable(false).setbShowCover(false).
                setbIsShowErrorInfo(true).setProcessText(progressString)
                .addServerInterface(onResultCallback);
        CtripServerManager.getTargetNow(modelBuilder.create(), null, this);

    }

    private void showProgressDialog() {
        String tag = "PROGRESS_DIALOG_TAG";
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        // A new progress dialog is added only when none with the tag is visible.
        // commitAllowingStateLoss lets it show even after the activity's state has been saved.
        if (fragment == null || !fragment.isVisible()) {
            CtripProcessDialogFragmentV2 dialog = new CtripProcessDialogFragmentV2();
            dialog.setCancelable(false);
            dialog.setContentText(getString(R.string.commintting_room));
            FragmentTransaction fragmentTransaction =
                    getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(dialog, tag);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    private void dismissProgressDialog() {
        // Removal is by tag only, so one call clears the progress dialog whichever of the request
        // methods added it.
        CtripFragmentExchangeController
                .removeFragment(getSupportFragmentManager(),
                        "PROGRESS_DIALOG_TAG");
    }

    /**
     * 发送第三方支付请求
     */
    private void sendPay(final PayInfoModel payInfo, final String payTypeString,
                         final String tagString, final int type) {
        // Type 1 comes from selecting a pay type and type 2 from onResume after third-party auth.
        // The final parameters let the callbacks and the retry call reuse the same arguments.
        showProgressDialog();
        SenderResultModel senderResultModel =
                PaySenderFactory.getInstance().buildThirdPayQuery(payInfo, payTypeString);

        String progressString = getString(R.string.commintting_room);
        CtripBussinessExchangeModel.BussinessSendModelBuilder modelBuilder = new CtripBussinessExchangeModel.BussinessSendModelBuilder(senderResultModel);
        modelBuilder.setbIsCancleable(false).setbIsShowErrorInfo(true)
                .setJumpFirst(false).setbShowCover(false);
        CtripServerInterfaceNormal onResultCallback = new CtripServerInterfaceNormal() {
            @Override
            public void bussinessSuccess(String paramString,
                                         ResponseModel paramResponseModel,
                                         boolean fromCacheFlag) {
                dismissProgressDialog();
                // A type that is now signed refreshes the pay types and is selected directly.
                // Otherwise type 1 stores the dialog tag and goes to onThirdPayAuth, and type 2
                // shows the operate dialog. Any other type does nothing after the progress dialog
                // closes.
                if (payInfo.isWechatQuickSigned && "WechatQuick".equalsIgnoreCase(payTypeString)
                        || payInfo.isAlipayQuickSigned && "AlipayQuick".equalsIgnoreCase(payTypeString)) {
                    payFlowController.updatePayType();
                    onPayTypeSelected(payTypeString, tagString, type);
                } else if (type == 1) {
                    payInfo.lastDialogTag = tagString;
                    payResultCallback.onThirdPayAuth(FastPayActivity.this.payInfo, payTypeString);

                } else if (type == 2) {
                    payFlowController.showOperateDialog(getSupportFragmentManager(), payTypeString);
                }

            }

            @Override
            public void bussinessFail(String paramString, ResponseModel paramResponseModel,
                                      boolean fromCacheFlag) {
                dismissProgressDialog();
                String errorString = paramResponseModel.getErrorInfo();
                // Retry calls sendPay again with identical arguments, as many times as the user
                // chooses, while cancel finishes the activity.
                PayDialogs.showRetryDialog(FastPayActivity.this, errorString,
                        new CtripDialogHandleEvent() {
                            @Override
                            public void callBack() {
                                sendPay(payInfo, payTypeString, tagString, type);
                            }
                        }, new CtripDialogHandleEvent() {
                            @Override
                            public void callBack() {
                                finish();
                            }
                        });
            }
        };
        modelBuilder.setJumpFirst(false).setbIsCancleable(false).setbShowCover(false).
                setbIsShowErrorInfo(true).setProcessText(progressString)
                .addServerInterface(onResultCallback);
        CtripBussinessExchangeModel modelCtrip = modelBuilder.create();

        CtripServerManager.getTargetNow(modelCtrip, null, this);
    }

    private void onPayTypeSelected(String payType, String nextTag, int nextResult) {
        // The selected type sets the state. "WechatQuick" sets selectPayType 4 and "AlipayQuick"
        // sets 8, both with pay type 4 and a third-party brand. "LoanPay" sets 16 with pay type
        // 128 and copies the finance pay way. Any other string leaves the selection unchanged.
        if ("WechatQuick".equalsIgnoreCase(payType)) {
            payInfo.selectedPayInfo.selectPayType = 4;
            PayStateUtil.setPayType(payInfo, 4);
            PayStateUtil.setThirdPayBrand(payInfo, payType);
        } else if ("AlipayQuick".equalsIgnoreCase(payType)) {
            payInfo.selectedPayInfo.selectPayType = 8;
            PayStateUtil.setPayType(payInfo, 4);
            PayStateUtil.setThirdPayBrand(payInfo, payType);
        } else if ("LoanPay".equalsIgnoreCase(payType)) {
            payInfo.selectedPayInfo.selectPayType = 16;
            PayStateUtil.setPayType(payInfo, 128);
            payInfo.selectedPayInfo.financeExtendPayWayInformationModel = payInfo.financeExtendPayWay;
        }
        // The tag of the dialog that made the choice decides the next screen. An unknown tag does
        // nothing.
        switch (nextTag) {
            case "FastPayDialog":
                handleDialogAction(nextTag, nextResult);
                break;
            case "FastPayTypeListDialog":
                handleDialogOperate(payType, nextTag);
                break;
            case "FastPayChangeCardDialog":
                handleChangeCard(payType, nextTag);
                break;
            case "BU_DIALOG_TAG":
                handleDialogResult(payType, nextTag);
                break;
            default:
        }
    }

    private void handleDialogResult(String payType, String nextTag) {
        // payType has to be non-null here, because equalsIgnoreCase is called on it.
        if (payType.equalsIgnoreCase("LoanPay")) {
            handleLoanDialog(nextTag);
        } else {
            payFlowController.refreshPayInfo();
            payFlowController.backToPayDialog(getSupportFragmentManager());
        }
    }

    private void handleDialogAction(String nextTag, int nextResult) {
        payInfo.lastDialogTag = nextTag;
        // Progress status 101 means a next result of 1 opens the fingerprint dialog, while at any
        // other status it removes the pay dialog and submits. A result of 2 returns to the pay
        // dialog either way, and other values do nothing.
        if (payFlowController.getProgressStatus() == 101) {
            if (nextResult == 1) {
                payFlowController.showFingerprintDialog(this, payInfo, fingerprintCallback, getSupportFragmentManager());
            } else if (nextResult == 2) {
                payFlowController.backToPayDialog(getSupportFragmentManager());
            }
        } else {
            if (nextResult == 1) {
                CtripFragmentExchangeController.removeFragment(getSupportFragmentManager(), "FastPayDialog");
                submitPay(payInfo);
            } else if (nextResult == 2) {
                payFlowController.backToPayDialog(getSupportFragmentManager());
            }
        }
    }

    private void handleDialogOperate(String payType, String nextTag) {
        // Pay types are refreshed first, so the list shown afterwards reflects the choice just
        // made.
        payFlowController.updatePayType();
        if ("LoanPay".equalsIgnoreCase(payType)) {
            handleLoanDialog(nextTag);
        } else {
            payFlowController.showPayTypeList(this,
                    getSupportFragmentManager(),
                    "FastPayDialog",
                    "FastPayTypeListDialog");
        }
    }

    private void handleLoanDialog(String nextTag) {
        // The flag makes the next refreshPayState rebuild the stage page model through
        // applyStageModel before submitting.
        payInfo.stageInfo.isStageChanged = true;
        switch (nextTag) {
            case "FastPayChangeCardDialog":
                payFlowController.showChangeCardDialog(this, getSupportFragmentManager(), payInfo.selectedPayInfo);
                break;
            case "FastPayTypeListDialog":
                payFlowController.showPayTypeList(this,
                        getSupportFragmentManager(),
                        "FastPayDialog",
                        "FastPayTypeListDialog");
                break;
            case "BU_DIALOG_TAG":
                // For a choice from "BU_DIALOG_TAG", the progress status is set to 102 and the pay
                // info refreshed before going back to the pay dialog.
                payFlowController.setProgressStatus(102);
                payFlowController.refreshPayInfo();
                payFlowController.backToPayDialog(getSupportFragmentManager());
                break;
            default:
        }
    }

    private void handleChangeCard(String payType, String nextTag) {
        if ("LoanPay".equalsIgnoreCase(payType)) {
            handleLoanDialog(nextTag);
        } else {
            payFlowController.showChangeCardDialog(this, getSupportFragmentManager(), payInfo.selectedPayInfo);
        }
    }

    /**
     * Data URI of the most recent new intent, stored by onNewIntent.
     */
    private Uri returnUri;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Without pay info there is nothing to resume, so a trace is logged and the activity
        // closes.
        if (payInfo == null) {
            PayLogUtil.logTrace("o_pay_fastpay_newintent_bean_null");
            finish();
            return;
        }
        bindToPayModel = (BindToPayModel) intent.getSerializableExtra("EXTRA_BIND_TO_PAY_MODEL");
        // payInfo.bindToPayModel is always replaced with an empty model first. The extra takes its
        // place only while a resume is pending.
        payInfo.bindToPayModel = new BindToPayModel();
        if (bindToPayModel != null && dialogManager.needResume) {
            dialogManager.needResume = false;
            payInfo.bindToPayModel = bindToPayModel;
            // Scene 0 reports a finished binding (resultcode 0) through bankCardHandler. Scene 1
            // reports failure on page type 11002. Otherwise it resets the queue on page type 11003
            // and continues through checkTicketHandler. Other scenes only store the model.
            if (bindToPayModel.scene == 0) {
                notifyResult(0);
            } else if (bindToPayModel.scene == 1) {
                if (pageModel.pageType == 11002) {
                    notifyResult(1);
                } else {
                    if (pageModel.pageType == 11003) {
                        dialogManager.resetQueue();
                    }
                    checkTicketHandler.sendResult(null);
                }
            }
        }
        // The intent data is stored even when the extra was missing or ignored.
        returnUri = intent.getData();
    }

    /**
     * 回传绑卡结果
     */
    private void notifyResult(int resultCode) {
        // The handler status is set to the same code sent as resultcode, so
        // bankCardHandler.onStatusChanged tells 1 (retry binding) apart from anything else
        // (continue with the 11003 queue).
        bankCardHandler.setStatus(resultCode);
        JSONObject j = new JSONObject();
        String jsonString = null;
        try {
            j.put("operatecode", bankCardHandler.operateCode);
            j.put("resultcode", resultCode);
            jsonString = j.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            jsonString = "{\"errormessage\": \"JSONException\"}";
        } finally {
            bankCardHandler.sendResult(jsonString);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press first goes to the top fragment when it is a resumed, visible
        // PayInfoProvider. If that fragment does not consume it, a new back key-down is passed to
        // the base class. Otherwise the payment exit runs through the controller. Either way the
        // event counts as handled.
        if (KeyEvent.KEYCODE_BACK == keyCode && getSupportFragmentManager() != null) {
            List<Fragment> fragmentList = CtripFragmentExchangeController.getAllFragments(this);
            if (fragmentList != null && fragmentList.size() > 0) {
                Fragment fragment = fragmentList.get(fragmentList.size() - 1);
                if (fragment instanceof PayInfoProvider
                        && fragment.isResumed() && fragment.isVisible()) {
                    if (!((PayInfoProvider) fragment).consumeKeyBackEvent()) {
                        super.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(
                                KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    }
                    return true;
                }
            }
            if (payFlowController != null) {
                payFlowController.exitPay(this, payInfo);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
