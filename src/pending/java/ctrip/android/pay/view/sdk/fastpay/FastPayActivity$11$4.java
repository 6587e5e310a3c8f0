/*
 * Dismiss callback of the bind-card dialog that closes the owning activity and records no result
 * code.
 */
package ctrip.android.pay.view.sdk.fastpay;

import ctrip.base.component.dialog.CtripDialogHandleEvent;

class FastPayActivity$11$4 implements CtripDialogHandleEvent {
    final FastPayActivity$11 this$1;

    FastPayActivity$11$4(FastPayActivity$11 fastPayActivity$11) {
        this.this$1 = fastPayActivity$11;
    }

    @Override
    public void callBack() {
        this.this$1.this$0.finish();
    }
}
