package ctrip.android.pay.fastpay.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Runs steps in order on a main-looper Handler; the message what value identifies which step
 * finished.
 */
public abstract class PayStepQueue {
    protected int baseCode = 0;
    private int currentCode;
    private Handler handler;
    private ArrayList<Integer> pendingSteps;
    private HashMap<Integer, PayStep> stepMap;

    public abstract ArrayList<Integer> codesForState(int state);

    public PayStepQueue(int state, HashMap<Integer, PayStep> stepMap, final Activity activity) {
        // This calls the subclass override during construction, so the subclass fields are not yet
        // set. Here only static arrays are used; the override also sets baseCode, which this
        // class's own field initializer has already run for.
        this.pendingSteps = codesForState(state);
        this.stepMap = stepMap;
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                int what = message.what;
                // An empty queue finishes the activity on any message.
                if (PayStepQueue.this.pendingSteps.size() <= 0) {
                    activity.finish();
                    return;
                }
                // 0 starts the flow; otherwise only the current step may advance it
                if (what == 0) {
                    PayStepQueue.this.currentCode = PayStepQueue.this.pendingSteps.remove(0);
                } else if (what == PayStepQueue.this.currentCode) {
                    PayStepQueue.this.currentCode = PayStepQueue.this.pendingSteps.remove(0);
                } else {
                    return;
                }
                PayStep payStep = PayStepQueue.this.stepMap.get(PayStepQueue.this.currentCode);
                // A code without a mapped step is removed but nothing runs, and the flow stalls.
                if (payStep != null) {
                    payStep.execute();
                }
            }
        };
        // Only the step whose messageWhat is the state's baseCode keeps the external callbacks;
        // the others report through handleResultCode.
        for (PayStep payStep : stepMap.values()) {
            payStep.setHandler(this.handler);
            if (this.baseCode != payStep.messageWhat) {
                payStep.payCallBack = null;
                payStep.openCallback = null;
            }
        }
    }

    public void startFlow() {
        this.handler.sendEmptyMessage(0);
    }

    public void pushStep(int code) {
        // Pushes onto the front, so the step runs before anything already queued.
        this.pendingSteps.add(0, code);
    }

    public void pushSteps(ArrayList<Integer> codes) {
        this.pendingSteps.addAll(0, codes);
    }

    /**
     * Throws if the queue is empty.
     */
    public void popStep() {
        this.pendingSteps.remove(0);
    }

    public void clearSteps() {
        this.pendingSteps.clear();
    }

    /** Empties the pending steps (clearSteps), before a new step list is put in. */
    public void resetSteps() {
        clearSteps();
    }

    /** Empties the pending steps (clearSteps). */
    public void clearPendingSteps() {
        clearSteps();
    }

    public PayStep currentStep() {
        return this.stepMap.get(this.currentCode);
    }
}
