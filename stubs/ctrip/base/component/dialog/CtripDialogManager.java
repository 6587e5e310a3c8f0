/*
 * Stand-in for the host app's dialog framework (ctrip.base.component.dialog.CtripDialogManager).
 * Creates the dialog fragment for a CtripDialogExchangeModel and adds it under the model's tag.
 */
package ctrip.base.component.dialog;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public class CtripDialogManager {

    public static CtripBaseDialogFragmentV2 showDialogFragment(FragmentManager fragmentManager, CtripDialogExchangeModel model,
                                                               Fragment fragment, FragmentActivity activity) {
        return showDialogFragment(fragmentManager, model, null, fragment, activity);
    }

    public static CtripBaseDialogFragmentV2 showDialogFragment(FragmentManager fragmentManager, CtripDialogExchangeModel model,
                                                               CtripDialogCallBackContainer callBacks, Fragment fragment,
                                                               FragmentActivity activity) {
        if (fragmentManager == null || model == null) {
            return null;
        }
        CtripBaseDialogFragmentV2 dialog = model.type == CtripDialogType.PROGRESS
                ? new CtripProcessDialogFragmentV2() : new CtripBaseDialogFragmentV2();
        dialog.bind(model, callBacks, fragment, activity);
        fragmentManager.beginTransaction().add(dialog, model.tag).commitAllowingStateLoss();
        return dialog;
    }
}
