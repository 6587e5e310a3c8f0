/*
 * Callback for reporting a chosen card and asking whether it is valid.
 */
package ctrip.android.pay.bankcard.callback

import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel

interface CardSelectionListener {
    fun selectCard(creditCardModel: CreditCardViewItemModel?)

    fun isCardValid(): Boolean
}
