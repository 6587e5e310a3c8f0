/*
 * Hands back a fragment together with the request code it answers.
 */
package ctrip.android.pay.business.bankcard.listener

import ctrip.base.component.CtripServiceFragment

interface FragmentCallback {
    fun onFragmentResult(requestCode: Int, fragment: CtripServiceFragment)
}
