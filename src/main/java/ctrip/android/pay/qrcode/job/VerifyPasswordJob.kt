/*
 * Shows the QR code password verification screen for an H5 caller and returns the result to it.
 * Once initDeviceSupportFinger invokes its callback, the soft keyboard is forced hidden and a
 * QrCodeVerifyController is built. Its fingerprint switch is on only when QRCodeDataHolder holds
 * touch-pay info with status 0. Both listeners are set before startPay. Confirm sends {"pwd":
 * data} to H5, cancel sends an empty object, and both restore the saved soft input mode and return
 * true. With no activity, only a trace is logged and H5 gets no callback.
 */
package ctrip.android.pay.qrcode.job

import android.app.Activity
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import ctrip.android.pay.business.verify.fingeridentify.initDeviceSupportFinger
import ctrip.android.pay.foundation.server.model.TouchPayInformationModel
import ctrip.android.pay.foundation.util.H5Helper
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.qrcode.fragment.QrCodeVerifyFragment
import ctrip.android.pay.qrcode.model.viewmodel.QRCodeDataHolder
import ctrip.android.pay.qrcode.model.viewmodel.QrCodeVerifyData
import ctrip.android.pay.qrcode.verify.QrCodeVerifyController
import ctrip.android.pay.view.h5jobs.BaseH5Job
import ctrip.android.view.h5.plugin.H5BusinessJob
import ctrip.android.view.h5.view.H5Fragment
import ctrip.base.component.dialog.CtripDialogHandleEvent
import org.json.JSONObject

class VerifyPasswordJob : BaseH5Job {
    constructor(activity: Activity) : super(activity)

    constructor(h5Fragment: H5Fragment?) : super(h5Fragment)

    override fun execute(params: JSONObject?, listener: H5BusinessJob.BusinessResultListener?) {
        if (activity == null) {
            PayLogUtil.payLogDevTrace("o_pay_qrcode_verify_job_h5Container_null")
            return
        }
        initDeviceSupportFinger(activity, object : CtripDialogHandleEvent {
            override fun callBack() {
                val h5Container = activity
                // The mode is captured before it is overwritten, so both listeners can put it
                // back.
                val originSoftInputMode = h5Container.window.attributes.softInputMode
                activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
                val touchPayInfoModel: TouchPayInformationModel? = QRCodeDataHolder.sTouchPayInfo
                // A null info or any status other than 0 gives false.
                val switcher = touchPayInfoModel != null && touchPayInfoModel.touchPayStatus == 0
                val verifyController = QrCodeVerifyController(activity as FragmentActivity, switcher)
                verifyController.setVerifyMode(2)
                verifyController.setOnConfirmListener(object : QrCodeVerifyData.OnConfirmListener {
                    override fun onConfirm(fragment: QrCodeVerifyFragment?, data: String?): Boolean {
                            val jsonObject = JSONObject()
                            // With org.json, putting a null value leaves no "pwd" key, so a null
                            // data reaches H5 as {}, the same as a cancel.
                            jsonObject.put("pwd",data)
                            H5Helper.callBackToH5(jsonObject,listener)
                        activity.window.setSoftInputMode(originSoftInputMode)
                        // Returning true on confirm and cancel lets the fragment dismiss itself.
                        return true
                    }
                })
                verifyController.setOnCancelListener(object : QrCodeVerifyData.OnCancelListener {
                    override fun onCancel(fragment: QrCodeVerifyFragment, from: Int): Boolean {
                        activity.window.setSoftInputMode(originSoftInputMode)
                        // The `from` argument is ignored, so H5 receives the same empty object for
                        // every kind of cancel.
                        H5Helper.callBackToH5(JSONObject(), listener)
                        return true
                    }
                })
                verifyController.startPay()
            }
        })
    }
}
