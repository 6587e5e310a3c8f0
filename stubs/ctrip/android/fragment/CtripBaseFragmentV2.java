/*
 * Stand-in for an older host version's base fragment (ctrip.android.fragment.CtripBaseFragmentV2):
 * the same as the newer ctrip.base.component.CtripBaseFragment.
 */
package ctrip.android.fragment;

public class CtripBaseFragmentV2 extends ctrip.base.component.CtripBaseFragment {
}
