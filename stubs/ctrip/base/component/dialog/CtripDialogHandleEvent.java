/*
 * Stand-in for the host app's dialog framework (ctrip.base.component.dialog.CtripDialogHandleEvent).
 * A plain callback that a dialog or a screen runs on an event.
 */
package ctrip.base.component.dialog;

public interface CtripDialogHandleEvent {
    void callBack();
}
