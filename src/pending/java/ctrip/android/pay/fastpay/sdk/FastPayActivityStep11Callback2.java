/*
 * Handler from the ticket-check failure dialog. It finishes the activity without advancing the
 * queue.
 */
package ctrip.android.pay.fastpay.sdk;

import ctrip.base.component.dialog.CtripDialogHandleEvent;

class FastPayActivityStep11Callback2 implements CtripDialogHandleEvent {
    final FastPayActivityStep11 owner;

    FastPayActivityStep11Callback2(FastPayActivityStep11 owner) {
        this.owner = owner;
    }

    @Override
    public void callBack() {
        this.owner.fastPayActivity.finish();
    }
}
