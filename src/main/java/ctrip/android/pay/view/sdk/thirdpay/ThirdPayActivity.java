/*
 * Looks up a shared ThirdPayController by the class name passed in the intent, attaches itself to
 * it, and finishes whenever any step comes up empty. A pause flag links onPause to onResume: after
 * a pause, if CMB pay is flagged as started but its page is not opened, it posts a failure
 * response to the controller. onDestroy removes the controller from GlobalDataController and
 * clears the static CMB flags, so the next activity starts clean.
 */
package ctrip.android.pay.view.sdk.thirdpay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.ctrip.ubt.mobile.util.StringUtil;
import com.hotfix.patchdispatcher.ASMUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import ctrip.android.pay.foundation.activity.CtripPayBaseActivity2;
import ctrip.android.pay.foundation.data.GlobalDataController;
import ctrip.android.pay.view.CmbPayStatus;
import ctrip.android.pay.thirdpay.ThirdPayController;

/**
 * Host activity for a ThirdPayController; also reports a failed result when the CMB pay page was
 * requested but never opened.
 */
public class ThirdPayActivity extends CtripPayBaseActivity2 {

    /**
     * Key for GlobalDataController, taken from the CLASS_NAME extra.
     */
    private String controllerClassName;// controller实例对象类的名称
    private ThirdPayController payController;
    /**
     * Set on the first pause and never reset in this class, so after any earlier pause every later
     * resume passes the pause check.
     */
    private boolean paused = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // When ASMUtils.getInterface returns a handler for this method, the call and its arguments
        // go to accessFunc and the normal body is skipped; every method below opens with the same
        // guard.
        if (ASMUtils.getInterface("678b90deaaf97f41976145624db4a364", 1) != null) {
            ASMUtils.getInterface("678b90deaaf97f41976145624db4a364", 1).accessFunc(1, new Object[]{savedInstanceState}, this);
            return;
        }

        super.onCreate(savedInstanceState);
        // A missing intent, class name or registered controller each ends the activity at once, so
        // attachActivity only runs with a non-null controller.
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
        // The cast assumes the object registered under this name is a ThirdPayController; any
        // other type throws ClassCastException.
        payController = (ThirdPayController) GlobalDataController.getPayController(controllerClassName);
        if (payController == null) {
            finishCurrentActivity();
            return;
        }

        // This is the controller that later receives the posted failure result.
        payController.attachActivity(this);
    }

    @Override
    protected void onPause() {
        if (ASMUtils.getInterface("678b90deaaf97f41976145624db4a364", 2) != null) {
            ASMUtils.getInterface("678b90deaaf97f41976145624db4a364", 2).accessFunc(2, new Object[0], this);
            return;
        }
        super.onPause();
        // onResume needs this flag before it sends the CMB failure.
        paused = true;
    }

    @Override
    protected void onResume() {
        if (ASMUtils.getInterface("678b90deaaf97f41976145624db4a364", 3) != null) {
            ASMUtils.getInterface("678b90deaaf97f41976145624db4a364", 3).accessFunc(3, new Object[0], this);
            return;
        }
        super.onResume();

        // All three must hold: CMB pay was started, its page never opened, and this activity was
        // paused in between.
        if (CmbPayStatus.isCmbPayStarted && !CmbPayStatus.isCmbPayPageOpened && paused) {//点击了招商支付并未调起招商支付页面时，并且处在Pause状态
            // Both flags are reset before posting so a later resume does not send the failure
            // again.
            CmbPayStatus.isCmbPayStarted = false;
            CmbPayStatus.isCmbPayPageOpened = false;

            // A BaseResp from the opensdk modelbase package, used only to carry errCode; getType
            // returns 0 and checkArgs returns false unless a handler takes over.
            final BaseResp resp = new BaseResp() {
                @Override
                public int getType() {
                    if (ASMUtils.getInterface("01cd297f50fe36051ca471fbb3800676", 1) != null) {
                        return (int) ASMUtils.getInterface("01cd297f50fe36051ca471fbb3800676", 1).accessFunc(1, new Object[0], this);
                    }
                    return 0;
                }

                public boolean checkArgs() {
                    if (ASMUtils.getInterface("01cd297f50fe36051ca471fbb3800676", 2) != null) {
                        return (boolean) ASMUtils.getInterface("01cd297f50fe36051ca471fbb3800676", 2).accessFunc(2, new Object[0], this);
                    }
                    return false;
                }
            };
            // Non-zero errCode marks the attempt as not successful.
            resp.errCode = 1;

            // Result is delivered 500 ms after resume rather than immediately inside onResume.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ASMUtils.getInterface("b3d610bacfd663c69515293c167f2fe7", 1) != null) {
                        ASMUtils.getInterface("b3d610bacfd663c69515293c167f2fe7", 1).accessFunc(1, new Object[0], this);
                        return;
                    }
                    // new Handler() was created in onResume on the main thread, so onPayResult
                    // runs on the main looper.
                    payController.onPayResult(resp);
                }
            }, 500);
        }
    }

    @Override
    protected void onDestroy() {
        if (ASMUtils.getInterface("678b90deaaf97f41976145624db4a364", 4) != null) {
            ASMUtils.getInterface("678b90deaaf97f41976145624db4a364", 4).accessFunc(4, new Object[0], this);
            return;
        }
        // This check skips the removal when onCreate finished before a controller was found.
        if (payController != null) {
            // Removes by ThirdPayController's own class name, not by the CLASS_NAME extra used for
            // lookup, so the two must match for the entry to be cleared.
            GlobalDataController.removePayController(ThirdPayController.class.getName());
        }
        // CMB flags are static and shared, so they are cleared here to keep a later activity from
        // seeing stale state.
        CmbPayStatus.isCmbPayStarted = false;
        CmbPayStatus.isCmbPayPageOpened = false;
        super.onDestroy();
    }
}
