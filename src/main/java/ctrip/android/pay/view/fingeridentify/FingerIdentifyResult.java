/*
 * Seven int result codes, 1000 to 1006, and the listener a recognizer reports to. Success, failure
 * and cancel each carry a code, and fallback carries none.
 */
package ctrip.android.pay.view.fingeridentify;

/**
 * 指纹识别结果：识别器回调的结果码与监听器
 */
public class FingerIdentifyResult {

    public static final int RESULT_CODE_1000 = 1000;
    public static final int RESULT_CODE_1001 = 1001;
    public static final int RESULT_CODE_1002 = 1002;
    public static final int RESULT_CODE_1003 = 1003;
    public static final int RESULT_CODE_1004 = 1004;
    public static final int RESULT_CODE_1005 = 1005;
    public static final int RESULT_CODE_1006 = 1006;

    public interface FingerIdentifyListener {
        void onSuccess(int resultCode);

        void onFailed(int resultCode);

        void onCancel(int resultCode);

        void onFallback();
    }
}
