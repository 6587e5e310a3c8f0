/*
 * Receives the tapped ID type model and its row position from the certification list adapter.
 */
package ctrip.android.pay.business.bankcard.callback

import ctrip.android.pay.business.personinfo.idcard.IDCardChildModel

interface IPayIDTypeOnItemClickCallback {
    fun onItemClick(selectModel: IDCardChildModel?, position: Int?)
}
