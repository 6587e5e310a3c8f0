/*
 * Handler from the bind-card failure dialog. It puts steps 1001 and 1003 ahead of whatever is
 * still pending and advances, so that 1001 runs first.
 */
package ctrip.android.pay.fastpay.sdk;

import ctrip.base.component.dialog.CtripDialogHandleEvent;

import java.util.ArrayList;

class FastPayActivityStep12Callback1 implements CtripDialogHandleEvent {
    final FastPayActivityStep12 owner;

    FastPayActivityStep12Callback1(FastPayActivityStep12 owner) {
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
