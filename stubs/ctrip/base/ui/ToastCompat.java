/*
 * Stand-in for the host app's toast for when notifications are off (ctrip.base.ui.ToastCompat):
 * keeps the toast's view and placement and shows it through a platform Toast.
 */
package ctrip.base.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

public class ToastCompat {

    private final Toast toast;

    public ToastCompat(Context context) {
        toast = new Toast(context);
    }

    public void setView(View view) {
        toast.setView(view);
    }

    public View getView() {
        return toast.getView();
    }

    public void setDuration(int duration) {
        toast.setDuration(duration);
    }

    public void setMargin(float horizontalMargin, float verticalMargin) {
        toast.setMargin(horizontalMargin, verticalMargin);
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    public void show() {
        toast.show();
    }

    public void cancel() {
        toast.cancel();
    }
}
