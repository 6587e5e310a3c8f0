/*
 * Handler from the bind-card failure dialog. It advances to the next pending step without adding
 * any, or finishes the activity when none remain.
 */
package ctrip.android.pay.fastpay.sdk;

import ctrip.base.component.dialog.CtripDialogHandleEvent;

class FastPayActivityStep12Callback2 implements CtripDialogHandleEvent {
    final FastPayActivityStep12 owner;

    FastPayActivityStep12Callback2(FastPayActivityStep12 owner) {
        this.owner = owner;
    }

    @Override
    public void callBack() {
        this.owner.scheduleNext();
    }
}
