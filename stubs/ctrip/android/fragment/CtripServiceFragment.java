/*
 * Stand-in for an older host version's service fragment (ctrip.android.fragment.CtripServiceFragment):
 * the same as the newer ctrip.base.component.CtripServiceFragment.
 */
package ctrip.android.fragment;

public class CtripServiceFragment extends ctrip.base.component.CtripServiceFragment {
}
