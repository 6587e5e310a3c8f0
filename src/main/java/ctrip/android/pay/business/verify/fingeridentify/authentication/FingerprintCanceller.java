/*
 * Single-use: a CancellationSignal stays cancelled once cancelled, so after cancel isCanceled
 * stays true and Authenticator refuses to start with this canceller.
 */
package ctrip.android.pay.business.verify.fingeridentify.authentication;

import android.os.CancellationSignal;

/**
 * Cancels one pending authentication through the platform's CancellationSignal.
 */
public class FingerprintCanceller implements Cancellable {

    private final CancellationSignal signal = new CancellationSignal();

    public CancellationSignal getSignal() {
        return signal;
    }

    @Override
    public void cancel() {
        // The check makes a second cancel do nothing.
        if (!signal.isCanceled()) {
            signal.cancel();
        }
    }

    @Override
    public boolean isCanceled() {
        return signal.isCanceled();
    }
}
