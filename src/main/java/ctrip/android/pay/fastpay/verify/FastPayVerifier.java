/*
 * Runs user verification for a fast payment: fingerprint identification with a password fallback,
 * six-digit password entry in a half-screen panel, face verification, and an H5 page for a
 * forgotten password. The activity and fragment manager are not set by the constructor.
 * setActivity and setFragmentManager must therefore be called before the verification methods that
 * use them. startFingerprintPay chooses fingerprint or password from payRequest.isFingerPay. On
 * success it calls the caller's PasswordResultCallback with the typed password, or with an empty
 * string after a fingerprint match. handleExit lets an optional QuickPayFlow interceptor take over
 * the exit; otherwise it starts payment through the result callback and finishes the activity.
 */
package ctrip.android.pay.fastpay.verify;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.pay.business.fragment.PayHalfScreenFragmentKt;
import ctrip.android.pay.business.h5.PayH5Navigator;
import ctrip.android.pay.business.image.PayScreenUtil;
import ctrip.android.pay.business.risk.verify.face.PayFaceAuthFragment;
import ctrip.android.pay.business.risk.verify.pwd.PasswordInputView;
import ctrip.android.pay.business.risk.verify.pwd.PayPasswordFragment;
import ctrip.android.pay.business.verify.fingeridentify.FingerInfoControl;
import ctrip.android.pay.business.verify.fingeridentify.FingerPass;
import ctrip.android.pay.business.verify.fingeridentify.FingerprintFacade;
import ctrip.android.pay.fastpay.FastPayDimen;
import ctrip.android.pay.fastpay.R;
import ctrip.android.pay.fastpay.function.quickpay.QuickPayFlow;
import ctrip.android.pay.fastpay.sdk.FastPayActivity;
import ctrip.android.pay.fastpay.sdk.FastPayStepQueue;
import ctrip.android.pay.fastpay.sdk.PayStepQueue;
import ctrip.android.pay.fastpay.sdk.model.FastPayOrderModel;
import ctrip.android.pay.fastpay.utils.FastPayTextUtils;
import ctrip.android.pay.fastpay.utils.FastPayUtilsKt;
import ctrip.android.pay.foundation.ubt.LogTraceViewModel;
import ctrip.android.pay.foundation.ubt.PayLogTraceUtil;
import ctrip.android.pay.foundation.util.AlertUtils;
import ctrip.android.pay.foundation.util.PayLogUtil;
import ctrip.android.pay.foundation.util.PayResourcesUtilKt;
import ctrip.android.pay.view.fingeridentify.FingerSecurityUtil;
import ctrip.android.pay.view.fragment.IPayPasswordCallback;
import ctrip.base.component.dialog.CtripDialogHandleEvent;
import ctrip.foundation.util.StringUtil;

public class FastPayVerifier {

    /**
     * Step queue for the payment. openH5 casts it to FastPayStepQueue, so it must be one when that
     * method runs.
     */
    private PayStepQueue payInfo;
    private FastPayTextUtils.FastPayCallback resultCallback;
    private FastPayOrderModel payRequest;
    /**
     * Public, so callers can assign it directly as well as through setFragmentManager. The
     * password, cancel and exit flows show, hide and pop half-screen fragments on it.
     */
    public FragmentManager fragmentManager;
    /**
     * The latest password panel. commitPassword uses it to remove this same fragment from the half
     * screen.
     */
    private PayPasswordFragment passwordFragment;
    private FragmentActivity activity;

    /**
     * Optional. When it is set and its handle returns true, handleExit neither starts payment nor
     * finishes the activity.
     */
    private QuickPayFlow interceptor;

    /**
     * Interrupts the current step with code 2114 if there is one, and flags the queue as having
     * requested a bind. Only then does it open the H5 page.
     */
    public void openH5(Activity activity) {
        if (payInfo.currentStep() != null) {
            payInfo.currentStep().interrupt(2114);
        }
        ((FastPayStepQueue) payInfo).bindRequested = true;
        PayH5Navigator.openH5MakeUrlPage(activity);
    }

    public void setInterceptor(QuickPayFlow interceptor) {
        this.interceptor = interceptor;
    }

