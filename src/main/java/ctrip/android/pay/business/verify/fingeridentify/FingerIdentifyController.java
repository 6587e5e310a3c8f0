/*
 * Drives one fingerprint identification session: it checks device support, starts an Authenticator
 * through the shared AuthenticationManager, shows a tagged fingerprint dialog and reports the
 * outcome to a FingerPass.FingerIdentifyListener. The controller registers itself as the
 * AuthenticationLifecycle, so success, failure, error and cancel events come back into its own
 * methods, while a separate result listener handles the final AuthenticationResult. The
 * fingerCanceller field marks a live session: it is created on each start and set to null on
 * success, error, cancel or password fallback, and once it is null the later cancel paths do
 * nothing. setListener must be called before startIdentify, which otherwise returns false.
 */
package ctrip.android.pay.business.verify.fingeridentify;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.pay.business.verify.fingeridentify.authentication.AuthenticationLifecycle;
import ctrip.android.pay.business.verify.fingeridentify.authentication.AuthenticationManager;
import ctrip.android.pay.business.verify.fingeridentify.authentication.AuthenticationParam;
import ctrip.android.pay.business.verify.fingeridentify.authentication.AuthenticationResult;
import ctrip.android.pay.business.verify.fingeridentify.authentication.AuthenticationResultListener;
import ctrip.android.pay.business.verify.fingeridentify.authentication.Authenticator;
import ctrip.android.pay.business.verify.fingeridentify.authentication.FingerprintCanceller;
import ctrip.android.pay.business.verify.fingeridentify.authentication.FingerprintHelper;
import ctrip.android.pay.foundation.util.PayLogUtil;
import ctrip.android.pay.foundation.util.PayUiUtilKt;
import ctrip.base.component.dialog.CtripBaseDialogFragmentV2;
import ctrip.base.component.dialog.CtripDialogHandleEvent;
import ctrip.foundation.util.LogUtil;

public class FingerIdentifyController implements BrandFingerIdentify, AuthenticationLifecycle {

    private Context context;
    private CtripBaseActivity activity = null;
    private FingerStateTracker stateTracker = null;

    private FingerPass.FingerIdentifyListener identifyListener = null;
    /**
     * Set when the user closes the dialog; isPaused reports it, and resume or the next
     * startIdentify clears it.
     */
    private boolean dismissedByUser = false;
    /**
     * Non-null only while an authentication started by startIdentify is still pending; once it is
     * null, cancelPendingIdentify does not report a cancel a second time.
     */
    private FingerprintCanceller fingerCanceller;

    /**
     * With a null context nothing is stored, so context, activity and stateTracker stay null;
     * activity is set only when the context is a CtripBaseActivity, and dismissFingerDialog relies
     * on it.
     */
    public FingerIdentifyController(Context context) {
        if (context == null) {
            LogUtil.e("Context does not exist.");
            return;
        }
        this.context = context;
        if (context instanceof CtripBaseActivity) {
            activity = (CtripBaseActivity) context;
        }
        stateTracker = new FingerStateTracker(context);

    }

    @Override
    public boolean hasEnrolledFingers() {
        return FingerprintHelper.from(context).isEnabled();
    }

    @Override
    public boolean startIdentify(boolean supportPayPassword, final String title, boolean touchOutSide) {
        LogUtil.e("identifyFinger*******");

        // Cleared first so that a dismissal from an earlier session does not leave the controller
        // paused.
        dismissedByUser = false;
        if (identifyListener == null) {
            LogUtil.e("Identify listener is null.");
            return false;
        }
        if (context == null) {
            LogUtil.e("Context does not exist.");
            return false;
        }
        if (!FingerprintHelper.from(context).isSupported()) {
            LogUtil.e("Fingerprint Service is not supported in the device");
            return false;
        }
        // A fresh canceller for each attempt; the same instance goes into the param and is kept
        // here so that any dismiss path can cancel this attempt.
        fingerCanceller = new FingerprintCanceller();
        AuthenticationParam authenticationParam = new AuthenticationParam.Builder()
                .setContext(context)
                .setFingerprintCanceller(fingerCanceller)
                .setStateCallback(this)
                .build();

        Authenticator authenticator = new Authenticator(authenticationParam);
        authenticator.setResultListener(new AuthenticationResultListener<AuthenticationResult>() {
            @Override
            public void onResult(@NonNull AuthenticationResult result) {
                LogUtil.d("*** onResult ***" + result.code + " reason:" + result.reason);
                dismissFingerDialog();
                // Success is already handled through onAuthenticationSucceeded, so only
                // non-success results go on. Code 6 reports nothing, code 7 also writes a trace
                // event, and every other failure code reports 1002 to the listener.
                if (result.isSuccess()) return;
                if (result.code != 6) {
                    if (result.code == 7) {
                        identifyListener.onIdentifyFail(1002);
                        PayLogUtil.payLogDevTrace("o_pay_finger_LOLLIPOP_MR1_locked");
                    } else {
                        identifyListener.onIdentifyFail(1002);
                    }
                }
            }
        });
        PayLogUtil.payLogDevTrace("o_pay_finger_LOLLIPOP_MR1_start");
        // The dialog and scan animation appear only if the manager accepted the authenticator; the
        // method still returns true when it did not.
        if (AuthenticationManager.getInstance().startAuthentication(authenticator, new AuthenticationResult())) {
            View view = createFingerprintView(supportPayPassword, title);
            PayUiUtilKt.showCustomDialog(null, activity,view,"tag_custom_view_android_finger",false, touchOutSide, new CtripDialogHandleEvent() {
                @Override
                public void callBack() {
                    Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("tag_custom_view_android_finger");
                    // Ignores the callback once the dialog is gone or being removed, so a
                    // dismissal already in progress is not counted as the user's.
                    if(fragment==null||fragment.isRemoving()) return;
                    dismissedByUser = true;
                    dismissFingerDialog();
                    cancelPendingIdentify();
                }
            }, new CtripDialogHandleEvent() {
                @Override
                public void callBack() {
                    // Cancels the pending session without marking the controller paused.
                    cancelPendingIdentify();
                }
            }, null);
            stateTracker.startScanAnimation();
        }
        return true;
    }

