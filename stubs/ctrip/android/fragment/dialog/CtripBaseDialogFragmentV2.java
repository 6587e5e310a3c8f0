/*
 * Stand-in for an older host version's dialog fragment (ctrip.android.fragment.dialog.CtripBaseDialogFragmentV2):
 * the same as the newer ctrip.base.component.dialog.CtripBaseDialogFragmentV2.
 */
package ctrip.android.fragment.dialog;

public class CtripBaseDialogFragmentV2 extends ctrip.base.component.dialog.CtripBaseDialogFragmentV2 {
}
