/*
 * A step that queries the bound pay list and then reacts to the result code. Depending on the
 * code, it shows set-password, bind-card, error or retry dialogs, hands off to the activity, or
 * advances the queue. Each dialog handler is a numbered callback class that holds this step as
 * owner. These handlers push further step codes, rerun the query, report errors or finish the
 * activity.
 */
package ctrip.android.pay.fastpay.sdk;

import android.app.Activity;

import ctrip.android.pay.business.image.PayDialogUtil;
import ctrip.android.pay.business.initpay.IOnPayCallBack;
import ctrip.android.pay.business.openapi.IPayCallback;
import ctrip.android.pay.fastpay.R;
import ctrip.android.pay.foundation.util.AlertUtils;

class FastPayActivityStep10 extends PayStep {
    final FastPayActivity fastPayActivity;

    FastPayActivityStep10(FastPayActivity fastPayActivity, int stepId, int messageWhat, IOnPayCallBack payCallBack, IPayCallback openCallback, Activity activity) {
        super(stepId, messageWhat, payCallBack, openCallback, activity);
        this.fastPayActivity = fastPayActivity;
    }

    @Override
    public void execute() {
        this.fastPayActivity.queryBindPayList(this.fastPayActivity.payModel, this);
    }

    @Override
    public void handleResultCode() {
        // The card preselection is reset before every result code is handled, including the
        // default advance.
        this.fastPayActivity.payModel.preSelectInfo.sCardInfoId = "";
        this.fastPayActivity.payModel.preSelectInfo.payCategory = 0;
        switch (this.resultCode) {
            // For retryCount 6 (binary 110), 6 & 2 is 2, so the bind-card dialog is shown; for 5
            // (binary 101), 5 & 2 is 0, so the set-password dialog is shown.
            case 1:
                // bit 2 of the flags decides between the set-password and the bind-card dialog
                if ((this.fastPayActivity.payModel.retryCount & 2) != 2) {
                    PayDialogUtil.showSetPasswordDialog(this.fastPayActivity, new FastPayActivityStep10Callback1(this), new FastPayActivityStep10Callback5(this));
                    return;
                } else {
                    // Here the dialog text is the fixed bind-card hint, whereas case 2104 shows
                    // errorMessage.
                    PayDialogUtil.showBindCardDialog(this.fastPayActivity, this.fastPayActivity.getString(R.string.pay_bind_card_hint), new FastPayActivityStep10Callback6(this), new FastPayActivityStep10Callback7(this));
                    return;
                }
            case 2103:
                PayDialogUtil.showFastPayErrorDialog(this.fastPayActivity, this.fastPayActivity.errorMessage, new FastPayActivityStep10Callback12(this));
                return;
            case 2104:
                if ((this.fastPayActivity.payModel.retryCount & 2) != 2) {
                    PayDialogUtil.showSetPasswordDialog(this.fastPayActivity, new FastPayActivityStep10Callback8(this), new FastPayActivityStep10Callback9(this));
                    return;
                } else if (this.fastPayActivity.payDataHolder.getFlowState() != 11001) {
                    PayDialogUtil.showBindCardDialog(this.fastPayActivity, this.fastPayActivity.errorMessage, new FastPayActivityStep10Callback10(this), new FastPayActivityStep10Callback11(this));
                    return;
                } else {
                    return;
                }
            case 2106:
                // The two handlers either rerun the query or report the cancel or finish the
                // activity.
                AlertUtils.showExcute(this.fastPayActivity, "", this.fastPayActivity.errorMessage, this.activity.getString(R.string.pay_retry), this.activity.getString(R.string.cancel), "MiniPayErrorDialog", false, false, new FastPayActivityStep10Callback2(this), new FastPayActivityStep10Callback3(this));
                return;
            case 2118:
                // Code 2118 is handled entirely by the activity; nothing here advances the queue.
                this.fastPayActivity.handleSpecialResult();
                return;
            case 2121:
                AlertUtils.showErrorInfo(this.fastPayActivity, this.fastPayActivity.errorMessage, this.activity.getString(R.string.confirm_fast_pay), "SERVER_ERROR", new FastPayActivityStep10Callback4(this));
                return;
            default:
                // Any other code, including 0 when the callbacks were removed, advances to the
                // next pending step.
                scheduleNext();
                return;
        }
    }
}
