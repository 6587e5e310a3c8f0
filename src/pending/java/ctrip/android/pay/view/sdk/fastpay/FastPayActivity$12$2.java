/*
 * Second choice of the code-1 dialog: finishes with whatever codes resultCodeHolder already holds,
 * adding none.
 */
package ctrip.android.pay.view.sdk.fastpay;

import ctrip.base.component.dialog.CtripDialogHandleEvent;

class FastPayActivity$12$2 implements CtripDialogHandleEvent {
    final FastPayActivity$12 this$1;

    FastPayActivity$12$2(FastPayActivity$12 fastPayActivity$12) {
        this.this$1 = fastPayActivity$12;
    }

    @Override
    public void callBack() {
        this.this$1.finishWithResult();
    }
}
