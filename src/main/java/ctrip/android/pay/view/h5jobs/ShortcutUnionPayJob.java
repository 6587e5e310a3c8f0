/*
 * Adds a desktop shortcut for the UnionPay entry, titled with the pay_shortcut_title string and
 * using the fast-pay pay_shortcut_unionpay drawable. The request contents are ignored and the page
 * gets no callback.
 */
package ctrip.android.pay.view.h5jobs;

import android.app.Activity;

import ctrip.android.pay.foundation.util.PayResourcesUtilKt;
import ctrip.android.pay.light.R;
import ctrip.android.pay.qrcode.helper.DesktopShortcut;
import ctrip.android.view.h5.plugin.H5BusinessJob;
import ctrip.android.view.h5.view.H5Fragment;

import org.json.JSONObject;

public class ShortcutUnionPayJob extends BaseH5Job {
    public ShortcutUnionPayJob(H5Fragment fragment) {
        super(fragment);
    }

    public ShortcutUnionPayJob(Activity activity) {
        super(activity);
    }

    @Override
    public void execute(JSONObject value, H5BusinessJob.BusinessResultListener listener) {
        // Skipped when the job has no activity, for example when it was built from a fragment that
        // was not yet attached.
        if (activity != null) {
            DesktopShortcut.INSTANCE.addShortcut(PayResourcesUtilKt.getString(R.string.pay_shortcut_title),
                    ctrip.android.pay.fastpay.R.drawable.pay_shortcut_unionpay);
        }
    }
}
