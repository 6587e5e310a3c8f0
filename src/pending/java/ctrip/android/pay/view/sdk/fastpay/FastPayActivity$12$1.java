/*
 * First choice of the code-1 dialog: records result codes 1001 and 1003 in resultCodeHolder, then
 * has the outer handler finish with that result.
 */
package ctrip.android.pay.view.sdk.fastpay;

import ctrip.base.component.dialog.CtripDialogHandleEvent;

import java.util.ArrayList;

class FastPayActivity$12$1 implements CtripDialogHandleEvent {
    final FastPayActivity$12 this$1;

    FastPayActivity$12$1(FastPayActivity$12 fastPayActivity$12) {
        this.this$1 = fastPayActivity$12;
    }

    @Override
    public void callBack() {
        ArrayList<Integer> codes = new ArrayList<>();
        codes.add(Integer.valueOf(1001));
        codes.add(Integer.valueOf(1003));
        this.this$1.this$0.resultCodeHolder.addCodes(codes);
        this.this$1.finishWithResult();
    }
}
