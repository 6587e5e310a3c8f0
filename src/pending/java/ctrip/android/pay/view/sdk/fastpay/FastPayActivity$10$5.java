/*
 * Callback for the only button of the 2103 single dialog; it closes the owning activity without
 * adding result codes.
 */
package ctrip.android.pay.view.sdk.fastpay;

import ctrip.base.component.dialog.CtripDialogHandleEvent;

class FastPayActivity$10$5 implements CtripDialogHandleEvent {
    final FastPayActivity$10 this$1;

    FastPayActivity$10$5(FastPayActivity$10 fastPayActivity$10) {
        this.this$1 = fastPayActivity$10;
    }

    @Override
    public void callBack() {
        this.this$1.this$0.finish();
    }
}
