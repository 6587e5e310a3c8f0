/*
 * Adapts a ToastCompat to the ToastCapacity operations by forwarding each call unchanged to the
 * wrapped instance. Views.showToast builds this wrapper when notifications are disabled and
 * cancels it before each reuse, because its instance is a ToastCompat.
 */
package ctrip.android.pay.foundation.view;

import android.view.View;

import ctrip.base.ui.ToastCompat;

public class CustomToast extends ToastCapacity<ToastCompat> {
    public CustomToast(ToastCompat toastObj) {
        super(toastObj);
    }

    @Override
    public void setView(View view) {
        toastObj.setView(view);
    }

    @Override
    public void setDuration(int duration) {
        toastObj.setDuration(duration);
    }

    @Override
    public void setMargin(float horizontalMargin, float verticalMargin) {
        toastObj.setMargin(horizontalMargin, verticalMargin);
    }

    @Override
    public View getView() {
        return toastObj.getView();
    }

    @Override
    public void setGravity(int gravity, int xOffset, int yOffset) {
        toastObj.setGravity(gravity, xOffset, yOffset);
    }

    @Override
    public void show() {
        toastObj.show();
    }

    @Override
    public void cancel() {
        toastObj.cancel();
    }
}
