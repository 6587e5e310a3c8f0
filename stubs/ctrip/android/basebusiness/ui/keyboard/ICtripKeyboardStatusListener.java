/*
 * Stand-in for the host app's keyboard state listener (ctrip.android.basebusiness.ui.keyboard.ICtripKeyboardStatusListener).
 */
package ctrip.android.basebusiness.ui.keyboard;

public interface ICtripKeyboardStatusListener {
    void onKeyboardShown(boolean shown);
}
