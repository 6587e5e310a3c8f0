/*
 * Handler from the set-password dialog for result 2104. It flags the router's bind request,
 * attaches a new BindToPayModel, sets quickPayHandler's result to 2116 and opens the set-password
 * H5 page. It does not advance, and it does the same as FastPayActivityStep10Callback1.
 */
package ctrip.android.pay.fastpay.sdk;

import ctrip.android.pay.business.h5.PayH5Navigator;
import ctrip.android.pay.business.viewmodel.BindToPayModel;
import ctrip.base.component.dialog.CtripDialogHandleEvent;

class FastPayActivityStep10Callback8 implements CtripDialogHandleEvent {
    final FastPayActivityStep10 owner;

    FastPayActivityStep10Callback8(FastPayActivityStep10 owner) {
        this.owner = owner;
    }

    @Override
    public void callBack() {
        this.owner.fastPayActivity.handlerRouter.bindRequested = true;
        this.owner.fastPayActivity.payModel.bindToPay = new BindToPayModel();
        this.owner.fastPayActivity.quickPayHandler.setResultCode(2116);
        PayH5Navigator.openFastPaySetPassword(this.owner.fastPayActivity, "");
    }
}
