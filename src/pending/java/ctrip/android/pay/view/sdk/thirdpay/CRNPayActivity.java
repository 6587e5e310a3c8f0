/*
 * Hosts a pay controller while an outside payment flow runs, then reports the outcome back to it.
 * onCreate finds the controller in GlobalDataController by the CLASS_NAME extra and attaches this
 * activity; if anything is missing, it finishes at once. Web and native controllers get their
 * result through a new intent routed by PayRouter. The others get theirs through onActivityResult,
 * or as an empty result when the activity resumes after a pause with nothing received. onDestroy
 * drops the controller from the global registry.
 */
package ctrip.android.pay.view.sdk.thirdpay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ctrip.ubt.mobile.util.StringUtil;
import com.hotfix.patchdispatcher.ASMUtils;

import ctrip.android.pay.business.listener.PayListener;
import ctrip.android.pay.foundation.activity.CtripPayBaseActivity2;
import ctrip.android.pay.foundation.data.GlobalDataController;
import ctrip.android.pay.view.controller.NativePayController;
import ctrip.android.pay.view.controller.WebPayController;
import ctrip.android.pay.view.utils.PayRouter;

public class CRNPayActivity extends CtripPayBaseActivity2 {
    /**
     * controller实例对象类的名称
     */
    private String controllerClassName;
    private PayListener payController;

    /**
     * Set in onPause and cleared once a real result arrives; if it is still set, onResume treats
     * the return as one without a result.
     */
    private boolean paused = false;
    /**
     * True for WebPayController and NativePayController, which take results through onNewIntent
     * and skip the reporting in onActivityResult and onResume.
     */
    private boolean closeOnNewIntent = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // When ASMUtils supplies a handler for index 1, that handler replaces this whole method;
        // each lifecycle method below has the same guard with its own index.
        if (ASMUtils.getInterface("d4038eacf1a3ee3226e2307a62729970", 1) != null) {
            ASMUtils.getInterface("d4038eacf1a3ee3226e2307a62729970", 1).accessFunc(1, new Object[]{savedInstanceState}, this);
            return;
        }

        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (null == intent) {
            finishCurrentActivity();
            return;
        }
        controllerClassName = intent.getStringExtra("CLASS_NAME");
        if (StringUtil.emptyOrNull(controllerClassName)) {
            finishCurrentActivity();
            return;
        }
        payController = (PayListener) GlobalDataController.getPayController(controllerClassName);
        if (payController == null) {
            finishCurrentActivity();
            return;
        }
        if (payController instanceof WebPayController || payController instanceof NativePayController) {
            closeOnNewIntent = true;
        }

        // Reached only when the intent, the class name and the registered controller are all
        // present.
        payController.attachActivity(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (ASMUtils.getInterface("d4038eacf1a3ee3226e2307a62729970", 2) != null) {
            ASMUtils.getInterface("d4038eacf1a3ee3226e2307a62729970", 2).accessFunc(2, new Object[]{intent}, this);
            return;
        }
        super.onNewIntent(intent);

        if (closeOnNewIntent) {
            PayRouter.INSTANCE.handleNewIntent(this);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (ASMUtils.getInterface("d4038eacf1a3ee3226e2307a62729970", 3) != null) {
            ASMUtils.getInterface("d4038eacf1a3ee3226e2307a62729970", 3).accessFunc(3, new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && !closeOnNewIntent) {
            payController.onPayResult(data);
            // onResume follows onActivityResult, so clearing paused keeps it from also sending an
            // empty result.
            paused = false;
        }

        // Runs whether or not data arrived, so a null result closes the activity without notifying
        // the controller.
        finish();
    }

    @Override
    protected void onPause() {
        if (ASMUtils.getInterface("d4038eacf1a3ee3226e2307a62729970", 4) != null) {
            ASMUtils.getInterface("d4038eacf1a3ee3226e2307a62729970", 4).accessFunc(4, new Object[0], this);
            return;
        }
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        if (ASMUtils.getInterface("d4038eacf1a3ee3226e2307a62729970", 5) != null) {
            ASMUtils.getInterface("d4038eacf1a3ee3226e2307a62729970", 5).accessFunc(5, new Object[0], this);
            return;
        }
        super.onResume();
        if (paused && !closeOnNewIntent) {
            Intent intent = new Intent();
            // Empty pay_result and result_data together form the empty result sent when no real
            // result came back.
            intent.putExtra("pay_result", "");
            intent.putExtra("result_data", "");
            payController.onPayResult(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (ASMUtils.getInterface("d4038eacf1a3ee3226e2307a62729970", 6) != null) {
            ASMUtils.getInterface("d4038eacf1a3ee3226e2307a62729970", 6).accessFunc(6, new Object[0], this);
            return;
        }
        if (payController != null && !TextUtils.isEmpty(controllerClassName)) {
            GlobalDataController.removePayController(controllerClassName);
        }
        super.onDestroy();
    }
}
