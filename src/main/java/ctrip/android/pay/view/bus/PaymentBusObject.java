/*
 * Bus entry point of the payment module that routes task names from other modules to payment code.
 * Construction registers PaymentBusProxy's annotated methods, and onBundleCreate registers the pay
 * and camera CRN plugins. doDataJob handles two tasks inline, building an H5 pay URL and opening
 * QRCodeActivity. It passes any other task to BusMethodRegistry over PaymentBusProxy and returns
 * null when none matches. doAsyncDataJob sends every task to PaymentAsyncBusProxy, while URL jobs
 * are left unhandled.
 */
package ctrip.android.pay.view.bus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import ctrip.android.bus.BusObject;
import ctrip.android.finance.plugin.CustomCameraCRNPlugin;
import ctrip.android.pay.business.h5.url.H5PayURL;
import ctrip.android.pay.foundation.util.PayLogUtil;
import ctrip.android.pay.plugin.CRNPayPlugin;
import ctrip.android.pay.plugin.CRNPayUIPlugin;
import ctrip.android.pay.qrcode.activity.QRCodeActivity;
import ctrip.android.reactnative.manager.CRNPluginManager;
import ctrip.android.reactnative.plugins.CRNPlugin;
import ctrip.foundation.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class PaymentBusObject extends BusObject {
    public PaymentBusObject(String name) {
        super(name);
        // Fills the registry cache for PaymentBusProxy up front; PaymentAsyncBusProxy is only
        // scanned on its first async call.
        BusMethodRegistry.getInstance().register(PaymentBusProxy.class);

    }

    @Override
    public void onBundleCreate() {
		LogUtil.e("PayTest:onBundleCreate:");
		// Registers the two pay plugins, then the custom camera plugin, with the CRN plugin
		// manager.
		List<CRNPlugin> functions = new ArrayList<>();
		functions.add(new CRNPayPlugin());
		functions.add(new CRNPayUIPlugin());
		CRNPluginManager.get().registFunctions(functions);
		List<CRNPlugin> customCameraFunctions = new ArrayList<>();
		customCameraFunctions.add(new CustomCameraCRNPlugin());
		CRNPluginManager.get().registFunctions(customCameraFunctions);
    }

    @Override
    public Object doDataJob(Context context, String task, Object... params) {
        if ("payment/h5_makeUrl".equals(task)) {
            // params[0] must be an Integer and params[1] a String; other types or fewer params
            // throw out of this method.
            return H5PayURL.getH5PayUrlWithSuffix((int) params[0], (String) params[1]);
        } else if ("payment/pay_qrcode".equals(task)) {
            final Intent intent = new Intent();
            intent.setClass(context, QRCodeActivity.class);
            // Together these flags reuse a QRCodeActivity already in the task: activities above it
            // are cleared and it receives the new intent instead of being recreated.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // params needs at least one element; a non-null first value must be a String and
            // becomes the intent data.
            if (params[0] != null) {
                intent.setData(Uri.parse((String) params[0]));
            }
            try {
                String paramStr = (String) params[0];
                // Launches from the desktop shortcut are delayed slightly
                if (!TextUtils.isEmpty(paramStr) && paramStr.equals("ctrip://wireless/pay_qrcode?needlogin=1&minappver=716.002&source=desktop&BACKGROUNDCOLOR=1")) {
                    ctrip.foundation.util.threadUtils.ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            context.startActivity(intent);
                            PayLogUtil.payLogDevTrace("o_pay_shortcut_action_delay", "main thread");
                        }
                    }, 500);
                } else {
                    context.startActivity(intent);
                }
            } catch(Throwable e) {
                PayLogUtil.logExceptionWithDevTrace(e, "o_pay_start_qrcode_failed");
            }
            return null;
        } else {
            try {
                // An unknown task, a failed handler and a handler that returned null all give null
                // to the caller.
                return BusMethodRegistry.getInstance().invoke(PaymentBusProxy.class, context, task, params);
            } catch (BusMethodNotFoundException e) {
//                ignore
            }
        }
        return null;
    }

    @Override
    public Object doURLJob(Context context, String task) {

        return null;
    }

    @Override
    public void doAsyncDataJob(Context context, String task, AsyncCallResultListener listener, Object... params) {
        try {
            // Every async task goes to PaymentAsyncBusProxy; when none matches, the exception is
            // logged and the listener is not called here.
            BusMethodRegistry.getInstance().invokeAsync(PaymentAsyncBusProxy.class, context, task, listener, params);

        } catch (BusMethodNotFoundException e) {

            e.printStackTrace();
            PayLogUtil.logExceptionWithDevTrace(e, "o_pay_asyncCallBusObject_BusMethodNotFoundException");
        }

    }

    @Override
    public void doAsyncURLJob(Context context, String task, AsyncCallResultListener listener) {

    }


}
