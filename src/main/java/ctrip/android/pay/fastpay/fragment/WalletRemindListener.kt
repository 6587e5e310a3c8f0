/*
 * Passes every checked-state change of the attached compound button straight to the fragment's
 * processWalletRemind, along with the new state.
 */
package ctrip.android.pay.fastpay.fragment

import android.view.ViewStub
import android.widget.CompoundButton

internal class WalletRemindListener(private val mWalletRemindStub: ViewStub, private val mFragment: FastPayFragment) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        mFragment.processWalletRemind(isChecked)
    }
}
