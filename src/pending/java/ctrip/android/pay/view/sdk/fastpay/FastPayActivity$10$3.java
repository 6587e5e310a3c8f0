/*
 * Dialog callback for the first choice of the 2104 dialog: adds result code 1001 to
 * resultCodeHolder, then has the outer handler finish with the result.
 */
package ctrip.android.pay.view.sdk.fastpay;

import ctrip.base.component.dialog.CtripDialogHandleEvent;

class FastPayActivity$10$3 implements CtripDialogHandleEvent {
    final FastPayActivity$10 this$1;

    FastPayActivity$10$3(FastPayActivity$10 fastPayActivity$10) {
        this.this$1 = fastPayActivity$10;
    }

    @Override
    public void callBack() {
        this.this$1.this$0.resultCodeHolder.addCode(1001);
        this.this$1.finishWithResult();
    }
}
