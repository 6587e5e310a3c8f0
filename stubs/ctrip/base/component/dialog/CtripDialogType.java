/*
 * Stand-in for the host app's dialog framework (ctrip.base.component.dialog.CtripDialogType).
 * The kinds of dialog that CtripDialogManager shows.
 */
package ctrip.base.component.dialog;

public enum CtripDialogType {
    SINGLE,
    EXCUTE,
    CUSTOMER,
    PROGRESS
}