    @Override
    public void setListener(FingerPass.FingerIdentifyListener listener) {
        this.identifyListener = listener;
    }

    @Override
    public boolean isSupported() {
        return FingerprintHelper.from(context).isSupported();
    }

    @Override
    public boolean cancel() {
        cancelPendingIdentify();
        return true;
    }

    @Override
    public boolean isPaused() {
        return dismissedByUser;
    }

    @Override
    public void resume() {
        dismissedByUser = false;
    }

    @Override
    public void onAuthenticationStart() {
        LogUtil.d("**** onStartAuthentication ***");
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
    }

    @Override
    public void onAuthenticationSucceeded() {
        // Cleared before the dialog is dismissed, so its dismiss callbacks find no pending session
        // and send no onIdentifyCancel after the success.
        fingerCanceller = null;
        PayLogUtil.payLogDevTrace("o_pay_finger_LOLLIPOP_MR1_success");
        if (identifyListener != null) {
            if (stateTracker != null) {
                stateTracker.setErrorHintVisibility(4);
            }

            dismissFingerDialog();
            identifyListener.onIdentifySuccess(1000);
        }
    }

    @Override
    public void onAuthenticationFailed() {
        PayLogUtil.payLogDevTrace("o_pay_finger_LOLLIPOP_MR1_failed");
        // A failed match only shows the error hint; the session stays open for another try.
        if (stateTracker != null) {
            stateTracker.showErrorHint();
        }
    }

    @Override
    public void onAuthenticationCancelled() {
        fingerCanceller = null;
        PayLogUtil.payLogDevTrace("o_pay_finger_LOLLIPOP_MR1_cancel");
        cancelPendingIdentify();
    }

    @Override
    public void onAuthenticationError(int helpCode, CharSequence helpString) {
        // Clears the pending session without notifying the listener from here.
        fingerCanceller = null;
        LogUtil.d("**** onAuthenticationError" + helpCode + ":" + helpString + " ***");
    }

    /**
     * The first handler cancels and reports 1003 through cancelPendingIdentify; the second stops
     * the scan without a cancel report and hands over to the password flow via
     * onCallPasswordFromFingerDialog.
     */
    private View createFingerprintView(boolean supportPayPassword, final String title) {
        return stateTracker.createView(context, supportPayPassword, title, new CtripDialogHandleEvent() {
            @Override
            public void callBack() {
                dismissFingerDialog();
                cancelPendingIdentify();
            }
        }, new CtripDialogHandleEvent() {
            @Override
            public void callBack() {
                if (fingerCanceller != null) {
                    fingerCanceller.cancel();
                    AuthenticationManager.getInstance().cancelAuthentication();
                    fingerCanceller = null;
                }
                dismissFingerDialog();
                identifyListener.onCallPasswordFromFingerDialog();
            }
        });
    }

    /**
     * Does nothing unless a session is pending; otherwise it cancels both the canceller and the
     * manager's current authentication, reports 1003 and clears the field, so repeated calls
     * report only once.
     */
    private void cancelPendingIdentify() {
        if (fingerCanceller != null) {
            fingerCanceller.cancel();
            AuthenticationManager.getInstance().cancelAuthentication();
            identifyListener.onIdentifyCancel(1003);
            fingerCanceller = null;
        }
    }

    private void dismissFingerDialog() {
        // Looks the dialog up by the tag used in startIdentify; a fragment of any other type is
        // left as it is.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("tag_custom_view_android_finger");
        if (fragment != null && fragment instanceof CtripBaseDialogFragmentV2) {
            ((CtripBaseDialogFragmentV2) fragment).dismissSelf();
        }
    }

    @Override
    public boolean isSameContext(Context context) {
        // Returns false when no context was stored; otherwise it compares with equals.
        if (this.context != null) {
            return this.context.equals(context);
        }
        return false;
    }
}
