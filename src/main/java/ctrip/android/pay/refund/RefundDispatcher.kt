/*
 * Routes a refund request that arrives as order JSON. The JSON is checked first, and if it is
 * unusable a toast shows a P-prefixed error code and nothing else happens. An order with an
 * externalNO goes straight to RefundLauncher. An order without one first asks the server through
 * PaymentRequestSender. QueryCallback then picks RefundLauncher or the RN refund page from the
 * reply, and falls back to RefundLauncher if the query fails.
 */
package ctrip.android.pay.refund

import android.content.Context
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.business.h5.PayH5Navigator
import ctrip.android.pay.foundation.init.CtripPayInit
import ctrip.android.pay.foundation.server.service.IsNewRefundInforSearchResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.util.getStringFromJson
import ctrip.android.pay.sender.callback.PaymentRequestSender
import ctrip.business.CtripBusinessBean
import ctrip.business.comm.SOTPClient
import ctrip.business.pay.IOnReundCallback
import ctrip.foundation.util.StringUtil
import org.json.JSONException
import org.json.JSONObject

object RefundDispatcher {

    @JvmStatic
    fun dispatch(context: Context?, jsonOrder: String?, callback: IOnReundCallback?) {
        val errCode = validateOrder(context, jsonOrder)
        if (errCode != -1) {
            CommonUtil.showToast("系统繁忙,请稍后重试(P$errCode)")
            return
        }
        // The non-null assertion and the unchecked parse are only reached after validateOrder
        // returned -1, which has already proved the string non-empty and parseable.
        val jsonobject = JSONObject(jsonOrder!!)
        val externalNO = getStringFromJson(jsonobject, "externalNO")
        if (StringUtil.emptyOrNull(externalNO)) {
            // Validation guarantees that exactly one of externalNO and billNO is set, so this
            // branch means only billNO is present.
            queryRefundInfo(context, jsonOrder, callback)
        } else {
            RefundLauncher.callRefund(context, jsonOrder, callback)
        }
    }

    // Returns -1 when the order JSON is usable, otherwise the error code shown to the user.
    private fun validateOrder(context: Context?, jsonOrder: String?): Int {
        if (context == null) {
            return 3105
        }
        if (TextUtils.isEmpty(jsonOrder)) {
            return 3101
        }
        var jsonObjOrder: JSONObject? = null
        try {
            jsonObjOrder = JSONObject(jsonOrder)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Checks run in order and the first failure wins: {"orderID":5} with no businesstype gives
        // 3102 before the number fields are looked at. Because -1 is the default, an orderID of
        // exactly -1 counts as missing.
        return when {
            jsonObjOrder == null -> 3101
            jsonObjOrder.optLong("orderID", -1L) == -1L -> 3101
            jsonObjOrder.optInt("businesstype", -1) == -1 -> 3102
            else -> {
                val externalNO = getStringFromJson(jsonObjOrder, "externalNO")
                val billNO = getStringFromJson(jsonObjOrder, "billNO")
                when {
                    // Exactly one of the two numbers must be non-empty: both missing gives 3103,
                    // and both present gives 3104.
                    TextUtils.isEmpty(externalNO) && TextUtils.isEmpty(billNO) -> 3103
                    !TextUtils.isEmpty(externalNO) && !TextUtils.isEmpty(billNO) -> 3104
                    else -> -1
                }
            }
        }
    }

    private fun queryRefundInfo(context: Context?, jsonOrder: String?, callback: IOnReundCallback?) {
        // If the current activity is not a FragmentActivity, the method returns without sending
        // the query or calling callback.
        if (CtripPayInit.getCurrentActivity() is FragmentActivity) {
            val fragmentManger = (CtripPayInit.getCurrentActivity() as FragmentActivity).supportFragmentManager
            PaymentRequestSender.sendIsNewRefundInfo(fragmentManger, QueryCallback(context, jsonOrder, callback))
        }
    }

    /**
     * Keeps the original arguments so that either outcome of the query can continue with the same
     * order JSON and callback.
     */
    private class QueryCallback(
        val context: Context?,
        val jsonOrder: String?,
        val callback: IOnReundCallback?
    ) : PaySOTPCallback<IsNewRefundInforSearchResponse> {

        override fun onSucceed(bean: IsNewRefundInforSearchResponse) {
            handleRefundInfo(bean)
        }

        /**
         * A failed query does not stop the refund; it continues through the standard launcher
         * path.
         */
        override fun onFailed(error: SOTPClient.SOTPError?) {
            RefundLauncher.callRefund(context, jsonOrder, callback)
        }

        fun handleRefundInfo(response: IsNewRefundInforSearchResponse) {
            if (response.resultCode == 0) {
                RefundLauncher.callRefund(context, jsonOrder, callback)
            } else {
                // Any other result opens the RN refund page instead.
                PayH5Navigator.openUrlWithCustomParams(CtripPayInit.getCurrentActivity(), "/rn_payment/index.android.bundle?CRNModuleName=rnpayment&CRNType=1&initialPage=RefundPage&isTransparentBg=YES", jsonOrder)
            }
        }
    }
}