    public FastPayVerifier(FastPayTextUtils.FastPayCallback resultCallback,
                           FastPayOrderModel payRequest, PayStepQueue payInfo) {
        this.resultCallback = resultCallback;
        this.payRequest = payRequest;
        this.payInfo = payInfo;
    }


    public void handleExit(Activity activity,
                             FastPayOrderModel payRequest) {
        // A null interceptor, or one whose handle returns false, falls through to starting
        // payment. A null activity skips only the finish call.
        if (interceptor == null || !interceptor.handle(activity, payRequest)) {
            resultCallback.onPaymentStart(payRequest);
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * Hides any half-screen panels first, then runs the fingerprint-modified check followed by
     * identification.
     */
    public void identifyFingerprint(FragmentActivity activity,
                                    FastPayOrderModel payRequest, FingerPass.FingerIdentifyListener fingerIdentifyListener, PasswordResultCallback passwordCommitCallback) {
        PayHalfScreenFragmentKt.hideHalfScreenFragments(fragmentManager);
        verifyFingerprint(activity, payRequest, fingerIdentifyListener, passwordCommitCallback);
    }

    /**
     * 指纹免密先验证指纹是否修改
     */
    private void verifyFingerprint(FragmentActivity activity,
                                   FastPayOrderModel payOrder, FingerPass.FingerIdentifyListener fingerIdentifyListener,
                                   PasswordResultCallback passwordResultCallback) {
        // If the enrolled fingerprints have changed, fingerprint identification is skipped. The
        // password panel then opens with the fingerprint-modified hint.
        FingerprintFacade.INSTANCE.fingerprintModified(new FingerprintFacade.CallResult() {
            @Override
            public void onResult(boolean fingerprintHasModified) {
                if (fingerprintHasModified) {
                    showPasswordWithHint(PayResourcesUtilKt.getString(R.string.pay_finger_modified),
                            passwordResultCallback);
                } else {
                    // Saves the current fingerprint ids, but only if none are stored yet.
                    FingerprintFacade.INSTANCE.updateFingerprintIdsIfNotExist();
                    // fingerPass stays false when the account has no native fingerprint support.
                    // That case leads to the same fallback alert as a failed attempt to start
                    // identification.
                    boolean fingerPass = false;
                    FingerPass fingerPass1 = FingerPass.Companion.getInstance(activity);
                    if (payOrder.payAccountInfo.isNativeSupportFinger()) {
                        String title = FastPayTextUtils.getAuthorizationText(payOrder,
                                activity);
                        fingerPass = fingerPass1.identifyFinger(activity, true, title,
                                fingerIdentifyListener);
                    }
                    // On fallback, the order's touch-pay info is reset. Once the alert is
                    // confirmed, the password panel opens with the alert's failure text as its
                    // hint.
                    if (!fingerPass) {
                        FastPayTextUtils.resetTouchPayInfo(payOrder);
                        AlertUtils.showErrorInfo(activity, activity
                                .getString(R.string.pay_finger_identify_fail_and_call_password_hint), activity
                                        .getString(R.string.pay_btn_confirm), "FastPayDialogManager",
                                new CtripDialogHandleEvent() {
                                    @Override
                                    public void callBack() {
                                        showPasswordWithHint(activity
                                                .getString(R.string.pay_finger_identify_fail_and_call_password_hint), passwordResultCallback);
                                    }
                                });
                    }
                }
            }
        });


    }

    /**
     * A null or empty text makes the panel show the default password reminder instead.
     */
    public void showPasswordWithHint(String text, PasswordResultCallback passwordCommitCallback) {
        showPasswordDialog(fragmentManager, text, passwordCommitCallback);
    }

    /**
     * 指纹支付
     */
    public void startFingerprintPay(final PasswordResultCallback callback) {
        // Fingerprint pay is tried only while isFingerPay is true. fallbackToPassword clears it,
        // so after one fallback later calls go straight to the password.
        if (payRequest.isFingerPay) {
            // Each listener outcome below either finishes through the callback or reaches it
            // through the password panel.
            identifyFingerprint(activity, payRequest, new FingerPass.FingerIdentifyListener() {
                @Override
                public void onCallPasswordFromFingerDialog() {
                    fallbackToPassword(callback);
                }

                @Override
                public void onIdentifyCancel(int reason) {
                    // Reason 1004 goes straight to the password panel. Any other cancel reason
                    // shows the exit dialog, and one of its choices opens the password panel.
                    if (reason != 1004) {
                        showExitDialog(activity, callback);
                    } else {
                        fallbackToPassword(callback);
                    }
                }

                @Override
                public void onIdentifyFail(int reason) {
                    // The alert is tagged with FastPayActivity's class name. Confirming it falls
                    // back to password entry.
                    AlertUtils.showErrorInfo(null, activity, "", "无法验证指纹，请使用支付密码完成支付", "确认", false,
                            false, FastPayActivity.class.getName(), new CtripDialogHandleEvent() {
                                @Override
                                public void callBack() {
                                    fallbackToPassword(callback);
                                }
                            });
                }

                @Override
                public void onIdentifySuccess(int code) {
                    // The no-argument Handler binds to the looper of the thread that creates it,
                    // so handleMessage runs there. The message sets flag value 4 in payFlags and
                    // reports an empty password. To the caller, a fingerprint match then looks
                    // like a password result.
                    Handler handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            // 记录指纹验证通过
                            payRequest.payFlags |= 4;
                            callback.onPasswordResult("");
                        }
                    };
                    // The stored pay token is encoded before being passed along with the touch-pay
                    // info. The handler is handed over to receive the reply.
                    FingerInfoControl.INSTANCE.setFingerPayInfo(payRequest.touchPayInfo, FingerSecurityUtil.getEncodedToken(payRequest.payAccountInfo.getPayToken()), handler);
                }
            }, callback);
        } else {
            fallbackToPassword(callback);
        }
    }

