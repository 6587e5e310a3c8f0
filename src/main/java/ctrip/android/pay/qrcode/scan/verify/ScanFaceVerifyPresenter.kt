/*
 * Runs face verification for scan payment by adding FaceVerifyFragment with itself as the
 * FaceAuthView target. The fragment's outcome therefore comes back through faceAuthSuccess and
 * faceAuthFailedOrCancel. Success passes the token to the attached view. Failure and cancel both
 * report an error and show an alert whose text comes from the payment DB, with a string resource
 * as fallback.
 */
package ctrip.android.pay.qrcode.scan.verify

import android.app.Activity
import android.os.Bundle
import ctrip.android.pay.business.db.PaymentDBUtil
import ctrip.android.pay.business.risk.verify.face.FaceAuthView
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.util.AlertUtils
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.light.R
import ctrip.android.pay.qrcode.scan.presenter.BaseScanPresenter
import ctrip.android.pay.qrcode.scan.viewmodel.MessageData
import ctrip.android.pay.qrcode.scan.viewmodel.VerifyViewData
import ctrip.android.pay.view.utils.PayFragmentHelper
import ctrip.foundation.util.StringUtil

class ScanFaceVerifyPresenter : BaseScanPresenter<VerifyViewData, String, MessageData>(), FaceAuthView {
    override fun getActivity(): Activity {
        // Throws NullPointerException when no view or activity is attached.
        return view?.contextActivity ?: throw NullPointerException()
    }

    override fun faceAuthSuccess(authToken: String) {
        view?.handleResult(authToken)
    }

    override fun faceAuthFailedOrCancel(isCancel: Boolean) {
        // isCancel is not checked, so a cancel reports the same MessageData(0, "") and shows the
        // same alert as a failure.
        view?.handleError(MessageData(0, ""))
        // A lookup that throws is logged and treated as empty text, which then picks the resource
        // fallback.
        val tips: String = try {
            PaymentDBUtil.getStringFromDBByKey("31003601-FaceVerification-Fail")
        } catch (ex: Throwable) {
            PayLogUtil.logExceptionWithDevTrace(ex,"o_pay_get_face_text_error")
            ""
        }
        val errorText = tips.takeIf { !StringUtil.emptyOrNull(tips) } ?: getString(R.string.pay_faceverification_fail)
        AlertUtils.showErrorInfo(
            view?.contextActivity, errorText,
                getString(R.string.pay_yes_i_konw), "",
            NoOpDialogCallback.CALLBACK
        )

    }


    fun verify(data: VerifyViewData): Boolean {
        // Returns true even when nothing is added because the view, activity or fragment manager
        // is missing.
        val activity = view?.contextActivity ?: return true
        val fragmentManager = activity.supportFragmentManager ?: return true
        var orderId  = 0L
        // An order ID that does not parse as a Long, such as "abc", leaves orderId at 0 for the
        // log model.
        runCatching {
            orderId = data.orderInfo.orderID.toLong()
        }.onFailure {
            it.printStackTrace()
        }
        val fragment = FaceVerifyFragment.create(LogTraceViewModel(orderId, data.orderInfo.requestID, 810), this)
        fragment.arguments = Bundle().apply {
            this.putBoolean("BACK_CLICKABLE", true)
        }

        PayFragmentHelper.addFragment(fragmentManager, fragment, ctrip.android.pay.fastpay.R.id.scan_pay_view_container)
        return true
    }



}
