/*
 * Runs a real-name authentication step for a payment. create stores the activity, payment state,
 * auth type and callback, and startAuth then either shows a dialog or reports at once. When a
 * dialog is built, showAuthDialog writes a kind code into the shared PaymentState, copies order
 * data into an AuthViewModel and hands both to a RealNameAuthController, whose flow-finished
 * callback reports back. That same kind code is what logPage turns into a page name and what
 * notifyCallback passes to AuthCallback. A dialog event adds an onResume handler to the activity
 * that forwards to the controller.
 */
package ctrip.android.pay.view.auth;

import ctrip.android.pay.business.auth.dialog.RealNameAuthController;
import ctrip.android.pay.business.auth.model.AuthViewModel;
import ctrip.android.pay.business.auth.ui.PayAuthDialog;
import ctrip.android.pay.business.h5.PayH5Navigator;
import ctrip.android.pay.foundation.controller.HandleOnResume;
import ctrip.android.pay.foundation.util.PayLogUtil;
import ctrip.android.pay.foundation.util.PayUbtLogUtilKt;
import ctrip.android.pay.sender.cache.PaymentState;
import ctrip.android.pay.view.sdk.base.CtripPayBaseActivity;
import ctrip.base.component.dialog.CtripDialogHandleEvent;

/**
 * payAuthManager
 */
public class PayAuthManager {
    private AuthCallback callback;
    private PaymentState payInfo;
    /**
     * Set only when a dialog is built; the resume handler reads this field later.
     */
    private RealNameAuthController authController;
    private CtripPayBaseActivity activity;
    /**
     * Default page name, kept when the save flag matches none of the known kinds.
     */
    private String pageName = "PayAuthManager";
    /**
     * Stays -1 unless create sets it; a type outside 1 to 5 builds no dialog.
     */
    private int authType = -1;

    /**
     * 创建
     *
     * @param activity activity
     * @param payInfo  支付信息
     * @param authType 具体的认证方式
     * @return PayAuthManager
     */
    public static PayAuthManager create(CtripPayBaseActivity activity, PaymentState payInfo, int authType, AuthCallback callback) {
        // payInfo must be non-null, because showAuthDialog and notifyCallback read it without a
        // check.
        PayAuthManager authManager = new PayAuthManager();
        authManager.authType = authType;
        authManager.payInfo = payInfo;
        authManager.callback = callback;
        authManager.activity = activity;
        return authManager;
    }

    /**
     * 开始认证
     */
    public void startAuth() {
        // When a dialog is shown, the result arrives later through the controller's FlowCallback.
        // Otherwise the callback runs now with whatever flag payInfo already holds.
        if (this.showAuthDialog()) {
            logPage();
        } else {
            notifyCallback();
        }
    }

    /**
     * Maps the currentUserInfoSaveFlag that showAuthDialog set to a log page name; unmatched values keep the
     * default name. payInfo is read after the null check, so a null payInfo still throws here.
     */
    private void logPage() {
        if (payInfo != null) {
            if (payInfo.currentUserInfoSaveFlag == 1) {
                pageName = "pay_realname_bankcard";
            } else if (payInfo.currentUserInfoSaveFlag == 2) {
                pageName = "pay_realname_alipay";
            } else if (payInfo.currentUserInfoSaveFlag == 4) {
                pageName = "pay_realname_traveler";
            } else if (payInfo.currentUserInfoSaveFlag == 3) {
                pageName = "pay_realname_wechat";
            } else if (payInfo.currentUserInfoSaveFlag == 5) {
                pageName = "pay_realname_wechat_mini_program";
            }
        }
        PayUbtLogUtilKt.payLogPage(pageName, payInfo.getOrderInfoModel().orderID + "", payInfo.getRequestID(), payInfo.getBusType() + "");
        PayLogUtil.logAction(pageName, payInfo.getOrderInfoModel().orderID, payInfo.getRequestID(), payInfo.getBusType() + "");
    }