    /**
     * Resets the touch-pay info and clears the flag before the panel opens, so every later path in
     * this order uses the password.
     */
    private void fallbackToPassword(PasswordResultCallback callback) {
        FastPayTextUtils.resetTouchPayInfo(payRequest);
        payRequest.isFingerPay = false;
        showPassword(callback);
    }

    public void showPassword(PasswordResultCallback passwordCallback) {
        showPasswordWithHint("", passwordCallback);
    }

    /**
     * Builds a new PasswordInputView on the held activity each time and wraps the caller's
     * callback in PasswordCallback. It shows the panel in the half screen at the fixed content
     * height. The first argument to newInstance is true only when no half-screen panel is already
     * showing.
     */
    private void showPasswordDialog(FragmentManager fragmentManager,
                                    String text, PasswordResultCallback callback) {
        PasswordInputView view = new PasswordInputView(activity);
        view.setDescription(StringUtil.emptyOrNull(text) ? PayResourcesUtilKt.getString(R.string.pay_password_input_remind) : text);
        view.setDescriptionShow(true);
        passwordFragment =  PayPasswordFragment.Companion.newInstance(!PayHalfScreenFragmentKt.isHalfScreenShowing(this.fragmentManager),
                "请输入安途支付密码",view,
                new PasswordCallback(callback),0);
        passwordFragment.setContentHeight(FastPayDimen.contentHeight);

        PayHalfScreenFragmentKt.showHalfScreenFragments(fragmentManager);
        PayHalfScreenFragmentKt.gotoHalfFragment(fragmentManager, passwordFragment, null, FastPayUtilsKt.createFastPayDialogEvent(activity));
    }

    /**
     * Uses the given fm, not the stored fragment manager. The height comes from
     * resolveContentHeight, applied to the activity's screen height and the fixed content height.
     */
    public void showFaceVerify(FragmentManager fm, ctrip.android.pay.business.risk.verify.face.FaceAuthView faceAuthView) {
        PayFaceAuthFragment fragment = PayFaceAuthFragment
                .Companion
                .newInstance(new LogTraceViewModel(payRequest.orderInfo.orderID, payRequest.orderId, payRequest.businessType),
                        faceAuthView, false,"pay_fast_pay_face_verify", PayResourcesUtilKt.getColor(R.color.white));
        fragment.setContentHeight(PayScreenUtil.resolveContentHeight(PayScreenUtil.getScreenHeight(activity),FastPayDimen.contentHeight));
        PayHalfScreenFragmentKt.showHalfScreenFragments(fm);
        PayHalfScreenFragmentKt.gotoHalfFragment(fm, fragment, null, FastPayUtilsKt.createFastPayDialogEvent(activity));
    }

