/*
 * Callback that delivers an ID number together with a CreditCardPresenter2 and an ID-card child
 * model, each of which may be null.
 */
package ctrip.android.pay.bankcard.callback

import ctrip.android.pay.bankcard.presenter.CreditCardPresenter2
import ctrip.android.pay.business.personinfo.idcard.IDCardChildModel

interface IdCardResultListener {
    fun onIdCardResult(
        idNo: String?,
        presenter: CreditCardPresenter2?,
        data: IDCardChildModel?
    )
}
