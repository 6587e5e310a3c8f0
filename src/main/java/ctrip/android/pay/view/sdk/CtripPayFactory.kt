/*
 * Wraps the bundle and callback, either of which may be null, in an OrdinaryPayEntry and returns
 * that inside a new CtripPayImpl. @JvmStatic lets Java call it as a static method.
 */
package ctrip.android.pay.view.sdk

import android.os.Bundle
import ctrip.android.pay.business.initpay.CtripPayImpl
import ctrip.android.pay.business.initpay.ICtripPay
import ctrip.android.pay.view.sdk.ordinarypay.OrdinaryPayEntry
import ctrip.business.pay.bus.initpay.ICtripPayCallBack

/**
 * Builds the ordinary (cashier) pay from the order bundle of Bus `payment/initCtripPay`; its
 * commit checks the order (OrdinaryPayEntry.preCheck) and then opens the pay entry page.
 */
object CtripPayFactory {

    @JvmStatic
    fun createFromBundle(bundle: Bundle?, callBack: ICtripPayCallBack?): ICtripPay {
        return CtripPayImpl(OrdinaryPayEntry(bundle, callBack))
    }
}
