/*
 * Hosts the UnionPayController while the UnionPay flow runs and passes the result back to it.
 * onCreate finds the controller in GlobalDataController by the CLASS_NAME extra and attaches this
 * activity; if anything is missing, it finishes early. Non-null data from onActivityResult is
 * forwarded and the activity closes. Resuming after a pause with no result forwards an empty
 * result instead. onDestroy removes the registry entry.
 */
package ctrip.android.pay.view.sdk.thirdpay;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ctrip.ubt.mobile.util.StringUtil;
import com.hotfix.patchdispatcher.ASMUtils;

import ctrip.android.pay.foundation.activity.CtripPayBaseActivity2;
import ctrip.android.pay.foundation.data.GlobalDataController;
import ctrip.android.pay.view.controller.UnionPayController;

/**
 * 银联支付，需要依赖的activity，用于回调返回结果
 */
public class UnionPayActivity extends CtripPayBaseActivity2 {

    private String controllerClassName;// controller实例对象类的名称
    private UnionPayController payController;
    /**
     * Set in onPause and cleared when onActivityResult delivers data; onResume reads it to spot a
     * return without a result.
     */
    private boolean paused = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // A handler from ASMUtils for index 1 replaces this method; each lifecycle method below
        // has the same guard with its own index.
        if (ASMUtils.getInterface("bb3011279e0d94e3b6628f57effb6a36", 1) != null) {
            ASMUtils.getInterface("bb3011279e0d94e3b6628f57effb6a36", 1).accessFunc(1, new Object[]{savedInstanceState}, this);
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
        // The cast expects the registered object to be a UnionPayController; any other type throws
        // ClassCastException here.
        payController = (UnionPayController) GlobalDataController.getPayController(controllerClassName);
        if (payController == null) {
            finishCurrentActivity();
            return;
        }

        payController.attachActivity(this);
    }

    @Override
    protected void onPause() {
        if (ASMUtils.getInterface("bb3011279e0d94e3b6628f57effb6a36", 2) != null) {
            ASMUtils.getInterface("bb3011279e0d94e3b6628f57effb6a36", 2).accessFunc(2, new Object[0], this);
            return;
        }
        super.onPause();
        paused = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (ASMUtils.getInterface("bb3011279e0d94e3b6628f57effb6a36", 3) != null) {
            ASMUtils.getInterface("bb3011279e0d94e3b6628f57effb6a36", 3).accessFunc(3, new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Null data leaves the activity open with paused still set, so the next onResume sends the
        // empty result and finishes.
        if (data != null) {
            payController.onPayResult(data);
            paused = false;

            finish();
        }
    }

    @Override
    protected void onResume() {
        if (ASMUtils.getInterface("bb3011279e0d94e3b6628f57effb6a36", 4) != null) {
            ASMUtils.getInterface("bb3011279e0d94e3b6628f57effb6a36", 4).accessFunc(4, new Object[0], this);
            return;
        }
        super.onResume();
        if (paused) {
            Intent intent = new Intent();
            intent.putExtra("pay_result", "");
            intent.putExtra("result_data", "");
            payController.onPayResult(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (ASMUtils.getInterface("bb3011279e0d94e3b6628f57effb6a36", 5) != null) {
            ASMUtils.getInterface("bb3011279e0d94e3b6628f57effb6a36", 5).accessFunc(5, new Object[0], this);
            return;
        }
        if (payController != null) {
            // Removes the entry keyed by UnionPayController's class name, not by the stored
            // controllerClassName.
            GlobalDataController.removePayController(UnionPayController.class.getName());
        }
        super.onDestroy();
    }
}
