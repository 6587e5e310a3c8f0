/*
 * Exception with a detail message plus a second, required bottomMsg string exposed as a property.
 */
package ctrip.android.pay.foundation.exception

class CtripPayNeedAlertException(detailMessage: String, val bottomMsg: String) : Exception(detailMessage) {

}
