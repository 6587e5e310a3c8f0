/*
 * Callback contract for a pay flow started through CtripPayProxy.initPay. It has separate success,
 * failure and cancel hooks for in-house pay and for third-party pay, and each hook gets the
 * current Activity. ctripPayCancel receives CANCLE_LEAVE or CANCLE_ERROR. Because it extends
 * IPayController, implementers also satisfy that contract.
 */
package ctrip.business.pay.bus.initpay;

import android.app.Activity;
import android.os.Bundle;

import ctrip.android.pay.foundation.controller.IPayController;

public interface ICtripPayCallBack extends IPayController {

    /**
     * 取消支付代码，主动返回主动取消
     */
    int CANCLE_LEAVE = 0;
    /**
     * 取消支付代码，返回因各种错误导致支付失败
     */
    int CANCLE_ERROR = 1;

    /**
     * 支付成功回调
     */
    void ctripPaySuccess(Activity activity, Bundle payResult);

    /**
     * 支付失败回调
     */
    boolean ctripPayFailed(Activity activity, Bundle payResult, int errType, String failedMessage);

    /**
     * 支付取消回调
     * 主动点击取消 --> cancelReason = CANCLE_LEAVE
     * 其他导致的取消 --> cancelReason = CANCLE_ERROR
     */
    void ctripPayCancel(Activity activity, int cancelReason);

    /**
     * 第三方支付成功回调
     */
    void thirdPaySuccess(Activity activity, Bundle thirdPayResult);

    /**
     * 第三方支付失败回调
     */
    void thirdPayFail(Activity activity, Bundle payResult);

    /**
     * 第三方支付取消回调
     */
    void thirdPayCancel(Activity activity, Bundle thirdPayResult);

}
