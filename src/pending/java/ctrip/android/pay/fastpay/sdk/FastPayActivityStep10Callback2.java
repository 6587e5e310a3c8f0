/*
 * Handler from the 2106 retry/cancel dialog. It reruns the bound-list query, passing
 * quickPayHandler in place of the owner step.
 */
package ctrip.android.pay.fastpay.sdk;

import ctrip.base.component.dialog.CtripDialogHandleEvent;

class FastPayActivityStep10Callback2 implements CtripDialogHandleEvent {
    final FastPayActivityStep10 owner;

    FastPayActivityStep10Callback2(FastPayActivityStep10 owner) {
        this.owner = owner;
    }

    @Override
    public void callBack() {
        this.owner.fastPayActivity.queryBindPayList(this.owner.fastPayActivity.payModel, this.owner.fastPayActivity.quickPayHandler);
    }
}
