/*
 * Cancel callback of the 2108 alert that closes the owning activity without recording a result
 * code.
 */
package ctrip.android.pay.view.sdk.fastpay;

import ctrip.base.component.dialog.CtripDialogHandleEvent;

class FastPayActivity$11$2 implements CtripDialogHandleEvent {
    final FastPayActivity$11 this$1;

    FastPayActivity$11$2(FastPayActivity$11 fastPayActivity$11) {
        this.this$1 = fastPayActivity$11;
    }

    @Override
    public void callBack() {
        this.this$1.this$0.finish();
    }
}
