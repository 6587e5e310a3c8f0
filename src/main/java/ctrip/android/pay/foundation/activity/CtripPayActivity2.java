/*
 * A host activity that runs a registered pay controller. onCreate reads the "CLASS_NAME" extra,
 * looks that key up in GlobalDataController and passes itself to the controller's execute. If the
 * intent, key or controller is missing, the activity finishes at once. onDestroy removes the
 * controller under the same key, and setting isGoToPasswordSet makes the next onResume close the
 * activity.
 */
package ctrip.android.pay.foundation.activity;

import android.content.Intent;
import android.os.Bundle;

import com.ctrip.ubt.mobile.util.StringUtil;

import ctrip.android.basebusiness.utils.CtripStatusBarUtil;
import ctrip.android.pay.foundation.controller.IExecuteController;
import ctrip.android.pay.foundation.data.GlobalDataController;

public class CtripPayActivity2 extends CtripPayBaseActivity2 {

    String mClassName = null;
    /**
     * Read and cleared only in onResume, so it closes the activity once and then resets.
     */
    public boolean isGoToPasswordSet = false;

    public CtripPayActivity2() {
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CtripStatusBarUtil.setTransparent(this);

        IExecuteController payController = null;
        Intent intent = getIntent();
        if (intent == null) {
            finishCurrentActivity();
            return;
        } else {
            mClassName = intent.getStringExtra("CLASS_NAME");
            if (StringUtil.emptyOrNull(mClassName)) {
                finishCurrentActivity();
                return;
            }
            payController = (IExecuteController) GlobalDataController.getPayController(mClassName);
            if (payController == null) {
                finishCurrentActivity();
                return;
            } else {
                payController.execute(this);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isGoToPasswordSet) {
            isGoToPasswordSet = false;
            finishCurrentActivity();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mClassName is null if onCreate stopped early; removePayController ignores an empty key,
        // so this is harmless then.
        GlobalDataController.removePayController(mClassName);
    }
}
