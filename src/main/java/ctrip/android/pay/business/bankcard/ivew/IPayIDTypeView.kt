/*
 * Extends the ID-type view with clearing the ID number, setting the selection, and refreshing the
 * card view.
 */
package ctrip.android.pay.business.bankcard.ivew

import ctrip.business.ViewModel

interface IPayIDTypeView : IPayBaseIDTypeView {

    fun clearIdNO()

    fun setSelectIDCard()

    fun updateBankCardView(data: ViewModel?)
}
