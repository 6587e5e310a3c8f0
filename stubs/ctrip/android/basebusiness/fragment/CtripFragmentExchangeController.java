/*
 * Stand-in for the host app's fragment transaction helper
 * (ctrip.android.basebusiness.fragment.CtripFragmentExchangeController).
 * Adds, replaces and removes fragments through the real FragmentManager; an added fragment goes on
 * the back stack under an entry named with its tag. Added with an exit animation, it hides the page
 * shown in the same container.
 */
package ctrip.android.basebusiness.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class CtripFragmentExchangeController {

    /** First fragment of a screen: put into the content view, not on the back stack. */
    public static void initFragment(FragmentManager fragmentManager, Fragment fragment, String tag) {
        if (fragmentManager == null || fragment == null) {
            return;
        }
        fragmentManager.beginTransaction().add(android.R.id.content, fragment, tag).commitAllowingStateLoss();
    }

    public static void addFragment(FragmentManager fragmentManager, Fragment fragment, String tag) {
        addFragment(fragmentManager, fragment, android.R.id.content, tag, 0, 0, 0, 0);
    }

    public static void addWithoutAnimFragment(FragmentManager fragmentManager, Fragment fragment, String tag) {
        addFragment(fragmentManager, fragment, android.R.id.content, tag, 0, 0, 0, 0);
    }

    public static void addFragment(FragmentManager fragmentManager, Fragment fragment, int containerId, String tag,
                                   int enter, int exit, int popEnter, int popExit) {
        if (fragmentManager == null || fragment == null || fragment.isAdded()) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (enter != 0 || exit != 0 || popEnter != 0 || popExit != 0) {
            transaction.setCustomAnimations(enter, exit, popEnter, popExit);
        }
        if (exit != 0) {
            // A page that leaves with an exit animation goes away under the new one, as on the host:
            // the top page in the same container is hidden (the back stack shows it again on pop).
            Fragment current = null;
            for (Fragment shown : fragmentManager.getFragments()) {
                // A page hidden for now may have a show still pending (the half screens are shown again
                // just before the next page comes), so the top page is hidden whatever its state.
                if (shown != null && shown.isAdded() && shown.getId() == containerId) {
                    current = shown;
                }
            }
            if (current != null) {
                transaction.hide(current);
            }
        }
        transaction.add(containerId, fragment, tag).addToBackStack(tag).commitAllowingStateLoss();
    }

    public static void replaceFragment(FragmentManager fragmentManager, Fragment fragment, String tag) {
        if (fragmentManager == null || fragment == null) {
            return;
        }
        fragmentManager.beginTransaction().replace(android.R.id.content, fragment, tag).addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    public static void removeFragment(FragmentManager fragmentManager, String tag) {
        if (fragmentManager == null || tag == null) {
            return;
        }
        removeFragment(fragmentManager, fragmentManager.findFragmentByTag(tag));
    }

    /** Pops the fragment's back stack entry when it has one, else removes it. */
    public static void removeFragment(FragmentManager fragmentManager, Fragment fragment) {
        if (fragmentManager == null || fragment == null || fragmentManager.isDestroyed()) {
            return;
        }
        String tag = fragment.getTag();
        if (tag != null) {
            for (int i = fragmentManager.getBackStackEntryCount() - 1; i >= 0; i--) {
                if (tag.equals(fragmentManager.getBackStackEntryAt(i).getName())) {
                    fragmentManager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    return;
                }
            }
        }
        fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    public static List<Fragment> getAllFragments(FragmentActivity activity) {
        List<Fragment> fragments = new ArrayList<>();
        if (activity != null) {
            fragments.addAll(activity.getSupportFragmentManager().getFragments());
        }
        return fragments;
    }
}
