/*
 * Card-number input contract: clearing the edit text, soft keyboard control, host fragment access
 * and the entered number.
 */
package ctrip.android.pay.view.card

import ctrip.base.component.CtripServiceFragment

interface CardInputView {
    fun clearEditText()
    fun showSoftInput()
    fun hideSoftInput()
    fun getFragment(): CtripServiceFragment
    fun getCardNum(): String
}
