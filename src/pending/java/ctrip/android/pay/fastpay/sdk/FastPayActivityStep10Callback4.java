/*
 * Handler from the 2121 server-error dialog. It reports a pay error through
 * PayResultCallbackHelper, passing confirmHandler, the activity's error message, the selected card
 * index and the extend info. It neither finishes the activity nor advances the queue.
 */
package ctrip.android.pay.fastpay.sdk;

import ctrip.android.pay.fastpay.utils.PayResultCallbackHelper;
import ctrip.base.component.dialog.CtripDialogHandleEvent;

class FastPayActivityStep10Callback4 implements CtripDialogHandleEvent {
    final FastPayActivityStep10 owner;

    FastPayActivityStep10Callback4(FastPayActivityStep10 owner) {
        this.owner = owner;
    }

    @Override
    public void callBack() {
        PayResultCallbackHelper.INSTANCE.reportPayError(this.owner.fastPayActivity, this.owner.fastPayActivity.confirmHandler, this.owner.fastPayActivity.errorMessage, this.owner.fastPayActivity.payModel.selectedCardIndex, this.owner.fastPayActivity.payModel.payExtendInfo);
    }
}
