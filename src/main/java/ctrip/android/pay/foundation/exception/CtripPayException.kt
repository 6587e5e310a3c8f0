/*
 * Payment exception type that carries only a detail message.
 */
package ctrip.android.pay.foundation.exception

class CtripPayException(detailMessage: String) : Exception(detailMessage)
