/*
 * A step that checks the pay ticket and reacts to the result code. Code 2105 shows the
 * set-password dialog outside flow 11002, and code 2108 shows a retry/cancel dialog. Every other
 * code, and 2105 in flow 11002, advances through bindCardHandler rather than through this step.
 */
package ctrip.android.pay.fastpay.sdk;

import android.app.Activity;

import ctrip.android.pay.business.image.PayDialogUtil;
import ctrip.android.pay.business.initpay.IOnPayCallBack;
import ctrip.android.pay.business.openapi.IPayCallback;
import ctrip.android.pay.fastpay.R;
import ctrip.android.pay.foundation.util.AlertUtils;

class FastPayActivityStep11 extends PayStep {
    final FastPayActivity fastPayActivity;

    FastPayActivityStep11(FastPayActivity fastPayActivity, int stepId, int messageWhat, IOnPayCallBack payCallBack, IPayCallback openCallback, Activity activity) {
        super(stepId, messageWhat, payCallBack, openCallback, activity);
        this.fastPayActivity = fastPayActivity;
    }

    @Override
    public void execute() {
        this.fastPayActivity.checkPayTicket(this.fastPayActivity.payModel, this);
    }

    @Override
    public void handleResultCode() {
        switch (this.resultCode) {
            case 2105:
                // In flow 11002, code 2105 skips the dialog and advances exactly like the default
                // case.
                if (this.fastPayActivity.payDataHolder.getFlowState() != 11002) {
                    PayDialogUtil.showSetPasswordDialog(this.fastPayActivity, new FastPayActivityStep11Callback3(this), new FastPayActivityStep11Callback4(this));
                    return;
                } else {
                    // This posts bindCardHandler's messageWhat, not this step's, so the queue
                    // moves on only if that code equals its current step.
                    this.fastPayActivity.bindCardHandler.scheduleNext();
                    return;
                }
            case 2108:
                // One handler pushes step 1003 and advances; the other finishes the activity.
                AlertUtils.showExcute(this.fastPayActivity, "", this.fastPayActivity.getResources().getString(R.string.commom_error_service_fail), this.fastPayActivity.getResources().getString(R.string.retry), this.fastPayActivity.getResources().getString(R.string.cancel), "DIALOG_TAG_CHECK_TICKET_FAILED", false, false, new FastPayActivityStep11Callback1(this), new FastPayActivityStep11Callback2(this));
                return;
            default:
                this.fastPayActivity.bindCardHandler.scheduleNext();
                return;
        }
    }
}
