/*
 * A process-wide singleton that remembers the running Authenticator in current. Every method is
 * synchronized on the one instance, so starting, cancelling and the finish report from
 * Authenticator never interleave.
 */
package ctrip.android.pay.business.verify.fingeridentify.authentication;

/**
 * Keeps at most one authentication running: starting a new one cancels the one before it.
 */
public class AuthenticationManager {

    private static final AuthenticationManager INSTANCE = new AuthenticationManager();

    private Authenticator current;

    private AuthenticationManager() {
    }

    public static AuthenticationManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean startAuthentication(Authenticator authenticator, AuthenticationResult result) {
        // This runs before the null check, so even a null or failing authenticator stops the one
        // before it.
        cancelAuthentication();
        if (authenticator == null || !authenticator.start(result)) {
            return false;
        }
        current = authenticator;
        return true;
    }

    public synchronized void cancelAuthentication() {
        if (current != null) {
            Authenticator running = current;
            // current is cleared before cancel, so a later onFinished from the cancelled
            // authenticator changes nothing.
            current = null;
            running.cancel();
        }
    }

    synchronized void onFinished(Authenticator authenticator) {
        // Identity check: a late finish from an older authenticator must not clear a newer one.
        if (current == authenticator) {
            current = null;
        }
    }
}
