/*
 * Handler from the 2105 set-password dialog. It finishes the activity and leaves the pending steps
 * untouched.
 */
package ctrip.android.pay.fastpay.sdk;

import ctrip.base.component.dialog.CtripDialogHandleEvent;

class FastPayActivityStep11Callback4 implements CtripDialogHandleEvent {
    final FastPayActivityStep11 owner;

    FastPayActivityStep11Callback4(FastPayActivityStep11 owner) {
        this.owner = owner;
    }

    @Override
    public void callBack() {
        this.owner.fastPayActivity.finish();
    }
}
