/*
 * Callbacks from the sign page for exceptions and for querying or re-querying the sign status.
 */
package ctrip.android.pay.light.sign.listener

/**
 * 签约页面的异常及签约状态查询回调
 */
interface PayAgreementListener {
    fun onException(i: Int)

    fun onQueryStatus()

    fun onRetryQueryStatus()
}