    /**
     * Turns password panel events into a PasswordResultCallback call and back-stack changes on the
     * verifier's fragment manager.
     */
    private class PasswordCallback implements IPayPasswordCallback {

        private PasswordResultCallback resultCallback;

        PasswordCallback(PasswordResultCallback callback) {
            this.resultCallback = callback;
        }

        @Override
        public void commitPassword(String pwd) {
            //检验密码位数
            if (null != pwd && pwd.length() != 6) {
                CommonUtil.showToast(PayResourcesUtilKt.getString(R.string.pay_fast_pay_password_input_remind));
                return;
            }
            // Removes the panel and hides the half screen before the result goes to the caller.
            PayHalfScreenFragmentKt.removeFragmentFromHalfScreen(fragmentManager, passwordFragment);

            PayHalfScreenFragmentKt.hideHalfScreenFragments(fragmentManager);
            if (resultCallback != null) {
                resultCallback.onPasswordResult(pwd);
            }
        }

        @Override
        public void cancel() {
            // Cancel and back press behave the same way: both pop the back stack and show the
            // half-screen panels again.
            fragmentManager.popBackStack();
            PayHalfScreenFragmentKt.showHalfScreenFragments(fragmentManager);
        }

        @Override
        public void forgetPassword() {
            // Logs the forgot-password action with both order ids and the business type as text,
            // then moves on to the H5 page.
            PayLogUtil.logAction("c_pay_s_forget", payRequest.orderInfo.orderID, payRequest.orderId, payRequest.businessType + "");
            // Uses the activity held by the verifier; a null activity is passed on to openH5 as
            // null.
            openH5(activity);
        }

        @Override
        public void backPressed() {
            fragmentManager.popBackStack();
            PayHalfScreenFragmentKt.showHalfScreenFragments(fragmentManager);
        }

        @Override
        public void passwordPage() {
            PayLogTraceUtil.logPage(new LogTraceViewModel(payRequest.orderInfo.orderID, payRequest.orderId, payRequest.businessType), "pay_fast_pay_pwd");
        }
    }

    /**
     * One button opens the password panel with the default hint. The other shows the half-screen
     * panels again on the verifier's fragmentManager, not on anything taken from the activity
     * argument.
     */
    public void showExitDialog(FragmentActivity activity,
                               PasswordResultCallback callback) {
        AlertUtils.showExcute(activity, PayResourcesUtilKt.getString(R.string.pay_fast_pay_exit_prompt), PayResourcesUtilKt.getString(R.string.pay_fast_turn_input_psd), PayResourcesUtilKt.getString(R.string.pay_determine),
                "TAG_CANCEL_FINGER_DIALOG", new CtripDialogHandleEvent() {
                    @Override
                    public void callBack() {
                        showPassword(callback);
                        //重新显示键盘
                    }
                }, new CtripDialogHandleEvent() {
                    @Override
                    public void callBack() {
                        PayHalfScreenFragmentKt.showHalfScreenFragments(fragmentManager);
                    }
                });
    }


    /**
     * Refreshes the stored fingerprint ids only when the order pays by fingerprint and the check
     * reports a change. isFingerPay is read when the result arrives, not when this method is
     * called.
     */
    public void updateFingerprint() {
        FingerprintFacade.INSTANCE.fingerprintModified(new FingerprintFacade.CallResult() {
            @Override
            public void onResult(boolean fingerprintHasModified) {
                if (payRequest.isFingerPay && fingerprintHasModified) {
                    FingerprintFacade.INSTANCE.updateFingerprintIds();
                }
            }
        });
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }


    /**
     * Receives the typed password, or an empty string after a fingerprint match.
     */
    public interface PasswordResultCallback {
        void onPasswordResult(String password);
    }

    /**
     * Must be set before startFingerprintPay, showPassword or showFaceVerify, because all of them
     * build views or dialogs on this activity.
     */
    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }
}
