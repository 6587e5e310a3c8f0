/*
 * Declares a view that dismisses its ID-card list and receives an optional IDCardChildModel.
 */
package ctrip.android.pay.business.bankcard.ivew

import ctrip.android.pay.business.personinfo.idcard.IDCardChildModel

interface IPayBaseIDTypeView : IView {

    fun dissmissIDCardList(data: IDCardChildModel?)
}
