/*
 * Dialog callback for the second choice of the code-1 dialog that closes the owning activity
 * without recording any result code.
 */
package ctrip.android.pay.view.sdk.fastpay;

import ctrip.base.component.dialog.CtripDialogHandleEvent;

class FastPayActivity$10$2 implements CtripDialogHandleEvent {
    final FastPayActivity$10 this$1;

    FastPayActivity$10$2(FastPayActivity$10 fastPayActivity$10) {
        this.this$1 = fastPayActivity$10;
    }

    @Override
    public void callBack() {
        this.this$1.this$0.finish();
    }
}
