/*
 * Confirm callback of the bind-card dialog: marks resultCodeHolder.jumpedOut, gives payInfo a
 * fresh BindToPayModel, then opens the bind-card screen through PayNavigator with an empty string
 * argument.
 */
package ctrip.android.pay.view.sdk.fastpay;

import ctrip.android.pay.sender.model.BindToPayModel;
import ctrip.android.pay.view.PayNavigator;
import ctrip.base.component.dialog.CtripDialogHandleEvent;

class FastPayActivity$11$3 implements CtripDialogHandleEvent {
    final FastPayActivity$11 this$1;

    FastPayActivity$11$3(FastPayActivity$11 fastPayActivity$11) {
        this.this$1 = fastPayActivity$11;
    }

    @Override
    public void callBack() {
        this.this$1.this$0.resultCodeHolder.jumpedOut = true;
        this.this$1.this$0.payInfo.bindToPayModel = new BindToPayModel();
        PayNavigator.goBindCard(this.this$1.this$0, "");
    }
}
