/*
 * Default quick-pay step that declines every flow; subclasses override handle to claim one.
 */
package ctrip.android.pay.fastpay.function.quickpay;

import android.app.Activity;

import ctrip.android.pay.fastpay.sdk.model.FastPayOrderModel;

/**
 * QuickPay处理流程分发
 */

public abstract class BaseQuickPayHandler implements QuickPayFlow {

    @Override
    public boolean handle(Activity activity, FastPayOrderModel payInfo) {
        return false;
    }

}
