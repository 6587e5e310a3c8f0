/*
 * Dialog callback for the second choice of the 2104 dialog that closes the owning activity and
 * records no code.
 */
package ctrip.android.pay.view.sdk.fastpay;

import ctrip.base.component.dialog.CtripDialogHandleEvent;

class FastPayActivity$10$4 implements CtripDialogHandleEvent {
    final FastPayActivity$10 this$1;

    FastPayActivity$10$4(FastPayActivity$10 fastPayActivity$10) {
        this.this$1 = fastPayActivity$10;
    }

    @Override
    public void callBack() {
        this.this$1.this$0.finish();
    }
}
