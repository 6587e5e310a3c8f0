package ctrip.android.pay.view.fingeridentify;

import android.content.Context;

/**
 * 指纹识别接口
 *
 */

public interface FingerprintIdentifier {

    // 检查设备是否支持指纹识别
    boolean isSupported();

    // 开始指纹识别
    boolean startIdentify(boolean showPasswordButton, String hint);

    // 检查设备中是否录入指纹
    boolean hasEnrolledFinger();

    // 设置识别结果回调
    void setIdentifyCallback(FingerIdentifyResult.FingerIdentifyListener callback);

    // 是不是同一个context
    boolean isSameContext(Context context);
}
