/*
 * Wraps an ICtripPay obtained from the bus, so callers can start a pay flow through bus routes
 * alone. Callers must use one of the two factories, since the constructor is private. Each factory
 * sends its arguments to a bus route and keeps whatever typed result comes back, which may be
 * null. commit then sets up fingerprint support for the activity and forwards to the wrapped
 * object.
 */
package ctrip.business.pay.bus;

import android.app.Activity;
import android.os.Bundle;

import com.hotfix.patchdispatcher.ASMUtils;

import ctrip.android.bus.Bus;
import ctrip.android.pay.business.initpay.ICtripPay;
import ctrip.android.pay.business.initpay.IOnPayCallBack;
import ctrip.android.pay.business.verify.fingeridentify.FingerPassUtilKt;
import ctrip.android.pay.foundation.exception.CtripPayException;
import ctrip.business.pay.bus.initpay.ICtripPayCallBack;

public class CtripPayProxy {

    private ICtripPay iCtripPay;

    private CtripPayProxy(ICtripPay iCtripPay) {
        this.iCtripPay = iCtripPay;
    }

    public static CtripPayProxy initPay(Bundle bundle, ICtripPayCallBack callBack) {
        // When ASMUtils.getInterface returns a handler for this key and index, its accessFunc runs
        // in place of the body and its result is returned.
        if (ASMUtils.getInterface("626c29fe554e4b7990a62566c0b8ec8f", 1) != null) {
            return (CtripPayProxy) ASMUtils.getInterface("626c29fe554e4b7990a62566c0b8ec8f", 1).accessFunc(1, new Object[]{bundle, callBack}, null);
        }
        // If the bus result is null or not an ICtripPay, iCtripPay becomes null, but a proxy is
        // still returned and its commit then does nothing.
        ICtripPay iCtripPay = BusDataConverter.convert(Bus.callData(null, "payment/initCtripPay", new Object[]{bundle, callBack}),
                ICtripPay.class);
        return new CtripPayProxy(iCtripPay);
    }


    public static CtripPayProxy initFastPay(String token, int payType, int payCount, final IOnPayCallBack callBack) {
        if (ASMUtils.getInterface("626c29fe554e4b7990a62566c0b8ec8f", 2) != null) {
            return (CtripPayProxy) ASMUtils.getInterface("626c29fe554e4b7990a62566c0b8ec8f", 2).accessFunc(2, new Object[]{token, new Integer(payType), new Integer(payCount), callBack}, null);
        }
        ICtripPay iCtripPay = BusDataConverter.convert(Bus.callData(null, "payment/initFastPay", new Object[]{token, payType, payCount, callBack}),
                ICtripPay.class);
        return new CtripPayProxy(iCtripPay);
    }

    public void commit(Activity activity) throws CtripPayException {
        if (ASMUtils.getInterface("626c29fe554e4b7990a62566c0b8ec8f", 3) != null) {
            ASMUtils.getInterface("626c29fe554e4b7990a62566c0b8ec8f", 3).accessFunc(3, new Object[]{activity}, this);
            return;
        }
        // This runs before the null checks, so fingerprint setup happens even when there is
        // nothing to commit.
        FingerPassUtilKt.initDeviceSupportFinger(activity,null);
        if(iCtripPay == null || activity == null){
            return;
        }
        iCtripPay.commit(activity);
    }
}
