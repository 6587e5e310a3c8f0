/*
 * Handler from the 2106 retry/cancel dialog. When quickPayHandler has an open callback, it reports
 * a cancel through PayResultCallbackHelper with the error message, selected card index and extend
 * info. Otherwise it just finishes the activity.
 */
package ctrip.android.pay.fastpay.sdk;

import ctrip.android.pay.fastpay.utils.PayResultCallbackHelper;
import ctrip.base.component.dialog.CtripDialogHandleEvent;

class FastPayActivityStep10Callback3 implements CtripDialogHandleEvent {
    final FastPayActivityStep10 owner;

    FastPayActivityStep10Callback3(FastPayActivityStep10 owner) {
        this.owner = owner;
    }

    @Override
    public void callBack() {
        if (this.owner.fastPayActivity.quickPayHandler.openCallback != null) {
            PayResultCallbackHelper.INSTANCE.reportPayCancel(this.owner.fastPayActivity, this.owner.fastPayActivity.quickPayHandler, this.owner.fastPayActivity.errorMessage, this.owner.fastPayActivity.payModel.selectedCardIndex, this.owner.fastPayActivity.payModel.payExtendInfo);
        } else {
            this.owner.fastPayActivity.finish();
        }
    }
}
