/*
 * Stand-in for the host app's dialog framework (ctrip.base.component.dialog.CtripSingleDialogFragmentCallBack).
 * Receives the button click of a one-button (SINGLE) dialog, by the dialog's tag.
 */
package ctrip.base.component.dialog;

public interface CtripSingleDialogFragmentCallBack {
    void onSingleBtnClick(String tag);
}
