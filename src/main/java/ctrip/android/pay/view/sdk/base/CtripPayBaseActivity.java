/*
 * Hosts a third-party payment round trip and relays its results. It looks up a PayOperation by the
 * key passed in the intent or in saved state. It then registers itself with that operation's
 * worker as host and as the StateMonitor that tells the worker whether it is resumed. Results come
 * back three ways: a pending CCB parameter forwarded to the pay controller on resume, queued
 * HandleOnResume callbacks run on the next resume, and onActivityResult data passed to the
 * UnionPay controller. Saving state puts the operation back into PayDataStore so a recreated
 * instance can recover it, and onDestroy releases the worker only when state was not saved.
 */
package ctrip.android.pay.view.sdk.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import ctrip.android.pay.business.initpay.PayResultModel;
import ctrip.android.pay.business.openapi.IPayCallback;
import ctrip.android.pay.foundation.activity.PayBaseActivity;
import ctrip.android.pay.foundation.activity.StateMonitor;
import ctrip.android.pay.foundation.controller.HandleOnResume;
import ctrip.android.pay.foundation.data.GlobalDataController;
import ctrip.android.pay.foundation.data.PayDataStore;
import ctrip.android.pay.sender.cache.PaymentState;
import ctrip.android.pay.view.PayUtil;
import ctrip.android.pay.view.thirdparty.BasePayController;
import ctrip.android.pay.view.thirdparty.UnionPayController;
import ctrip.business.pay.bus.initpay.ICtripPayCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * CtripPayBaseActivity receives messages from third payment
 * and notifies the payment worker.
 */
public class CtripPayBaseActivity extends PayBaseActivity implements StateMonitor {

    /**
     * Static, so it is read by whichever instance resumes next; onResume forwards it under the
     * CCBPARAM extra and sets it back to null, so each value is delivered at most once.
     */
    public static String pendingCcbParam = null;
    public static boolean ignoreResumeRefresh = false;

    /**
     * True between onResume and onPause and false after onDestroy; isTargetResumed returns it, so
     * the worker holds results back until this activity is in the foreground.
     */
    private boolean targetResumed = false;
    private PayOperation payTransaction = null;
    /**
     * Handlers queued by addResumeHandler; each runs on the next onResume and is then dropped.
     */
    private List<HandleOnResume> resumeHandlers = new ArrayList<>();

    //Whether the instance state has been saved
    private boolean restoredFromState = false;
    /**
     * Key of the PayOperation in PayDataStore; the intent extra wins, and saved state is read only
     * when the extra left it empty.
     */
    private String transactionKey = "";

    public PayOperation getPayTransaction() {
        return payTransaction;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null && getIntent().getExtras() != null) {
            // getString yields null when the extra is absent; the later TextUtils.isEmpty checks
            // treat null as empty.
            transactionKey = getIntent().getExtras().getString("ctripPayTransaction");
        }
        if (savedInstanceState != null) {
            //reset the flag
            restoredFromState = false;
            if (TextUtils.isEmpty(transactionKey)) {// try to find from previous saved instance state
                transactionKey = savedInstanceState.getString("ctripPayTransaction");
            }
        }
        //restore payTransaction from global cache
        if (!TextUtils.isEmpty(transactionKey)) {
            // Stays null when nothing is stored under the key, which makes onStart finish the
            // activity.
            payTransaction = (PayOperation) (PayDataStore.getValue(transactionKey));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        //payTransaction should be set in onCreate, otherwise should be recover from cache
        //if no payTransaction set found here, we simply finish itself
        if (payTransaction != null) {
            // Runs on every start, so after recreation the worker is pointed at the new instance.
            startThirdPayWorker();
        } else {
            // payTransaction is null here, so finishWithResultCode skips both cancel callbacks and
            // only finishes.
            finishWithResultCode(1);
        }
    }

