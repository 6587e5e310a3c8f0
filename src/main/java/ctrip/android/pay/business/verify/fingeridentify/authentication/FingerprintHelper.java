/*
 * Looks up the fingerprint system service once per instance, and from builds a new instance on
 * every call, so each check reads the service fresh. isSupported and isEnabled catch any throw and
 * answer false.
 */
package ctrip.android.pay.business.verify.fingeridentify.authentication;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

/**
 * The device's fingerprint service: whether it exists and whether a fingerprint is enrolled.
 */
public class FingerprintHelper {

    private final FingerprintManager manager;

    private FingerprintHelper(Context context) {
        FingerprintManager fingerprintManager = null;
        try {
            // A null context, a null service or a throw all leave manager null, and every check
            // below then answers false.
            fingerprintManager = context == null ? null : (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        } catch (Throwable e) {
            fingerprintManager = null;
        }
        manager = fingerprintManager;
    }

    public static FingerprintHelper from(Context context) {
        return new FingerprintHelper(context);
    }

    /**
     * Package-private and possibly null; Authenticator uses it only after isEnabled returned true.
     */
    FingerprintManager getManager() {
        return manager;
    }

    public boolean isSupported() {
        try {
            return manager != null && manager.isHardwareDetected();
        } catch (Throwable e) {
            return false;
        }
    }

    public boolean isEnabled() {
        try {
            // isEnabled implies isSupported, so a true answer means manager is non-null.
            return isSupported() && manager.hasEnrolledFingerprints();
        } catch (Throwable e) {
            return false;
        }
    }
}
