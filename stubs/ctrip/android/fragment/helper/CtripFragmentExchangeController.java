/*
 * Stand-in for an older host version's fragment transaction helper
 * (ctrip.android.fragment.helper.CtripFragmentExchangeController): the newer helper's calls.
 */
package ctrip.android.fragment.helper;

public class CtripFragmentExchangeController extends ctrip.android.basebusiness.fragment.CtripFragmentExchangeController {
}
