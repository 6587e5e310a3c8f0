/*
 * Retry callback of the 2108 alert: records result code 1003 in resultCodeHolder and has the outer
 * handler finish with the result.
 */
package ctrip.android.pay.view.sdk.fastpay;

import ctrip.base.component.dialog.CtripDialogHandleEvent;

class FastPayActivity$11$1 implements CtripDialogHandleEvent {
    final FastPayActivity$11 this$1;

    FastPayActivity$11$1(FastPayActivity$11 fastPayActivity$11) {
        this.this$1 = fastPayActivity$11;
    }

    @Override
    public void callBack() {
        this.this$1.this$0.resultCodeHolder.addCode(1003);
        this.this$1.finishWithResult();
    }
}
