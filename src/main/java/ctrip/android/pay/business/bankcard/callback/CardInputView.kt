/*
 * Card input field contract: exposes its item model and sets or resets a highlight for a
 * pay-option state, with an optional line.
 */
package ctrip.android.pay.business.bankcard.callback

import ctrip.android.pay.business.bankcard.viewmodel.CardInputItemModel
import ctrip.android.pay.business.constant.PayOptionState

interface CardInputView {
    fun getCardInputItemModel(): CardInputItemModel?

    fun resetHighLightView()
    fun hightLightView(state: PayOptionState, isShowLine:Boolean)
}
