/*
 * Handler from the set-password dialog for result 2104. It finishes the activity without touching
 * the queue.
 */
package ctrip.android.pay.fastpay.sdk;

import ctrip.base.component.dialog.CtripDialogHandleEvent;

class FastPayActivityStep10Callback9 implements CtripDialogHandleEvent {
    final FastPayActivityStep10 owner;

    FastPayActivityStep10Callback9(FastPayActivityStep10 owner) {
        this.owner = owner;
    }

    @Override
    public void callBack() {
        this.owner.fastPayActivity.finish();
    }
}
