/*
 * Chooses between fingerprint and password verification for a payment, and shows the password
 * dialog when fingerprint cannot be used. The constructor copies device fingerprint support into
 * the verify model. It then asks DeviceInfos for device info, and that callback turns
 * fingerPayEnabled on only when the device supports fingerprint and the account has fingerprint
 * pay open. startPasswordVerify checks whether the enrolled fingerprints changed, then runs
 * identification or opens the password dialog. A fingerprint match reaches the same
 * IPayPasswordCallback as a typed password, as an empty string. refreshFingerprintIds stores the
 * new fingerprint ids and re-reads the state after a change was flagged.
 */
package ctrip.android.pay.discount;

import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ctrip.android.pay.business.common.model.CtripPaymentDeviceInfosModel;
import ctrip.android.pay.business.common.model.PayUserVerifyInfoModel;
import ctrip.android.pay.business.common.util.DeviceInfos;
import ctrip.android.pay.business.risk.verify.pwd.passwordview.PasswordFragmentController;
import ctrip.android.pay.business.verify.fingeridentify.FingerInfoControl;
import ctrip.android.pay.business.verify.fingeridentify.FingerPass;
import ctrip.android.pay.business.verify.fingeridentify.FingerprintFacade;
import ctrip.android.pay.foundation.util.AlertUtils;
import ctrip.android.pay.foundation.util.PayLogUtil;
import ctrip.android.pay.foundation.util.PayResourcesUtilKt;
import ctrip.android.pay.light.R;
import ctrip.android.pay.view.fragment.IPayPasswordCallback;
import ctrip.android.pay.view.utils.PayFragmentUtilKt;
import ctrip.base.component.dialog.CtripDialogHandleEvent;

public class PasswordDialogController {
    private Fragment fragment = null;
    private PayUserVerifyInfoModel verifyInfoModel = null;
    /**
     * Stays false until the device-info callback succeeds, so a startPasswordVerify call made
     * before then goes straight to the password dialog.
     */
    private boolean fingerPayEnabled = false;
    private IPayPasswordCallback passwordCallback = null;
    /**
     * Set when startPasswordVerify finds the enrolled fingerprints modified; only
     * refreshFingerprintIds reads and clears it.
     */
    private boolean fingerChanged = false;
    /**
     * Key under which fingerprint pay info is set and cleared on the verify model through
     * FingerInfoControl.
     */
    private int fingerPayType;
    /**
     * -1 means no extra index; a set index is applied once on the next successful identification
     * and then reset to -1.
     */
    private int fingerPayIndex = -1;
    /**
     * Latest dialog built by showPasswordDialogWithDescription; null before the first one, or when
     * createPasswordView returns null.
     */
    private PasswordFragmentController passwordDialog = null;

    public PasswordDialogController(Fragment fragment, PayUserVerifyInfoModel verifyInfoModel, int fingerPayType) {
        this.fragment = fragment;
        this.verifyInfoModel = verifyInfoModel;
        this.fingerPayType = fingerPayType;
        // Starts the device-info request at once, so the fingerprint state may already be known by
        // the time verification starts.
        initFingerState();
    }

    public void initFingerState() {
        // The fragment check guards only the support-flag copy; the device-info request below is
        // sent either way.
        if (fragment != null)
            verifyInfoModel.getPayAccountInfoModel().setNativeSupportFinger(DeviceInfos.Companion.getInstance().isNativeSupportFinger());

        DeviceInfos.Companion.getInstance().handlerGetDeviceInfos(new DeviceInfos.GetDeviceInfosListener() {
            @Override
            public void onGetDeviceInfos(CtripPaymentDeviceInfosModel deviceInfos, boolean isSuccess) {
                // On a failed request fingerPayEnabled keeps its previous value, which is false
                // for a new instance.
                if(isSuccess)
                    fingerPayEnabled = verifyInfoModel.getPayAccountInfoModel().isNativeSupportFinger()
                            && verifyInfoModel.getPayAccountInfoModel().getHasOpenFingerPay();
            }
        });
    }

