/*
 * Card page contract on top of CardSelectionListener: show, hide, refresh, set a nullable warning
 * text, and expose a nullable Fragment.
 */
package ctrip.android.pay.view.card

import androidx.fragment.app.Fragment
import ctrip.android.pay.bankcard.callback.CardSelectionListener

interface CardPageView : CardSelectionListener {
    fun showPage()
    fun hidePage()
    fun setWarningText(warningText: CharSequence?)
    fun refresh()
    fun getPayFragment(): Fragment?
}
