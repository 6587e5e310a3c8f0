/*
 * One step of the quick-pay flow; handle returns true when it takes over.
 */
package ctrip.android.pay.fastpay.function.quickpay;

import android.app.Activity;

import ctrip.android.pay.fastpay.sdk.model.FastPayOrderModel;

/**
 * QuickPay处理流程分发
 */

public interface QuickPayFlow {

    boolean handle(Activity activity, FastPayOrderModel payInfo);

}
