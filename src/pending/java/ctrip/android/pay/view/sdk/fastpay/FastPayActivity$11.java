/*
 * Pay step that checks a ticket when FastPayHelper allows it, passing itself to
 * FastPayActivity.access$1900, and otherwise reports error 2107. handleError either shows the
 * bind-card or retry dialog, or lets payFlow continue.
 */
package ctrip.android.pay.view.sdk.fastpay;

import android.app.Activity;

import ctrip.android.pay.R;

import ctrip.android.pay.business.initpay.IOnPayCallBack;
import ctrip.android.pay.foundation.util.AlertUtils;
import ctrip.android.pay.view.sdk.base.BasePayHandler;

class FastPayActivity$11 extends BasePayHandler {
    final FastPayActivity this$0;

    FastPayActivity$11(FastPayActivity fastPayActivity, int i, int i2, IOnPayCallBack iOnPayCallBack, Activity activity) {
        super(i, i2, iOnPayCallBack, activity);
        this.this$0 = fastPayActivity;
    }

    @Override
    public void onExecute() {
        if (FastPayHelper.canCheckTicket(this.this$0.payInfo)) {
            FastPayActivity.access$1900(this.this$0, this.this$0.payInfo, this);
        } else {
            // 2107 has no case in handleError, so when it is handled it takes the default
            // continuePay branch.
            setErrorCode(2107);
            notifyError((String) null);
        }
    }

    @Override
    public void handleError() {
        switch (this.errorCode) {
            case 2105:
                // In state 11002 the bind-card dialog is skipped and the flow continues.
                if (this.this$0.payState.getStateCode() != 11002) {
                    FastPayDialogs.showBindCardDialog(this.this$0, new FastPayActivity$11$3(this), new FastPayActivity$11$4(this));
                    return;
                } else {
                    this.this$0.payFlow.continuePay();
                    return;
                }
            case 2108:
                // Retry records code 1003 and finishes; cancel closes the activity.
                AlertUtils.showExcute(this.this$0, "", this.this$0.getResources().getString(R.string.commom_error_service_fail), this.this$0.getResources().getString(R.string.retry), this.this$0.getResources().getString(R.string.cancel), "DIALOG_TAG_CHECK_TICKET_FAILED", false, false, new FastPayActivity$11$1(this), new FastPayActivity$11$2(this));
                return;
            default:
                // Any other code continues the pay flow.
                this.this$0.payFlow.continuePay();
                return;
        }
    }
}
