/*
 * String error codes "1" to "11". PayTask passes them to showBusyToast when an entry parameter
 * check fails.
 */
package ctrip.android.pay.business.openapi

internal object ParamError {
    /**
     * Shared by an unparsable payOrderInfo and an unreadable payToken.
     */
    const val JSON_PARSER_ERROR : String = "1"
    const val REQUEST_ID_EMPTY : String = "2"
    const val OID_ERR: String = "3"
    const val MERCHANT_ID_EMPTY : String = "4"
    const val PAY_TOKEN_EMPTY : String = "5"
    const val ORDER_TITLE_EMPTY : String = "6"
    const val DISPLAY_TITLE_EMPTY : String = "7"
    const val FROM_URL_EMPTY : String = "8"
    const val SBACK_URL_EMPTY : String = "9"
    const val EBACK_URL_EMPTY : String = "10"
    const val ORDER_CURRENCY_EMPTY : String = "11"
}
