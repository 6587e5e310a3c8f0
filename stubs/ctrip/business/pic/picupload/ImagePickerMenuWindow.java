/*
 * Stand-in for the host app's picture source menu (ctrip.business.pic.picupload.ImagePickerMenuWindow):
 * a popup with three items, camera (0), album (1) and cancel (2), that reports the chosen index.
 */
package ctrip.business.pic.picupload;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class ImagePickerMenuWindow {

    public interface OnMenuListener {
        void selected(View v, int menuIndex);
    }

    private final Activity activity;
    private final PopupWindow popupWindow;
    private OnMenuListener listener;

    public ImagePickerMenuWindow(Activity activity) {
        this.activity = activity;
        LinearLayout menu = new LinearLayout(activity);
        menu.setOrientation(LinearLayout.VERTICAL);
        String[] items = {"Camera", "Album", "Cancel"};
        for (int i = 0; i < items.length; i++) {
            final int index = i;
            TextView item = new TextView(activity);
            item.setText(items[i]);
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, 32, 0, 32);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.selected(v, index);
                    }
                }
            });
            menu.addView(item);
        }
        popupWindow = new PopupWindow(menu, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    public void setOnMenuListener(OnMenuListener listener) {
        this.listener = listener;
    }

    public void setOutsideTouchable(boolean touchable) {
        popupWindow.setOutsideTouchable(touchable);
    }

    public void showPopupWindow() {
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void dismissPopupWindow() {
        popupWindow.dismiss();
    }
}
