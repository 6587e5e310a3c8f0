/*
 * Handler from the bind-card dialog for result 1. It puts steps 1001 and then 1003 ahead of the
 * pending steps, keeping that order, and advances so that 1001 runs first.
 */
package ctrip.android.pay.fastpay.sdk;

import ctrip.base.component.dialog.CtripDialogHandleEvent;

import java.util.ArrayList;

class FastPayActivityStep10Callback6 implements CtripDialogHandleEvent {
    final FastPayActivityStep10 owner;

    FastPayActivityStep10Callback6(FastPayActivityStep10 owner) {
        this.owner = owner;
    }

    @Override
    public void callBack() {
        ArrayList<Integer> arrayList = new ArrayList<>();
        arrayList.add(1001);
        arrayList.add(1003);
        this.owner.fastPayActivity.handlerRouter.pushSteps(arrayList);
        this.owner.scheduleNext();
    }
}
