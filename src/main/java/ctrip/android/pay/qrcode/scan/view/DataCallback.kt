/*
 * Single-method callback that hands a child page's typed result back to its caller.
 */
package ctrip.android.pay.qrcode.scan.view

fun interface DataCallback<T> {
    fun onResult(data: T)
}
