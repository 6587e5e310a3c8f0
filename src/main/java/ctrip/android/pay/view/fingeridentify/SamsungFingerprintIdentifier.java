/*
 * Wraps the Spass SDK's fingerprint identification and its built-in dialog, forwarding outcomes to
 * a FingerIdentifyListener. The constructor initialises Spass and records in available whether
 * that worked. isSupported and startIdentify both depend on that flag. startIdentify also requires
 * an enrolled finger, a listener and a context before starting. Results arrive later in
 * identifyListener, which turns status codes into success, fallback or failure calls through
 * mapResultCode, so setIdentifyCallback must come before startIdentify.
 */
package ctrip.android.pay.view.fingeridentify;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;

import ctrip.android.pay.view.fingeridentify.FingerIdentifyResult.FingerIdentifyListener;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;

/**
 * 三星指纹识别实现类
 *
 */

public class SamsungFingerprintIdentifier implements FingerprintIdentifier {

    private Spass spass;
    private SpassFingerprint spassFingerprint;
    /**
     * Starts true and is only ever lowered: by a failed initialisation or by isSupported when the
     * feature check fails.
     */
    private boolean available = true;
    private FingerIdentifyListener callback = null;
    private Context context;

    public SamsungFingerprintIdentifier(Context context) {
        if (context == null) {
            LogUtil.e("Context does not exist.");
            return;
        }

        this.context = context;

        spass = new Spass();

        // Any exception from initialize marks the device unavailable, but spassFingerprint is
        // still created below.
        try {
            spass.initialize(context);
        } catch (SsdkUnsupportedException e) {
            LogUtil.e("Exception: " + e);
            available = false;
        } catch (UnsupportedOperationException e) {
            // Fingerprint Service is not supported in the device
            LogUtil.e("Fingerprint Service is not supported in the device");
            available = false;
        } catch (Exception e) {
            LogUtil.e("Exception: " + e);
            available = false;
        }

        spassFingerprint = new SpassFingerprint(context);
    }

    @Override
    public boolean isSameContext(Context context) {
        return null != this.context ? this.context.equals(context) : false;
    }

    // 检查设备是否支持指纹识别
    @Override
    public boolean isSupported() {
        if (available) {
            // The feature is rechecked only while still available, so one false result sticks for
            // the lifetime of this object.
            available = spass.isFeatureEnabled(0);
        }

        return available;
    }

    @Override
    public boolean startIdentify(boolean showPasswordButton, String hint) {
        // An UnsupportedOperationException from any SDK call inside this block makes the method
        // return false.
        try {
            if (!available) {
                LogUtil.e("Fingerprint Service is not supported in the device");
                return false;
            }

            if (!spassFingerprint.hasRegisteredFinger()) {
                LogUtil.e("Please register finger first");
                return false;
            }

            if (callback == null) {
                LogUtil.e("Identify listener is null.");
                return false;
            }

            if (context == null) {
                LogUtil.e("Context does not exist.");
                return false;
            }

            // The hint replaces the dialog title only when feature 2 is enabled and the hint is
            // non-empty; an IllegalStateException there is ignored so identification still starts.
            if (spass.isFeatureEnabled(2)) {
                if (!StringUtil.emptyOrNull(hint)) {
                    try {
                        spassFingerprint.setDialogTitle(hint, 0);
                    } catch (IllegalStateException ise) {
                        // ignore
                    }
                }
            }

            // Returning true only means identification started; the outcome arrives later through
            // identifyListener.
            spassFingerprint.startIdentifyWithDialog(context, identifyListener, false);

            return true;
        } catch (UnsupportedOperationException e) {
            // Fingerprint Service is not supported in the device
            LogUtil.d("Fingerprint Service is not supported in the device");
            return false;
        }

    }

    private SpassFingerprint.IdentifyListener identifyListener = new SpassFingerprint.IdentifyListener() {
        @Override
        public void onFinished(int eventStatus) {
            if (callback != null) {
                // Status 0 is success, 4, 8 and 13 trigger the fallback, and every other status
                // fails with a mapped code; e.g. 7 reports RESULT_CODE_1005 and 12 reports
                // RESULT_CODE_1002.
                switch (eventStatus) {
                case 0:
                    callback.onSuccess(mapResultCode(eventStatus));
                    break;
                case 4:
                    callback.onFallback();
                    break;
                case 8:
                    callback.onFallback();
                    break;
                case 13:
                    callback.onFallback();
                    break;
                default:
                    callback.onFailed(mapResultCode(eventStatus));
                    break;
                }
            }
        }

        public void onReady() {
        }

        public void onStarted() {
        }
    };

    // 设置结果回调
    @Override
    public void setIdentifyCallback(FingerIdentifyListener callback) {
        this.callback = callback;
    }

    // 检查设备中是否录入指纹
    @Override
    public boolean hasEnrolledFinger() {
        // True only when the feature check passes and the SDK reports an enrolled finger; an
        // UnsupportedOperationException is logged and counts as none enrolled.
        if (isSupported()) {
            try {
                if (spassFingerprint.hasRegisteredFinger()) {
                    return true;
                }
            } catch (UnsupportedOperationException e1) {
                LogUtil.d(e1.toString());
            }
        }

        return false;
    }

    /**
     * Unlisted statuses fall back to RESULT_CODE_1002, as do 12 and 16, while 8 and 13 both give
     * RESULT_CODE_1003.
     */
    public int mapResultCode(int resultCode) {
        int result;
        switch (resultCode) {
        case 0:
            result = FingerIdentifyResult.RESULT_CODE_1000;
            break;
        case 4:
            result = FingerIdentifyResult.RESULT_CODE_1004;
            break;
        case 7:
            result = FingerIdentifyResult.RESULT_CODE_1005;
            break;
        case 8:
            result = FingerIdentifyResult.RESULT_CODE_1003;
            break;
        case 12:
            result = FingerIdentifyResult.RESULT_CODE_1002;
            break;
        case 13:
            result = FingerIdentifyResult.RESULT_CODE_1003;
            break;
        case 16:
            result = FingerIdentifyResult.RESULT_CODE_1002;
            break;
        case 100:
            result = FingerIdentifyResult.RESULT_CODE_1001;
            break;
        default:
            result = FingerIdentifyResult.RESULT_CODE_1002;
            break;
        }
        return result;
    }
}