    public boolean isFingerPayOn() {
        return fingerPayEnabled;
    }

    public void setPasswordCallback(IPayPasswordCallback callback) {
        this.passwordCallback = callback;
    }

    public void startPasswordVerify(boolean directlyAsShowAnotherFragment) {
        if (fingerPayEnabled) {
            // A modified fingerprint set disables fingerprint pay for this controller and shows
            // the password dialog with the "finger modified" description instead of identifying.
            FingerprintFacade.INSTANCE.fingerprintModified(new FingerprintFacade.CallResult() {
                @Override
                public void onResult(boolean isFingerprintModified) {
                    if (isFingerprintModified) {
                        fingerChanged = true;
                        fingerPayEnabled = false;
                        showPasswordDialogWithDescription(directlyAsShowAnotherFragment, true);
                        PayLogUtil.payLogDevTrace("o_pay_showPasswordDialog", "finger is modified");
                    } else {
                        FingerprintFacade.INSTANCE.updateFingerprintIdsIfNotExist();
                        String decoratedString = PayResourcesUtilKt.getString(R.string.pay_verify_finger_to_pay_hit);
                        String failString = PayResourcesUtilKt.getString(R.string.pay_verify_finger_error);
                        // directlyAsShowAnotherFragment picks the string pair: true uses
                        // pay_verify_finger_to_pay_hit with pay_verify_finger_error, false uses
                        // the two pay_verify_finger_to_open_password_pay strings.
                        startFingerIdentify(directlyAsShowAnotherFragment ? decoratedString : PayResourcesUtilKt.getString(R.string.pay_verify_finger_to_open_password_pay),
                                directlyAsShowAnotherFragment ? failString : PayResourcesUtilKt.getString(R.string.pay_verify_finger_to_open_password_pay_error),
                                directlyAsShowAnotherFragment);
                        PayLogUtil.payLogDevTrace("o_pay_startFingerPay");
                    }
                }
            });
        } else {
            // The log below always records false here, since this branch runs only when
            // fingerPayEnabled is false.
            showPasswordDialogFromFallback(directlyAsShowAnotherFragment);
            PayLogUtil.payLogDevTrace("o_pay_showPasswordDialog", "willUseFingerPay:" + fingerPayEnabled);
        }
    }

    /**
     * Does nothing unless a fingerprint change was seen; the flag is cleared first, so a second
     * call is a no-op until the next detected change.
     */
    public void refreshFingerprintIds() {
        if (fingerChanged) {
            FingerprintFacade.INSTANCE.updateFingerprintIds();
            fingerChanged = false;
            initFingerState();
        }
    }

    /**
     * Shows the dialog with directlyAsShowAnotherFragment true and the normal input-reminder
     * description.
     */
    public void showDefaultPasswordDialog() {
        showPasswordDialogWithDescription(true, false);
    }

    public void showPasswordDialogFromFallback(boolean directlyAsShowAnotherFragment) {
        showPasswordDialogWithDescription(directlyAsShowAnotherFragment, false);
    }

    public void showPasswordDialogWithDescription(boolean directlyAsShowAnotherFragment, boolean fingerModified) {
        // Removes fingerprint pay info for fingerPayType from the model before password entry
        // takes over.
        FingerInfoControl.INSTANCE.cleanFingerPayInfo(verifyInfoModel, fingerPayType);
        // Every call builds a new dialog and replaces the stored reference; the manager's
        // keyboard, progress and error helpers act only on this latest one. passwordCallback
        // should be set before this runs.
        passwordDialog = PayFragmentUtilKt.createPasswordView(fragment.getContext(),
                PayResourcesUtilKt.getString(R.string.pay_password_title), null,
                passwordCallback, directlyAsShowAnotherFragment, 0, null);
        if (passwordDialog != null) {
            if (fingerModified) {
                passwordDialog.setDescription(PayResourcesUtilKt.getString(
                        R.string.pay_finger_modified));
            } else {
                passwordDialog.setDescription(PayResourcesUtilKt.getString(
                        R.string.pay_password_input_remind));
            }
            // Both description variants are made visible.
            passwordDialog.setDescriptionShow(true);
        }
    }

