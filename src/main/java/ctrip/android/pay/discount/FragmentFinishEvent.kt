/*
 * Dialog handler that removes the home fragments from its fragment's manager. If a fragment tagged
 * "PayTypeFragment" is then found there, it reports a finish click to that fragment through the
 * card-bin finish listener, passing true.
 */
package ctrip.android.pay.discount

import ctrip.android.pay.view.fragment.CardBinFragment
import ctrip.android.pay.view.utils.removeAllHomeFragments
import ctrip.base.component.CtripServiceFragment
import ctrip.base.component.dialog.CtripDialogHandleEvent

class FragmentFinishEvent(
    private val fragment: CtripServiceFragment
) : CtripDialogHandleEvent {

    override fun callBack() {
        removeAllHomeFragments(fragment.fragmentManager)

        // The lookup runs after the removal, and a null fragment manager skips the notification
        // entirely.
        val payTypeFragment = fragment.fragmentManager?.findFragmentByTag("PayTypeFragment")
        if (payTypeFragment != null) {
            (payTypeFragment as CardBinFragment.OnCardbinFinishClickListener).onCardbinFinishClick(true)
        }
    }
}
