/*
 * Runs a payment transaction by calling preCheck and then doOperate. Alert-type failures are shown
 * as an error dialog and not rethrown. Any other CtripPayException shows a toast and is rethrown
 * to the caller.
 */
package ctrip.android.pay.business.initpay

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.foundation.exception.CtripPayException
import ctrip.android.pay.foundation.exception.CtripPayNeedAlertException
import ctrip.android.pay.foundation.util.AlertUtils

open class CtripPayImpl(private val mCtripPayTransaction: ICtripPayTransaction) : ICtripPay {

    @kotlin.jvm.Throws(CtripPayException::class)
    override fun commit(activity: Activity) {
        try {
            // doOperate is never reached when preCheck throws.
            mCtripPayTransaction.preCheck()
            mCtripPayTransaction.doOperate(activity)
        } catch (e: CtripPayNeedAlertException) {
            // The dialog needs a FragmentActivity; with a plain Activity the alert exception is
            // dropped and nothing is shown.
            if (activity is FragmentActivity) {
                AlertUtils.showErrorInfo(activity, e.message, e.bottomMsg, "params_error")
            }
        } catch (e: CtripPayException) {
            CommonUtil.showToast(e.message)
            throw e
        }
    }
}
