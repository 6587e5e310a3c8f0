/*
 * Handler from the ticket-check failure dialog. It puts step 1003 at the front of the pending
 * steps and advances with the owner step's message code, so that 1003 runs next.
 */
package ctrip.android.pay.fastpay.sdk;

import ctrip.base.component.dialog.CtripDialogHandleEvent;

class FastPayActivityStep11Callback1 implements CtripDialogHandleEvent {
    final FastPayActivityStep11 owner;

    FastPayActivityStep11Callback1(FastPayActivityStep11 owner) {
        this.owner = owner;
    }

    @Override
    public void callBack() {
        FastPayStepQueue fastPayStepQueue = this.owner.fastPayActivity.handlerRouter;
        FastPayStepQueue fastPayStepQueue2 = this.owner.fastPayActivity.handlerRouter;
        fastPayStepQueue.pushStep(1003);
        this.owner.scheduleNext();
    }
}
