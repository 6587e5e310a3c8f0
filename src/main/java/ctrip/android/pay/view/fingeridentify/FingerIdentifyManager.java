/*
 * Keeps one process-wide manager that picks a fingerprint identifier for the device brand and
 * passes availability checks, enrolment checks and identify requests to it. getInstance creates
 * the single instance under a lock and refreshes the identifier from the given context. Every
 * public check calls ensureIdentifier again, so a call with a different context may replace the
 * identifier first. startIdentifyWithMessage installs a callback that forwards the identifier's
 * results to the caller's listener and then starts identification. All public instance methods
 * except createIdentifier are synchronized, so those calls do not interleave.
 */
package ctrip.android.pay.view.fingeridentify;

import android.content.Context;
import android.os.Build;

import ctrip.business.util.DeviceInfoUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;

import java.lang.ref.WeakReference;

public class FingerIdentifyManager {

    public interface FingerIdentifyListener {
        void onSucceeded();

        void onError(int errCode);

        void onHelp(int helpCode);

        void onFailed(int failCode);
    }

    /**
     * Public result codes offered to callers; this class does not read them itself.
     */
    public static int RESULT_CODE_1000 = 1000;
    public static int RESULT_CODE_1001 = 1001;
    public static int RESULT_CODE_1002 = 1002;
    public static int RESULT_CODE_1003 = 1003;
    public static int RESULT_CODE_1004 = 1004;
    public static int RESULT_CODE_1005 = 1005;
    public static int RESULT_CODE_1006 = 1006;

    private static final Object LOCK = new Object();
    private static FingerIdentifyManager instance = null;

    private WeakReference<FingerprintIdentifier> identifierRef = null;
    private FingerprintIdentifier identifier = null;

    private FingerIdentifyManager() {
    }

    public static FingerIdentifyManager getInstance(Context context) {
        // The outer test skips the lock once the instance exists. The inner test stops two threads
        // that both saw null from creating two managers.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new FingerIdentifyManager();
                }
            }
        }
        // A null context is only logged. ensureIdentifier then returns false and keeps any earlier
        // identifier, and the instance is still returned.
        if (context == null) {
            LogUtil.d("Context for finger identify is null");
        }

        instance.ensureIdentifier(context);
        return instance;
    }

    /**
     * 根据设备品牌创建指纹识别器，不支持时返回 null
     */
    public FingerprintIdentifier createIdentifier(Context context) {
        if (context == null) {
            LogUtil.d("Context for finger identify is null");
            return null;
        }

        // Only Samsung devices whose model contains SM-G90, and any brand equal to huawei ignoring
        // case, get an identifier; the samsung match is case-sensitive. Every other device gets
        // null, so the availability, enrolment and identify calls all return false.
        if (Build.BRAND != null) {
            if (Build.BRAND.equals("samsung")) {
                if (Build.MODEL != null && Build.MODEL.contains("SM-G90")) {
                    return new SamsungFingerprintIdentifier(context);
                }
            } else if (Build.BRAND.toLowerCase().equals("huawei")) {
                return new HuaweiFingerprintIdentifier(context);
            }
        }
        return null;
    }

    /**
     * Returns true only when an identifier exists for the context after it has been created or
     * replaced as needed. Each public check relies on this call running first, because both
     * references start as null.
     */
    private boolean ensureIdentifier(Context context) {
        if (context == null) {
            LogUtil.d("Context for finger identify is null");
            return false;
        }
        // The identifier is also held strongly, so it stays until replaced. It is recreated when
        // missing or when isSameContext rejects the new context.
        if (identifierRef == null || identifierRef.get() == null || !identifierRef.get().isSameContext(context)) {
            identifier = createIdentifier(context);
            identifierRef = new WeakReference<>(identifier);
        }
        boolean result = identifierRef.get() != null;
        return result;
    }

    /**
     * 指纹识别是否可用
     * @return true 表示可以进行指纹识别
     *         false 表示不能进行指纹识别
     */
    public synchronized boolean isFingerprintAvailable(Context context) {
        // Rooted devices are rejected before any identifier is created or refreshed.
        if (DeviceInfoUtil.isRoot()) { // root后指纹不可用
            return false;
        }

        boolean result = false;
        // Once ensureIdentifier has returned true the reference already holds an identifier, so
        // isSupported is the test that decides the result.
        if (ensureIdentifier(context) && identifierRef != null && identifierRef.get() != null
                && identifierRef.get().isSupported()) {
            result = true;
        }
        return result;
    }

    /**
     * 判断设备是否已录入指纹
     * @return true 表示当前设备已录入指纹；
     *         false 表示当前设备未录入指纹
     */
    public synchronized boolean hasEnrolledFingerprint(Context context) {
        // Unlike isFingerprintAvailable, this method has no root check, so it reports enrolment on
        // a rooted device as well.
        boolean hasEnrolledFinger = false;
        if (ensureIdentifier(context) && identifierRef != null && identifierRef.get() != null
            && identifierRef.get().hasEnrolledFinger()) {
            hasEnrolledFinger = true;
        }


        return hasEnrolledFinger;
    }


    /**
     * 开始指纹识别
     *
     * @param isRetry 是否重试
     *
     * @param fingerIdentifyListener 指纹回调监听器
     *
     * @return true : 调用指纹识别API成功，false : 调用指纹识别API失败
     */
    public synchronized boolean startIdentify(Context context, boolean isRetry, FingerIdentifyListener fingerIdentifyListener) {
        return startIdentifyWithMessage(context, isRetry, null, fingerIdentifyListener);
    }

    public synchronized boolean startIdentifyWithMessage(Context context, boolean isRetry, String message,
                                                         FingerIdentifyListener fingerIdentifyListener) {
        boolean result = false;
        // With no identifier, or with a null listener, nothing starts and false is returned. The
        // listener is checked only after the refresh, so a call with a null listener can still
        // replace the identifier.
        if (ensureIdentifier(context)) {
            if (null == fingerIdentifyListener) {
                LogUtil.e("fingerIdentifyListener is null");
            } else {
                final FingerIdentifyListener listener = fingerIdentifyListener;
                // The listeners read onError as a match (code 0), onHelp as a failed match (1),
                // onFailed as a cancel (2) and onSucceeded as the switch to the password.
                identifierRef.get().setIdentifyCallback(new FingerIdentifyResult.FingerIdentifyListener() {
                    @Override
                    public void onSuccess(int resultCode) {
                        listener.onError(resultCode);
                    }

                    @Override
                    public void onFailed(int resultCode) {
                        listener.onHelp(resultCode);
                    }

                    @Override
                    public void onCancel(int resultCode) {
                        listener.onFailed(resultCode);
                    }

                    @Override
                    public void onFallback() {
                        listener.onSucceeded();
                    }
                });

                // Null and empty messages both reach the identifier as null.
                if (StringUtil.emptyOrNull(message)) {
                    result = identifierRef.get().startIdentify(isRetry, null);
                } else {
                    result = identifierRef.get().startIdentify(isRetry, message);
                }
            }
        }
        return result;
    }

}
