/*
 * Carries an error code and message; either may be null.
 */
package ctrip.android.pay.qrcode.scan.viewmodel

import ctrip.business.ViewModel

data class MessageData(
    val errorCode: Int?,
    val errorMessage: String?
) : ViewModel()
