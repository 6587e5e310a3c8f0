/*
 * Handler from the 2105 set-password dialog. It flags the router's bind request, attaches a new
 * BindToPayModel and opens the set-password H5 page. Unlike the step 10 handlers, it sets no
 * result code on quickPayHandler.
 */
package ctrip.android.pay.fastpay.sdk;

import ctrip.android.pay.business.h5.PayH5Navigator;
import ctrip.android.pay.business.viewmodel.BindToPayModel;
import ctrip.base.component.dialog.CtripDialogHandleEvent;

class FastPayActivityStep11Callback3 implements CtripDialogHandleEvent {
    final FastPayActivityStep11 owner;

    FastPayActivityStep11Callback3(FastPayActivityStep11 owner) {
        this.owner = owner;
    }

    @Override
    public void callBack() {
        this.owner.fastPayActivity.handlerRouter.bindRequested = true;
        this.owner.fastPayActivity.payModel.bindToPay = new BindToPayModel();
        PayH5Navigator.openFastPaySetPassword(this.owner.fastPayActivity, "");
    }
}