    /**
     * Builds the dialog for authType and records its kind in payInfo.currentUserInfoSaveFlag (3→1, 2→2, 1→4,
     * 4→3, 5→5). Returns true only when a dialog is built.
     */
    private boolean showAuthDialog() {
        boolean show = false;
        PayAuthDialog realNameDialog = null;
        // Each case sets currentUserInfoSaveFlag before the model is built, since the model copies
        // the flag below.
        switch (this.authType) {
            case 3:
                realNameDialog = new PayAuthDialog(getActivity());
                realNameDialog.initBankCardAuthView(getActivity(), payInfo.showUserInfo);
                payInfo.currentUserInfoSaveFlag = 1;
                show = true;
                break;
            case 2:
                realNameDialog = new PayAuthDialog(getActivity());
                realNameDialog.initAliPayAuthView(2);
                payInfo.currentUserInfoSaveFlag = 2;
                show = true;
                break;
            case 1:
                // Type 1 with no account infos builds no dialog and returns false, so startAuth
                // reports the result at once.
                if (payInfo.accountInfos != null && payInfo.accountInfos.size() > 0) {
                    realNameDialog = new PayAuthDialog(getActivity());
                    realNameDialog.initTravelPeopleAuthView(getActivity(), payInfo.accountInfos);
                    payInfo.currentUserInfoSaveFlag = 4;
                    show = true;
                }
                break;
            case 4:
                realNameDialog = new PayAuthDialog(getActivity());
                realNameDialog.initThirdPayAuthView(2, 4);
                payInfo.currentUserInfoSaveFlag = 3;
                show = true;
                break;
            case 5:
                realNameDialog = new PayAuthDialog(getActivity());
                realNameDialog.initThirdPayAuthView(2, 5);
                payInfo.currentUserInfoSaveFlag = 5;
                show = true;
                break;
        }
        // Request ID, order ID and pay token come from the order's payOrderCommModel, while
        // busType, cardInfoID, shopId and hotelName are read from payInfo directly.
        if (realNameDialog != null) {
            AuthViewModel model = new AuthViewModel();
            model.setBusType(payInfo.getBusType());
            model.setRequestID(payInfo.getOrderInfoModel().payOrderCommModel.getRequestId());
            model.setOrderID(payInfo.getOrderInfoModel().payOrderCommModel.getOrderId());
            model.setCardInfoID(payInfo.cardInfoID);
            model.setAliPayUID(payInfo.shopId);
            model.setAuthCode(payInfo.hotelName);
            model.setPayToken(payInfo.getOrderInfoModel().payOrderCommModel.getPayToken());
            // Only the two WeChat kinds carry a URL: type 4 uses the navigator's real-name URL and
            // type 5 uses the mini-program URL from payInfo.
            if (4 == authType) {
                model.setWechatURL(PayH5Navigator.getWeChatRealNameUrl());
            } else if (5 == authType) {
                model.setWechatURL(payInfo.wechatMiniProgramUrl);
            }
            // 无论如何，都要让其保存一下当前用户认证信息
            model.setCurrentUserInfoSaveFlag(payInfo.currentUserInfoSaveFlag);

            // From here the controller drives the dialog, and onFlowFinished reports the flag
            // through notifyCallback.
            authController = new RealNameAuthController(2, getActivity(), realNameDialog, model,
                    new RealNameAuthController.FlowCallback() {
                        @Override
                        public void onFlowFinished() {
                            notifyCallback();
                        }
                    });

            // The resume handler is added only when the controller fires this event, not when the
            // dialog opens.
            authController.setHandleEvent(new CtripDialogHandleEvent() {
                @Override
                public void callBack() {
                    registerResumeHandler();
                }
            });

            // The flow starts before true is returned, so logPage in startAuth runs after the
            // dialog flow has begun.
            authController.startAuth();
        }
        return show;
    }

    /**
     * Each call adds one more handler. The handler reads the authController field when it runs, so
     * it reaches whichever controller is current at that time.
     */
    private void registerResumeHandler() {
        if (activity != null) {
            activity.addResumeHandler(new HandleOnResume() {
                @Override
                public void onResume() {
                    authController.onResume();
                }
            });
        }
    }

    private CtripPayBaseActivity getActivity() {
        return activity;
    }

    /**
     * With no callback the result is only traced, so the caller never hears the outcome.
     */
    private void notifyCallback() {
        if (callback != null) {
            callback.onAuthResult(payInfo.currentUserInfoSaveFlag);
        } else {
            PayLogUtil.payLogDevTrace("o_pay_auth_call_back_null");
        }
    }

    /**
     * 认证回调
     */
    public interface AuthCallback {
        void onAuthResult(int resultCode);
    }
}
