/*
 * Handler from the 2104 bind-card dialog. It finishes the activity and leaves the pending steps as
 * they are.
 */
package ctrip.android.pay.fastpay.sdk;

import ctrip.base.component.dialog.CtripDialogHandleEvent;

class FastPayActivityStep10Callback11 implements CtripDialogHandleEvent {
    final FastPayActivityStep10 owner;

    FastPayActivityStep10Callback11(FastPayActivityStep10 owner) {
        this.owner = owner;
    }

    @Override
    public void callBack() {
        this.owner.fastPayActivity.finish();
    }
}
