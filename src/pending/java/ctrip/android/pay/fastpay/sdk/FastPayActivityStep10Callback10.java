/*
 * Handler from the 2104 bind-card dialog. It puts step 1001 at the front of the pending steps,
 * then advances so that 1001 runs next.
 */
package ctrip.android.pay.fastpay.sdk;

import ctrip.base.component.dialog.CtripDialogHandleEvent;

class FastPayActivityStep10Callback10 implements CtripDialogHandleEvent {
    final FastPayActivityStep10 owner;

    FastPayActivityStep10Callback10(FastPayActivityStep10 owner) {
        this.owner = owner;
    }

    @Override
    public void callBack() {
        this.owner.fastPayActivity.handlerRouter.pushStep(1001);
        this.owner.scheduleNext();
    }
}
