/*
 * Stand-in for an older host version's dialog callback (ctrip.android.fragment.dialog.ExcuteCallback):
 * the same as the newer ctrip.base.component.dialog.CtripDialogHandleEvent.
 */
package ctrip.android.fragment.dialog;

public interface ExcuteCallback extends ctrip.base.component.dialog.CtripDialogHandleEvent {
}
