/*
 * Receives a typed success result or error, and exposes the activity it runs in.
 */
package ctrip.android.pay.qrcode.scan.view

import androidx.fragment.app.FragmentActivity

interface FragmentResultHandler<ResultData, ErrorData> {
    val contextActivity: FragmentActivity?
    fun handleResult(result: ResultData)
    fun handleError(error: ErrorData)
}
