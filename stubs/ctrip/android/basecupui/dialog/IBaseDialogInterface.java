/*
 * Stand-in for the host UI library's dialog callbacks (ctrip.android.basecupui.dialog.IBaseDialogInterface):
 * the listener a dialog button calls when it is tapped.
 */
package ctrip.android.basecupui.dialog;

public interface IBaseDialogInterface {

    interface IbuttonOnClickListener {
        void onClick();
    }
}
