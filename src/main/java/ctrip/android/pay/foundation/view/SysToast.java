/*
 * Adapts the platform Toast to the ToastCapacity operations, forwarding each call unchanged.
 * Views.showToast builds this wrapper when notifications are enabled, and unlike the ToastCompat
 * wrapper it is not cancelled before the shared toast is shown again.
 */
package ctrip.android.pay.foundation.view;

import android.view.View;
import android.widget.Toast;

public class SysToast extends ToastCapacity<Toast> {
    public SysToast(Toast toastObj) {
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
