/*
 * Switches a payment between fingerprint payment and ordinary payment. Starting sets the flag and,
 * on a new background thread, fills the touch-pay model with device identifiers and the encrypted
 * pay token. Disabling clears the flag and replaces the model. When a Handler is given, it
 * receives an empty message with what 0 once that thread ends, whether or not the fill succeeded.
 */
package ctrip.android.pay.view.fingeridentify;

import android.os.Handler;

import ctrip.android.pay.foundation.server.model.TouchPayInfoModel;
import ctrip.android.pay.sender.cachebean.FastPayCacheBean;
import ctrip.android.pay.sender.cachebean.PaymentCacheBean;
import ctrip.base.logical.component.CtripBaseApplication;

import java.io.IOException;

public class FingerPayHelper {

    public static void startFingerPay(PaymentCacheBean paymentCacheBean, Handler handler) {
        // The flag is set before the fill runs, so other code can see it as true while the model
        // is still being filled.
        paymentCacheBean.isUseFingerPay = true;
        String encodeData = FingerSecurityUtil.encryptWithFingerKey(paymentCacheBean.payToken);
        fillTouchPayInfo(paymentCacheBean.touchPayInfoModel, encodeData, handler);
    }

    public static void fillTouchPayInfo(final TouchPayInfoModel touchPayInfo, final String token,
                                        final Handler handler) {
        // Each call starts a new thread, so the model fields are written off the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null model or null device info skips the fill, but the message is still
                    // sent.
                    if (touchPayInfo != null && touchPayInfo.deviceInfoModel != null) {
                        touchPayInfo.keyGUID = FingerSecurityUtil.getKeyGuid();
                        touchPayInfo.deviceInfoModel.deviceGUID = FingerSecurityUtil.getDeviceGuid();
                        touchPayInfo.deviceInfoModel.deviceModel = FingerSecurityUtil.getDeviceModel();
                        touchPayInfo.deviceInfoModel.wiFiMac = FingerSecurityUtil.getWifiMacAddress(CtripBaseApplication.getInstance().getApplicationContext());
                        touchPayInfo.deviceInfoModel.iMEI = FingerSecurityUtil.getImei(CtripBaseApplication.getInstance().getApplicationContext());
                        touchPayInfo.token = token;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    // The finally block also sends the message after the caught exceptions, or
                    // after any other exception thrown in the try block.
                    if (handler != null) {
                        handler.sendEmptyMessage(0);
                    }
                }
            }
        }).start();
    }

    /**
     * With no handler, the caller gets no signal when the fill ends.
     */
    public static void startFingerPayDefault(PaymentCacheBean paymentCacheBean) {
        startFingerPay(paymentCacheBean, null);
    }

    public static void disableFingerPay(PaymentCacheBean paymentCacheBean) {
        paymentCacheBean.isUseFingerPay = false;
        // A fill thread that is still running writes into the old model object, not into this new
        // one.
        paymentCacheBean.touchPayInfoModel = new TouchPayInfoModel();
    }

    public static void resetTouchPayInfo(FastPayCacheBean fastPayBean) {
        // Only the fast-pay model is replaced; no flag is changed.
        fastPayBean.touchPayInfo = new TouchPayInfoModel();
    }

}
