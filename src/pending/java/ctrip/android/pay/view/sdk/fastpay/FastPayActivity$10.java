/*
 * Pay step whose onExecute hands payInfo and itself to FastPayActivity.access$1300, and whose
 * handleError turns the stored errorCode into a dialog or an immediate finish. Each dialog button
 * is one of the FastPayActivity$10$N callbacks, which record result codes and finish with the
 * result, close the activity, or retry.
 */
package ctrip.android.pay.view.sdk.fastpay;

import android.app.Activity;

import ctrip.android.pay.R;

import ctrip.android.pay.business.initpay.IOnPayCallBack;
import ctrip.android.pay.foundation.util.AlertUtils;
import ctrip.android.pay.view.sdk.base.BasePayHandler;

class FastPayActivity$10 extends BasePayHandler {
    final FastPayActivity this$0;

    FastPayActivity$10(FastPayActivity fastPayActivity, int i, int i2, IOnPayCallBack iOnPayCallBack, Activity activity) {
        super(i, i2, iOnPayCallBack, activity);
        this.this$0 = fastPayActivity;
    }

    @Override
    public void onExecute() {
        FastPayActivity.access$1300(this.this$0, this.this$0.payInfo, this);
    }

    @Override
    public void handleError() {
        // Both verify counters are zeroed on every error, before any branch is chosen.
        this.this$0.payInfo.verifyCounter.retryCount = 0;
        this.this$0.payInfo.verifyCounter.failCount = 0;
        switch (this.errorCode) {
            case 1:
                FastPayDialogs.showChoiceDialog(this.this$0, this.this$0.getString(R.string.pay_bind_card_hint), new FastPayActivity$10$1(this), new FastPayActivity$10$2(this));
                return;
            case 2103:
                FastPayDialogs.showSingleDialog(this.this$0, this.this$0.errorMessage, new FastPayActivity$10$5(this));
                return;
            case 2104:
                // When the state code is 11001 this branch returns with no dialog and no finish.
                if (this.this$0.payState.getStateCode() != 11001) {
                    FastPayDialogs.showChoiceDialog(this.this$0, this.this$0.errorMessage, new FastPayActivity$10$3(this), new FastPayActivity$10$4(this));
                    return;
                } else {
                    return;
                }
            case 2106:
                // Retry reruns access$1300 through FastPayActivity$10$6; cancel closes the
                // activity.
                AlertUtils.showExcute(this.this$0, "", this.this$0.errorMessage, this.hostActivity.getString(R.string.pay_retry), this.hostActivity.getString(R.string.cancel), "MiniPayErrorDialog", false, false, new FastPayActivity$10$6(this), new FastPayActivity$10$7(this));
                return;
            case 2118:
                this.this$0.dialogHelper.showExceptionDialog(this.this$0.getSupportFragmentManager(), 1, this.this$0.getString(R.string.pay_fast_pay_server_error), this.this$0.getString(R.string.pay_determine));
                return;
            default:
                // Codes without a case finish with the current result directly.
                finishWithResult();
                return;
        }
    }
}
