/*
 * Base type for one step of the pay flow. execute starts the step's work, setResultCode records
 * the outcome, and handleCallback then either hands a result string to an external callback or
 * defers to the subclass's handleResultCode. Advancing posts messageWhat to the queue's handler,
 * which acts on it only when it is 0 or equals the queue's current step code. A result code of 0
 * clears the global pay data and, when an activity exists, finishes it instead of advancing.
 */
package ctrip.android.pay.fastpay.sdk;

import android.app.Activity;
import android.os.Handler;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.pay.business.initpay.IOnPayCallBack;
import ctrip.android.pay.business.openapi.IPayCallback;
import ctrip.android.pay.foundation.data.GlobalDataController;
import ctrip.android.pay.foundation.data.PayDataStore;
import ctrip.android.pay.foundation.util.PayLogUtil;

public abstract class PayStep {
    public Activity activity;
    /**
     * Installed by the owning queue through setHandler. scheduleNext throws while it is still
     * null, as it is after the five-argument constructor.
     */
    public Handler handler;
    /**
     * Posted to advance the flow. The queue also compares it with its baseCode to decide whether
     * this step keeps payCallBack and openCallback.
     */
    public int messageWhat;
    /**
     * The queue's constructor nulls both callbacks on every step whose messageWhat differs from
     * its baseCode. handleCallback on such a step always falls through to handleResultCode.
     */
    public IPayCallback openCallback;
    public IOnPayCallBack payCallBack;
    /**
     * logResult treats 0 as success, 1 as failure and 2 as cancel. Subclasses also interpret
     * larger codes, such as 2103, in handleResultCode.
     */
    public int resultCode;
    public int stepId;

    public abstract void execute();

    public abstract void handleResultCode();

    public PayStep(int stepId, int messageWhat, IOnPayCallBack payCallBack, IPayCallback openCallback, Activity activity) {
        this(stepId, messageWhat, null, payCallBack, openCallback, activity);
    }

    public PayStep(int stepId, int messageWhat, Handler handler, IOnPayCallBack payCallBack, IPayCallback openCallback, Activity activity) {
        this.stepId = stepId;
        this.messageWhat = messageWhat;
        this.handler = handler;
        this.payCallBack = payCallBack;
        this.openCallback = openCallback;
        this.activity = activity;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setResultCode(int code) {
        this.resultCode = code;
    }

    public void handleCallback(String result) {
        // payCallBack wins when both callbacks are set. A null result skips both branches and goes
        // straight to handleResultCode.
        if (this.payCallBack != null && result != null) {
            logResult();
            // On success the result is delivered after the session is cleared and the activity
            // finished. The return value of onResult is ignored and the flow does not advance.
            if (clearSessionAndFinish()) {
                this.payCallBack.onResult(this.activity, result);
                return;
            }
            // The flow advances only if onResult returns true; if it returns false, the step
            // falls back to handleResultCode below.
            if (this.payCallBack.onResult(this.activity, result)) {
                scheduleNext();
                return;
            }
        } else if (this.openCallback != null && result != null) {
            logResult();
            if (clearSessionAndFinish()) {
                this.openCallback.onCallback(result);
                return;
            }
            // Unlike payCallBack, the open callback cannot hold the flow back: scheduleNext always
            // follows it.
            this.openCallback.onCallback(result);
            scheduleNext();
            return;
        }
        // Also reached when payCallBack is set but result is null, or when onResult returns false.
        handleResultCode();
    }

    /**
     * Returns true only for result 0 with a non-null activity. With result 0 and no activity, the
     * global data is still cleared, but the caller carries on down the normal delivery path. The
     * activity must be a CtripBaseActivity, or the cast throws.
     */
    private boolean clearSessionAndFinish() {
        if (this.resultCode != 0) {
            return false;
        }
        GlobalDataController.clearAll();
        PayDataStore.cleanAll();
        if (this.activity == null) {
            return false;
        }
        ((CtripBaseActivity) this.activity).finishCurrentActivity();
        return true;
    }

    public void logResult() {
        // Only codes 0, 1 and 2 leave a trace; every other code logs nothing.
        switch (this.resultCode) {
            case 0:
                PayLogUtil.payLogDevTrace("o_pay_fastpay_success");
                return;
            case 1:
                PayLogUtil.payLogDevTrace("o_pay_fastpay_failed");
                return;
            case 2:
                PayLogUtil.payLogDevTrace("o_pay_fastpay_cancel");
                return;
            default:
                return;
        }
    }

    /**
     * Stops the step waiting on its own input: the code is set as its result, as setResultCode does.
     */
    public void interrupt(int code) {
        setResultCode(code);
    }

    /**
     * The queue then removes and runs the next pending step only if messageWhat equals its current
     * code. When no steps remain, it finishes the activity instead.
     */
    public void scheduleNext() {
        this.handler.sendEmptyMessage(this.messageWhat);
    }
}