    /**
     * Attaches this activity to the third pay worker
     */
    public void startThirdPayWorker() {
        PayThirdPartyWorker thirdPayWorker = payTransaction.getThirdPayWorker();
        //hand this activity to the worker as state monitor and host
        if (thirdPayWorker != null) {
            // In the shown code, setStateMonitor throws only for a null monitor, which cannot
            // occur with this; if it did throw, setHostActivity would be skipped.
            try {
                thirdPayWorker.setStateMonitor(this);
                thirdPayWorker.setHostActivity(this);
            } catch (PayWorkerException e) {
                e.printStackTrace();
            }
        }
    }

    public void addResumeHandler(HandleOnResume resumeHandler) {
        // Null handlers are dropped so onResume can call each one without a check.
        if (resumeHandler != null) {
            resumeHandlers.add(resumeHandler);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.targetResumed = true;
        // Clearing the flag means an onDestroy with no save in between will release the worker.
        restoredFromState = false;

        if (pendingCcbParam != null) {
            Intent intent = new Intent();
            intent.putExtra("CCBPARAM", pendingCcbParam);
            // The controller is found by class name; when none is registered the parameter is
            // lost, since it is cleared either way.
            BasePayController payController = (BasePayController) GlobalDataController.getPayController(BasePayController.class.getName());
            if (payController != null)
                payController.onPayMessage(intent);
            pendingCcbParam = null;
        }

        //handles callbacks for resume, e.g. process third payment result
        for (HandleOnResume resumeHandler : resumeHandlers) {
            resumeHandler.onResume();
        }
        // Clearing makes every handler one-shot: a handler must be added again to run on a later
        // resume.
        resumeHandlers.clear();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.targetResumed = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            // Tells onDestroy to keep the worker alive for the instance recreated from this state.
            restoredFromState = true;
            if (!TextUtils.isEmpty(transactionKey)) {
                outState.putString("ctripPayTransaction", transactionKey);
                if (payTransaction != null) {//save store for payment
                    // Stores the operation again so onCreate of the recreated instance finds it
                    // under the saved key.
                    PayDataStore.putValue(transactionKey, payTransaction);
                }
            }
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.targetResumed = false;
        //if the state was saved, we do not release the worker
        if (this.restoredFromState || payTransaction == null || payTransaction.getThirdPayWorker() == null) {
            return;
        }
        // The worker drops its listener and monitor, then PayUtil resets the payment state.
        payTransaction.getThirdPayWorker().release();
        PayUtil.resetPaymentState();
    }

    @Override
    public boolean isTargetResumed() {
        return targetResumed;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with data, except request code 7, goes to the UnionPay controller registered
        // in GlobalDataController.
        if (data != null && requestCode != 7) {
            UnionPayController unionPayController = (UnionPayController) GlobalDataController.getPayController(UnionPayController.class.getName());
            if (unionPayController != null) {
                unionPayController.handleResultIntent(data);
            }
        }
    }

    /**
     * Reports a cancel, then finishes. ICtripPayCallBack gets ctripPayCancel with resultCode;
     * otherwise IPayCallback gets the pay result JSON built with -3, only when the cache bean is a
     * PaymentState, and resultCode is not used. Clearing restoredFromState first lets onDestroy
     * release the worker.
     */
    public void finishWithResultCode(int resultCode) {
        //we explicitly set restoredFromState false
        restoredFromState = false;
        //handle third payment canceled
        if (payTransaction != null && payTransaction.getThirdPayWorker() != null) {
            ICtripPayCallBack ctripPayCallBack = payTransaction.getThirdPayWorker().getThirdPayCallBack();
            if (ctripPayCallBack != null) {
                ctripPayCallBack.ctripPayCancel(null, resultCode);
            } else {
                IPayCallback callback = payTransaction.getThirdPayWorker().payCallback;
                if (callback != null && payTransaction.getCacheBean() instanceof PaymentState) {
                    PayResultModel payResultModel = ((PaymentState) payTransaction.getCacheBean()).payResult;

                    callback.onCallback(payResultModel.getJsonObject(-3).toString());
                }
            }
        }
        finishCurrentActivity();
    }
}
