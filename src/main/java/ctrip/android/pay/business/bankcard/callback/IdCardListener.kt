/*
 * Receives the ID-card entry the user picks, which may be null.
 */
package ctrip.android.pay.business.bankcard.callback

import ctrip.android.pay.business.personinfo.idcard.IDCardChildModel

interface IdCardListener {

    fun onIdCardSelected(idCardChild: IDCardChildModel?)
}
