/*
 * Wraps one fingerprint authenticate call on the platform. start, reached through
 * AuthenticationManager, checks for a sensor with an enrolled finger and a live canceller, then
 * starts the platform call with that canceller's signal. The platform callback maps each event
 * onto the param's AuthenticationLifecycle and ends both errors and success in finish. finish
 * tells the manager this authenticator is done, fills the result object that start was given and
 * passes it on to the listener. cancel only fires the canceller, and the cancelled outcome then
 * comes back through the platform's error callback.
 */
package ctrip.android.pay.business.verify.fingeridentify.authentication;

import android.hardware.fingerprint.FingerprintManager;

/**
 * Runs one authentication on the fingerprint service with the parameters it was built from: each
 * step goes to the param's lifecycle callback, the final result to the result listener.
 */
public class Authenticator {

    private final AuthenticationParam param;
    /**
     * May stay null; then finish still fills the result but tells nobody.
     */
    private AuthenticationResultListener<AuthenticationResult> resultListener;
    private AuthenticationResult result;

    public Authenticator(AuthenticationParam param) {
        this.param = param;
    }

    public void setResultListener(AuthenticationResultListener<AuthenticationResult> resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Package-private, so a run starts through AuthenticationManager.startAuthentication and the
     * manager can track it.
     */
    boolean start(AuthenticationResult result) {
        this.result = result;
        FingerprintHelper helper = FingerprintHelper.from(param.getContext());
        FingerprintManager manager = helper.getManager();
        FingerprintCanceller canceller = param.getFingerprintCanceller();
        // start returns false while the param's canceller is already cancelled; nothing is
        // reported to the lifecycle or the listener.
        if (!helper.isEnabled() || canceller == null || canceller.isCanceled()) {
            return false;
        }
        try {
            manager.authenticate(null, canceller.getSignal(), 0, new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    AuthenticationLifecycle lifecycle = param.getStateCallback();
                    if (errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                        if (lifecycle != null) {
                            lifecycle.onAuthenticationCancelled();
                        }
                        // A cancel always ends as CODE_CANCELED with onAuthenticationCancelled,
                        // and never goes through onAuthenticationError.
                        finish(AuthenticationResult.CODE_CANCELED, String.valueOf(errString));
                        return;
                    }
                    if (lifecycle != null) {
                        lifecycle.onAuthenticationError(errorCode, errString);
                    }
                    // Lockout is mapped to CODE_LOCKED; every other error code is passed on as the
                    // platform's own number.
                    finish(errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT ? AuthenticationResult.CODE_LOCKED : errorCode,
                            String.valueOf(errString));
                }

                @Override
                public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                    // Help messages are only reported; they never end the authentication.
                    if (param.getStateCallback() != null) {
                        param.getStateCallback().onAuthenticationHelp(helpCode, helpString);
                    }
                }

                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult authenticationResult) {
                    if (param.getStateCallback() != null) {
                        param.getStateCallback().onAuthenticationSucceeded();
                    }
                    finish(AuthenticationResult.CODE_SUCCESS, "");
                }

                @Override
                public void onAuthenticationFailed() {
                    // A finger that does not match is only reported. The platform keeps listening,
                    // so finish does not run and the result stays open.
                    if (param.getStateCallback() != null) {
                        param.getStateCallback().onAuthenticationFailed();
                    }
                }
            }, null);
        } catch (Throwable e) {
            // Any throw from authenticate returns false before the lifecycle hears of a start.
            return false;
        }
        // Start is reported only after the platform accepted the call.
        if (param.getStateCallback() != null) {
            param.getStateCallback().onAuthenticationStart();
        }
        return true;
    }

    void cancel() {
        FingerprintCanceller canceller = param.getFingerprintCanceller();
        if (canceller != null) {
            canceller.cancel();
        }
    }

    private void finish(int code, String reason) {
        // The manager is told first, so a listener that starts a new authentication does not
        // cancel this finished one.
        AuthenticationManager.getInstance().onFinished(this);
        // A new result is made only when start stored none; otherwise the caller's own object is
        // filled in place.
        if (result == null) {
            result = new AuthenticationResult();
        }
        result.code = code;
        result.reason = reason;
        if (resultListener != null) {
            resultListener.onResult(result);
        }
    }
}
