/*
 * Reads orderID, businesstype, externalNO and billNO from the order JSON and sends the refund info
 * request from the current activity. On success it shows the result message in an alert, and
 * dismissing that alert calls the callback.
 */
package ctrip.android.pay.refund

import android.app.AlertDialog
import android.content.Context
import androidx.fragment.app.FragmentActivity
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.foundation.init.CtripPayInit
import ctrip.android.pay.foundation.server.service.RefundInforSearchResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.util.getStringFromJson
import ctrip.android.pay.sender.callback.PaymentRequestSender
import ctrip.business.comm.SOTPClient
import ctrip.business.pay.IOnReundCallback
import org.json.JSONObject

/**
 * The standard refund call: asks the server for the order's refunds (RefundInforSearchRequest)
 * and shows them; closing the widget calls the caller back.
 */
object RefundLauncher {

    fun callRefund(context: Context?, jsonOrder: String?, callback: IOnReundCallback?) {
        // Returns silently when the current activity is not a FragmentActivity, so nothing is sent
        // and the callback is never called.
        val activity = CtripPayInit.getCurrentActivity() as? FragmentActivity ?: return
        // A null string returns at once. Malformed JSON throws JSONException out of this call, and
        // missing numeric keys read as 0 through optLong and optInt.
        val order = JSONObject(jsonOrder ?: return)
        PaymentRequestSender.sendGetRefundInfo(activity.supportFragmentManager, order.optLong("orderID"),
                order.optInt("businesstype"), getStringFromJson(order, "externalNO"), getStringFromJson(order, "billNO"),
                object : PaySOTPCallback<RefundInforSearchResponse> {
                    override fun onSucceed(response: RefundInforSearchResponse) {
                        showRefunds(activity, response, callback)
                    }

                    override fun onFailed(error: SOTPClient.SOTPError?) {
                        // A failure shows the error text only, and the refund callback is not
                        // called on this path.
                        CommonUtil.showToast(error?.errorInfo ?: "")
                    }
                })
    }

    private fun showRefunds(activity: FragmentActivity, response: RefundInforSearchResponse, callback: IOnReundCallback?) {
        AlertDialog.Builder(activity)
                .setMessage(response.resultMessage)
                .setOnDismissListener { callback?.onRefundCallback() }
                .setPositiveButton(android.R.string.ok, null)
                .show()
    }
}
