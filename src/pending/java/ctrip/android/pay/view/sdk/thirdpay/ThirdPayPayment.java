/*
 * Payment processor for a third-party payment that has no view, submit model or amount of its own.
 * Starting it opens CtripThirdPayActivity, which reads this processor's state holder to decide
 * what to launch.
 */
package ctrip.android.pay.view.sdk.thirdpay;

import android.app.Activity;
import android.content.Intent;

import ctrip.android.pay.bus.initpay.ICtripPayCallBack;
import ctrip.android.pay.sender.cachebean.ThirdPayCacheBean;
import ctrip.android.pay.sender.model.OrderSubmitPaymentModel;
import ctrip.android.pay.view.sdk.base.EmptyPayConfig;
import ctrip.android.pay.view.sdk.base.PayProcessor;
import ctrip.android.pay.view.sdk.base.StateHolder;

public class ThirdPayPayment extends PayProcessor {


    public ThirdPayPayment(StateHolder<ThirdPayCacheBean> stateHolder, ICtripPayCallBack callBack) {
        super(stateHolder,callBack);
    }

    @Override
    public EmptyPayConfig createView(StateHolder stateHolder) {
        // No payment view is built, so callers receive null.
        return null;
    }


    @Override
    public void release() {

    }

    @Override
    public void startPay(Activity activity) {
        // Opens the host activity through the base class launch helper.
        launch(new Intent(activity, CtripThirdPayActivity.class),activity);
    }

    @Override
    public OrderSubmitPaymentModel getSubmitModel() {
        return null;
    }

    @Override
    public long getPayAmount() {
        return 0;
    }

}
