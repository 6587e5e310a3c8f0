/*
 * Declares a single-method callback that hands a caller a JSON object result.
 */
package ctrip.android.pay.business.auth.callback

import org.json.JSONObject

interface JsonCallback {
    fun onJsonResult(json: JSONObject)
}
