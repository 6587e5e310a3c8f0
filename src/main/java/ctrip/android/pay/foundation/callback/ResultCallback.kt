/*
 * Callback that receives a possibly null Result and may return a nullable value of the Return
 * type.
 */
package ctrip.android.pay.foundation.callback

interface ResultCallback<Data, Return> {
    fun onResult(result: Result<Data>?): Return?
}
