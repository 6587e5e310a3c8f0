/*
 * Cancel callback of the 2106 alert that closes the owning activity and records no result code.
 */
package ctrip.android.pay.view.sdk.fastpay;

import ctrip.base.component.dialog.CtripDialogHandleEvent;

class FastPayActivity$10$7 implements CtripDialogHandleEvent {
    final FastPayActivity$10 this$1;

    FastPayActivity$10$7(FastPayActivity$10 fastPayActivity$10) {
        this.this$1 = fastPayActivity$10;
    }

    @Override
    public void callBack() {
        this.this$1.this$0.finish();
    }
}
