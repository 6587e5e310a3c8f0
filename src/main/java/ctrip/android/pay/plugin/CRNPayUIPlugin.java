/*
 * Exposes to React Native a plugin named "PayUI" with an "overlayPage" method that opens an
 * instalment page fragment inside the calling activity. The bridge call reads title and url from
 * the params map. On the UI thread it builds the fragment with the callback and the function name,
 * then shows it through the activity's support fragment manager. Each method first asks ASMUtils
 * for a replacement handler; when one is returned, the method delegates to it and skips its own
 * body.
 */
package ctrip.android.pay.plugin;

import android.app.Activity;
import android.text.TextUtils;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.hotfix.patchdispatcher.ASMUtils;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.pay.foundation.util.PayLogUtil;
import ctrip.android.pay.front.fragment.PayFrontInstallMentFragment;
import ctrip.android.pay.view.utils.PayFragmentUtil;
import ctrip.android.reactnative.plugins.CRNPlugin;
import ctrip.android.reactnative.plugins.CRNPluginMethod;
import ctrip.foundation.util.threadUtils.ThreadUtils;

public class CRNPayUIPlugin implements CRNPlugin {

    @Override
    public String getPluginName() {
        // When ASMUtils returns a handler, its result is returned instead of the default name.
        if (ASMUtils.getInterface("9d2b42ee58cd9c81f96098db08dfb48d", 1) != null) {
            return (String) ASMUtils.getInterface("9d2b42ee58cd9c81f96098db08dfb48d", 1).accessFunc(1, new Object[0], this);
        }
        return "PayUI";
    }

    @CRNPluginMethod("overlayPage")
    public void regularPay(final Activity currentActivity, final String function, final ReadableMap params, final Callback callback) {
        if (ASMUtils.getInterface("9d2b42ee58cd9c81f96098db08dfb48d", 2) != null) {
            ASMUtils.getInterface("9d2b42ee58cd9c81f96098db08dfb48d", 2).accessFunc(2, new Object[]{currentActivity, function, params, callback}, this);
            return;
        }
        // Fragment transactions touch the view hierarchy, so the work is moved onto the UI thread.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ASMUtils.getInterface("5dd5a729270ecf37be7f33ebae3cddea", 1) != null) {
                    ASMUtils.getInterface("5dd5a729270ecf37be7f33ebae3cddea", 1).accessFunc(1, new Object[0], this);
                    return;
                }
                PayLogUtil.payLogDevTrace("o_pay_front_jump_takespend_installment");
                String title = params.getString("title");
                String url = params.getString("url");
                // With no url there is nothing to load, so the method ends without opening a page
                // and does not invoke the callback.
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                PayFrontInstallMentFragment frontInstallMentFragment = PayFrontInstallMentFragment.Companion.createFragment(title, url, callback, function);
                // Only a CtripBaseActivity gives access to the support fragment manager used here;
                // for any other activity nothing is shown and the callback is not invoked.
                if (currentActivity instanceof CtripBaseActivity) {
                    PayFragmentUtil.showFragment(((CtripBaseActivity) currentActivity).getSupportFragmentManager(), frontInstallMentFragment);
                }
            }
        });
    }
}
