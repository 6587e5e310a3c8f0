/*
 * Retry callback of the 2106 alert: calls FastPayActivity.access$1300 again with the activity's
 * payInfo and its payHandler field, not with this$1 itself.
 */
package ctrip.android.pay.view.sdk.fastpay;

import ctrip.base.component.dialog.CtripDialogHandleEvent;

class FastPayActivity$10$6 implements CtripDialogHandleEvent {
    final FastPayActivity$10 this$1;

    FastPayActivity$10$6(FastPayActivity$10 fastPayActivity$10) {
        this.this$1 = fastPayActivity$10;
    }

    @Override
    public void callBack() {
        FastPayActivity.access$1300(this.this$1.this$0, this.this$1.this$0.payInfo, this.this$1.this$0.payHandler);
    }
}
