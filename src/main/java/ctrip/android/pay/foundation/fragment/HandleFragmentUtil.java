/*
 * Removes every fragment that the activity's support FragmentManager currently lists, one at a
 * time, through CtripFragmentExchangeController; a null activity or an empty list does nothing.
 */
package ctrip.android.pay.foundation.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.android.basebusiness.utils.CommonUtil;

import java.util.List;

public class HandleFragmentUtil {

    public static void removeAllFragment(FragmentActivity activity) {
        if (activity != null) {
            FragmentManager fm = activity.getSupportFragmentManager();
            if (fm != null) {
                // getFragments lists only the fragments added to this manager, not the child
                // fragments nested inside them.
                List<Fragment> list = fm.getFragments();
                if (!CommonUtil.isListEmpty(list)) {
                    for (Fragment fragment : list) {
                        CtripFragmentExchangeController.removeFragment(fm, fragment);
                    }
                }
            }
        }
    }

}
