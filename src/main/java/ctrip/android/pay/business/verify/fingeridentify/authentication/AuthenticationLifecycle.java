/*
 * Progress callbacks for one fingerprint run. Authenticator reports start once the platform call
 * is accepted, then help and failed as they come, and succeeded, cancelled or error at the end.
 */
package ctrip.android.pay.business.verify.fingeridentify.authentication;

/**
 * Steps of one fingerprint authentication, reported to the party that started it.
 */
public interface AuthenticationLifecycle {

    void onAuthenticationStart();

    void onAuthenticationHelp(int helpCode, CharSequence helpString);

    void onAuthenticationSucceeded();

    void onAuthenticationFailed();

    void onAuthenticationCancelled();

    void onAuthenticationError(int helpCode, CharSequence helpString);
}