    public PasswordFragmentController getPasswordDialog() {
        return passwordDialog;
    }

    public void setFingerPayIndex(int fingerIndex) {
        fingerPayIndex = fingerIndex;
    }

    private void startFingerIdentify(final String title, final String errorMessage,
                                     final boolean directlyAsShowAnotherFragment) {
        if (fragment != null) {
            FragmentActivity activity = fragment.getActivity();
            FingerPass fingerPass = FingerPass.Companion.getInstance(activity);
            // true when fingerprint identification could not be started, so the password has to be used
            boolean isHasExecuteFinger = (fingerPass != null) && verifyInfoModel.getPayAccountInfoModel().isNativeSupportFinger()
                    ? !fingerPass.identifyFinger(activity, true, title, new FingerPass.FingerIdentifyListener() {

                @Override
                public void onIdentifySuccess(int times) {
                    // This handler goes to setFingerPayInfo; when it handles a message it commits
                    // an empty password through the shared callback, the same route a typed
                    // password takes.
                    Handler handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            if (passwordCallback != null) {
                                passwordCallback.commitPassword("");
                            }
                        }
                    };
                    // With a pending index, fingerprint pay info is first set under that index
                    // without a handler and the index is consumed. Then it is set again under
                    // fingerPayType with the handler.
                    if (fingerPayIndex != -1){
                        FingerInfoControl.INSTANCE.setFingerPayInfo(verifyInfoModel, null, fingerPayIndex);
                        fingerPayIndex = -1;
                    }
                    FingerInfoControl.INSTANCE.setFingerPayInfo(verifyInfoModel, handler, fingerPayType);
                }

                @Override
                public void onIdentifyFail(int code) {
                    // Shows an error alert; confirming it turns fingerprint pay off and opens the
                    // password dialog.
                    CtripDialogHandleEvent event = new CtripDialogHandleEvent() {
                        @Override
                        public void callBack() {
                            fingerPayEnabled  = false;
                            showPasswordDialogFromFallback(directlyAsShowAnotherFragment);
                        }
                    };
                    AlertUtils.showErrorInfo(fragment, null, "", errorMessage,
                            "确认", false, false, "ERROR_TAG_FINGER_FAILED", event);
                }

                @Override
                public void onIdentifyCancel(int code) {
                    // Only cancel code 1004 leads to the password dialog; any other cancel code
                    // shows nothing further from here.
                    if (code == 1004) {
                        showPasswordDialogFromFallback(directlyAsShowAnotherFragment);
                    }
                }

                @Override
                public void onCallPasswordFromFingerDialog() {
                    // Choosing password from the fingerprint dialog also turns fingerprint pay
                    // off, so later startPasswordVerify calls skip fingerprint.
                    fingerPayEnabled = false;
                    showPasswordDialogFromFallback(directlyAsShowAnotherFragment);
                }
            }) : true;
            // True when fingerPass is null, the device lacks native support, or identifyFinger
            // returned false. Fingerprint pay info is then cleared and an alert is shown whose
            // confirm opens the password dialog.
            if (isHasExecuteFinger) {
                FingerInfoControl.INSTANCE.cleanFingerPayInfo(verifyInfoModel);
                if (fragment != null)
                    AlertUtils.showErrorInfo(fragment.getActivity(),
                            PayResourcesUtilKt.getString(R.string.pay_finger_identify_fail_and_call_password_hint),
                            PayResourcesUtilKt.getString(R.string.pay_btn_confirm),
                            "MiniPayErrorDialog", new CtripDialogHandleEvent() {
                                @Override
                                public void callBack() {
                                    showPasswordDialogFromFallback(directlyAsShowAnotherFragment);
                                }
                            });
            }
        }
    }
}
