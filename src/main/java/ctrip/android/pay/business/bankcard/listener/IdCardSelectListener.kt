/*
 * Receives the tapped ID card model and its row index, both nullable.
 */
package ctrip.android.pay.business.bankcard.listener

import ctrip.android.pay.business.personinfo.idcard.IDCardChildModel

interface IdCardSelectListener {
    fun onIdCardSelected(model: IDCardChildModel?, index: Int?)
}
