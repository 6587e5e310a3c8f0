/*
 * Declares the callbacks a payment password screen exposes for its keyboard, text fields, loading
 * indicator, entered password and error message.
 */
package ctrip.android.pay.view.fragment

import ctrip.android.pay.foundation.listener.LoadingListener

interface IPayPasswordViewDelegate {
    fun getLoadingListener() : LoadingListener?
    fun showKeyboard()
    fun setBottomText(text : String)
    fun setDescription(description : String)
    fun setDescriptionShow(isShow : Boolean)
    fun setLoadingText(text: String)
    fun hideKeyboard()
    fun clearPassword()
    fun showErrorMessage(errorMessage : String)
}
