/*
 * Stand-in for the host app's older fragment helper (ctrip.android.fragment.helper
 * .CtripFragmentExchangeController): the same transactions as the current one.
 */
package ctrip.android.fragment.helper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class CtripFragmentExchangeController {

    public static void initFragment(FragmentManager fragmentManager, Fragment fragment, String tag) {
        ctrip.android.basebusiness.fragment.CtripFragmentExchangeController.initFragment(fragmentManager, fragment, tag);
    }
}
