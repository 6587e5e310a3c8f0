/*
 * Carries an error code and message as a ViewModel, and either may be null.
 */
package ctrip.android.pay.scan.viewmodel

import ctrip.business.ViewModel

data class MessageData (
        val errorCode: Int?,
        val errorMessage: String?) : ViewModel()
