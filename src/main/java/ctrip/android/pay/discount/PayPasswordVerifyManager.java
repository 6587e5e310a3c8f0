/*
 * Runs payment password verification for a service fragment. It owns a PasswordDialogController,
 * passes typed or fingerprint results to the supplied PasswordInputCallback, and wraps the current
 * dialog's keyboard, progress and error display. A travel ticket is checked over SOTP. On success
 * it runs the caller's event and refreshes fingerprint ids; result code 2 shows a locked dialog
 * and other errors show inline. Choosing forget or reset password sets needPayAfterVerify and
 * opens an H5 page. A later payAfterVerify call then requests account info once and, on success,
 * re-reads fingerprint state and runs successEvent.
 */
package ctrip.android.pay.discount;

import android.text.TextUtils;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.pay.business.common.model.CtripPaymentDeviceInfosModel;
import ctrip.android.pay.business.common.model.PayUserVerifyInfoModel;
import ctrip.android.pay.business.image.PaySOTPRequests;
import ctrip.android.pay.business.h5.PayH5Navigator;
import ctrip.android.pay.business.risk.verify.pwd.PasswordInputCallback;
import ctrip.android.pay.business.server.PayBusinessSOTPClient;
import ctrip.android.pay.business.viewmodel.PayOrderCommModel;
import ctrip.android.pay.foundation.server.service.CustomerTicketVerifyResponse;
import ctrip.android.pay.foundation.server.service.GetAccountInfoResponse;
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback;
import ctrip.android.pay.foundation.ubt.LogTraceViewModel;
import ctrip.android.pay.foundation.ubt.PayLogTraceUtil;
import ctrip.android.pay.foundation.util.AlertUtils;
import ctrip.android.pay.foundation.util.PayLogUtil;
import ctrip.android.pay.foundation.util.PayResourcesUtilKt;
import ctrip.android.pay.light.R;
import ctrip.android.pay.view.fragment.IPayPasswordCallback;
import ctrip.android.pay.view.utils.PayFragmentUtilKt;
import ctrip.base.component.CtripServiceFragment;
import ctrip.base.component.dialog.CtripDialogHandleEvent;
import ctrip.business.CtripBusinessBean;
import ctrip.business.comm.SOTPClient;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PayPasswordVerifyManager {
    private PasswordDialogController passwordController = null;
    private CtripServiceFragment serviceFragment = null;
    private LogTraceViewModel logTraceModel = null;
    private PayUserVerifyInfoModel verifyInfoModel = null;
    private PasswordInputCallback passwordSubmitter = null;
    private CtripDialogHandleEvent cancelEvent = null;
    private CtripDialogHandleEvent successEvent = null;

    /**
     * One-shot flag. It is set by the setter, by forgetPassword or by the locked dialog's reset
     * button, and payAfterVerify clears it before sending the account-info request.
     */
    private boolean needPayAfterVerify;

    public PayPasswordVerifyManager(CtripServiceFragment serviceFragment, PayUserVerifyInfoModel verifyInfoModel,
            PasswordInputCallback passwordSubmitter, LogTraceViewModel logTraceModel, int fingerPayType) {
        this.serviceFragment = serviceFragment;
        this.verifyInfoModel = verifyInfoModel;
        this.passwordSubmitter = passwordSubmitter;
        this.logTraceModel = logTraceModel;
        // Field initializers run before this constructor body, so passwordCallback is already
        // non-null when handed to the controller below.
        passwordController = new PasswordDialogController(serviceFragment, verifyInfoModel, fingerPayType);
        passwordController.setPasswordCallback(passwordCallback);
    }

    public void refreshFingerState() {
        passwordController.initFingerState();
    }

    public void setSuccessEvent(CtripDialogHandleEvent successEvent) {
        this.successEvent = successEvent;
    }

    public void setNeedPayAfterVerify(boolean needPayAfterVerify) {
        this.needPayAfterVerify = needPayAfterVerify;
    }

    /**
     * Each helper here does nothing until the controller has created a password dialog.
     */
    public void hideKeyboard2() {
        if (passwordController != null && passwordController.getPasswordDialog() != null) {
            passwordController.getPasswordDialog().hideKeyboard();
        }
    }

    public void resetKeyboard() {
        if (passwordController != null && passwordController.getPasswordDialog() != null) {
            passwordController.getPasswordDialog().clearPassword();
            passwordController.getPasswordDialog().showKeyboard();
        }
    }

    public void dismissDialog() {
        if (passwordController != null && passwordController.getPasswordDialog() != null) {
            passwordController.getPasswordDialog().removeFragment();
        }
    }

    /**
     * Returns what closeFragment reports, or false when there is no dialog.
     */
    public boolean isKeyboardShowing() {
        return passwordController != null && passwordController.getPasswordDialog() != null
                && passwordController.getPasswordDialog().closeFragment();
    }

    public void dismissProgress2() {
        if (passwordController != null && passwordController.getPasswordDialog() != null) {
            if (passwordController.getPasswordDialog().getLoadingListener() != null) {
                passwordController.getPasswordDialog().getLoadingListener().dismissProgress();
            }
        }
    }

    public void showProgress2() {
        if (passwordController != null && passwordController.getPasswordDialog() != null) {
            if (passwordController.getPasswordDialog().getLoadingListener() != null) {
                passwordController.getPasswordDialog().getLoadingListener().showProgress();
            }
        }
    }

    public void resumeFingerVerify() {
        if (passwordController != null) {
            passwordController.refreshFingerprintIds();
        }
    }

    public void showPasswordDialogIfAbsent() {
        // Shows the dialog directly when there is no fragment or no content fragment is found in
        // its fragment manager.
        boolean directlyAsShowAnotherFragment = serviceFragment == null
                || PayFragmentUtilKt.findContentFragment(serviceFragment.getFragmentManager()) == null;
        showPasswordDialog(directlyAsShowAnotherFragment);
    }

    public void showPasswordDialog(boolean directlyAsShowAnotherFragment) {
        passwordController.startPasswordVerify(directlyAsShowAnotherFragment);
    }

    public boolean isFingerPayEnabled() {
        return passwordController != null ? passwordController.isFingerPayOn() : false;
    }

    public void showPasswordDialogDefault() {
        passwordController.showDefaultPasswordDialog();
    }

    public void showLockedDialog(String errorInfo) {
        if (serviceFragment != null) {
            // Home fragments are removed before the locked alert is shown.
            PayFragmentUtilKt.removeAllHomeFragments(serviceFragment.getFragmentManager());
            AlertUtils.showExcute(serviceFragment, errorInfo,
                    PayResourcesUtilKt.getString(R.string.pay_str_reset_password),
                    PayResourcesUtilKt.getString(ctrip.android.pay.foundation.R.string.cancel), "PAY_PASSWORD_LOCKED",
                    new CtripDialogHandleEvent() {
                        @Override
                        public void callBack() {
                            // Reset: the flag makes the next payAfterVerify call refetch account
                            // info after the H5 page.
                            needPayAfterVerify = true;
                            PayH5Navigator.openH5MakeUrlPage(serviceFragment.getActivity());
                        }
                    }, new CtripDialogHandleEvent() {
                        @Override
                        public void callBack() {
                            // Cancel: clears the entered digits so the user can try again in the
                            // same dialog.
                            if (passwordController != null && passwordController.getPasswordDialog() != null) {
                                passwordController.getPasswordDialog().clearPassword();
                            }
                        }
                    });
        }

    }

    public void showErrorMessage2(String message) {
        if (passwordController != null && passwordController.getPasswordDialog() != null) {
            passwordController.getPasswordDialog().showErrorMessage(message);
        }
    }

    public void payAfterVerify(CtripPaymentDeviceInfosModel deviceInfosModel, boolean clearPayRelatedTask,
            PayOrderCommModel payOrderCommModel) {
        // The flag is cleared before the request, so a second payAfterVerify call sends nothing
        // unless the flag is set again.
        if (needPayAfterVerify) {
            needPayAfterVerify = false;
            startPayment(deviceInfosModel, clearPayRelatedTask, payOrderCommModel);
        }
    }

    private void startPayment(CtripPaymentDeviceInfosModel deviceInfosModel, boolean clearPayRelatedTask,
            PayOrderCommModel orderModel) {
        // Without an activity or device info nothing is sent, and the cleared flag is not
        // restored.
        if (serviceFragment != null && serviceFragment.getActivity() != null && deviceInfosModel != null) {
            PaySOTPRequests.getAccountInfo((CtripBaseActivity) serviceFragment.getActivity(), sotpCallback, logTraceModel,
                    deviceInfosModel, verifyInfoModel.getPayAccountInfoModel(), clearPayRelatedTask, orderModel);
        }
    }

    private void handleVerifyError(int result, String errorInfo) {
        // Progress is dismissed before either error display, so the spinner never stays over the
        // error.
        dismissProgress2();
        switch (result) {
            // 2: password is locked
            case 2:
                showLockedDialog(errorInfo);
                break;
            default:
                showErrorMessage2(errorInfo);
        }
    }

    public void verifyTravelTicket(String ticket, CtripDialogHandleEvent ticketPassedEvent) {
        verifyTravelTicketWithLoading(ticket, ticketPassedEvent, false);
    }

    /**
     * The request is sent first and progress is shown right after it. With shouldHandleProgress
     * the dialog's loading text is blanked, which needs a password dialog to exist already.
     */
    public void verifyTravelTicketWithLoading(String ticket, CtripDialogHandleEvent ticketPassedEvent,
            boolean shouldHandleProgress) {
        PayBusinessSOTPClient.INSTANCE.sendVerifyTravelTicket(ticket, null, new PaySOTPCallback() {
            @Override
            public void onSucceed(@NotNull CtripBusinessBean bean) {
                handleTicketResponse((CustomerTicketVerifyResponse) bean);
            }

            @Override
            public void onFailed(@Nullable SOTPClient.SOTPError error) {
                if (shouldHandleProgress) {
                    dismissProgress2();
                }
                handleVerifyError(error.errorCode, error.errorInfo);
            }

            public void handleTicketResponse(@NotNull CustomerTicketVerifyResponse response) {
                if (shouldHandleProgress) {
                    dismissProgress2();
                }
                // Both checks must pass; for example result true with resultCode 2 still goes to
                // the locked dialog.
                if (response.result && response.resultCode == 0) {
                    if (ticketPassedEvent != null) {
                        ticketPassedEvent.callBack();
                    }
                    if (passwordController != null) {
                        // After a passed ticket, stored fingerprint ids are updated if a change
                        // had been detected.
                        passwordController.refreshFingerprintIds();
                    }
                } else {
                    handleVerifyError(response.resultCode, response.resultMessage);
                }
            }
        });
        if (shouldHandleProgress) {
            passwordController.getPasswordDialog().setLoadingText("");
        }
        showProgress2();
    }

    public void setFingerPayInfoIndex(int index) {
        passwordController.setFingerPayIndex(index);
    }

    /**
     * Handles the account-info reply from startPayment. A nonzero result goes through
     * onFailed(null), which marks fingerprint pay as not open and re-reads the finger state.
     * Success re-reads the state and runs successEvent.
     */
    private PaySOTPCallback sotpCallback = new PaySOTPCallback() {
        @Override
        public void onSucceed(@NotNull CtripBusinessBean bean) {
            handleAccountInfoResponse((GetAccountInfoResponse) bean);
        }

        public void handleAccountInfoResponse(@NotNull GetAccountInfoResponse response) {

            if (response.result != 0) {
                onFailed(null);
            } else {
                if (passwordController != null) {
                    passwordController.initFingerState();
                }
                if (successEvent != null)
                    successEvent.callBack();
            }
        }

        @Override
        public void onFailed(@Nullable SOTPClient.SOTPError error) {
            verifyInfoModel.getPayAccountInfoModel().setHasOpenFingerPay(false);
            if (passwordController != null) {
                passwordController.initFingerState();
            }
        }
    };


    private IPayPasswordCallback passwordCallback = new IPayPasswordCallback() {
        @Override
        public void commitPassword(String password) {
            // An empty password is what the fingerprint path commits, so the confirm action is
            // logged only for typed passwords; both kinds are still passed to passwordSubmitter.
            if (!TextUtils.isEmpty(password)) {
                PayLogUtil.payLogAction("c_pay_pwd_confirm", logTraceModel);
            }
            if (passwordSubmitter != null) {
                passwordSubmitter.onPasswordInput(password);
            }
        }

        @Override
        public void cancel() {
            PayLogUtil.payLogAction("c_pay_pwd_cancel", logTraceModel);

            // With no cancelEvent set, cancelling only removes the dialog.
            if (cancelEvent == null)
                dismissDialog();
            else
                cancelEvent.callBack();

        }

        @Override
        public void forgetPassword() {
            // Set before leaving for the H5 page, so that payAfterVerify refetches account info
            // when the user returns.
            needPayAfterVerify = true;
            dismissDialog();
            PayLogUtil.payLogAction("c_pay_pwd_forget", logTraceModel);
            PayH5Navigator.openH5MakeUrlPage(serviceFragment.getActivity());
        }

        // Back presses are left to the dialog itself; nothing is done here.
        @Override
        public void backPressed() {
        }

        @Override
        public void passwordPage() {
            PayLogTraceUtil.logPage(logTraceModel, "pay_pwd");
        }

    };
}
