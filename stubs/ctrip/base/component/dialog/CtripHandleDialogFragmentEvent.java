/*
 * Stand-in for the host app's dialog framework (ctrip.base.component.dialog.CtripHandleDialogFragmentEvent).
 * Receives the button clicks of a two-button (EXCUTE) dialog, by the dialog's tag.
 */
package ctrip.base.component.dialog;

public interface CtripHandleDialogFragmentEvent {
    void onPositiveBtnClick(String tag);

    void onNegtiveBtnClick(String tag);
}
