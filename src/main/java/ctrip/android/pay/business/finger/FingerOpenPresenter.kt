/*
 * Drives the dialog that invites the user to open finger payment. bindView fills the
 * PayDialogView's texts and buttons. The open button checks storage permission, either at once or
 * through a permission callback, and then requestFingerOpen passes deviceInfo to the delegate and
 * answers with a success fragment or a toast. Through interface delegation, getSource and
 * getLogTraceViewModel forward to fingerOpenDelegate, which is how every logged event gets its
 * trace fields. bindView must run first, since the success fragment takes the bound view's
 * operationCallback.
 */
package ctrip.android.pay.business.finger

import android.Manifest
import android.view.View
import ctrip.android.basebusiness.permission.PermissionsDispatcher
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.business.R
import ctrip.android.pay.business.common.model.CtripPaymentDeviceInfosModel
import ctrip.android.pay.business.common.util.DeviceInfos
import ctrip.android.pay.business.db.PaymentDBUtil
import ctrip.android.pay.business.fragment.ResultFlowFragment
import ctrip.android.pay.business.fragment.gotoHalfFragmentWithBackground
import ctrip.android.pay.business.h5.PayH5Navigator
import ctrip.android.pay.business.host.PayDialogView
import ctrip.android.pay.business.verify.FingerGuideHelper
import ctrip.android.pay.foundation.activity.PayBaseActivity
import ctrip.android.pay.foundation.permission.PermissionListenerAdapter
import ctrip.android.pay.foundation.permission.PermissionRequestHandler
import ctrip.android.pay.foundation.server.model.PayDeviceInformationModel
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.ubt.PayLogTraceUtil
import ctrip.android.pay.foundation.util.AlertUtils
import ctrip.android.pay.foundation.util.CharsHelper
import ctrip.android.pay.foundation.util.getColor
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.foundation.util.payCheckPermission
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.business.CtripBusinessBean
import ctrip.business.comm.SOTPClient
import java.util.HashMap

class FingerOpenPresenter(val fingerOpenDelegate: FingerOpenDelegate) : FingerOpenDelegate by fingerOpenDelegate, FingerOpenView {

    /**
     * The same object goes into every open request, and only the init listener fills its fields,
     * so a request carries them only if that listener has run before the button is pressed.
     */
    private val deviceInfo = PayDeviceInformationModel()
    private var view: PayDialogView? = null

    init {
        DeviceInfos.getInstance().handlerGetDeviceInfos(object : DeviceInfos.GetDeviceInfosListener {
            override fun onGetDeviceInfos(ctripPaymentDeviceInfosModel: CtripPaymentDeviceInfosModel?, isReadSuccess: Boolean) {
                // Copies the three fields only when a model with device information comes back;
                // isReadSuccess is not checked, and a null model leaves deviceInfo untouched.
                if(ctripPaymentDeviceInfosModel?.mPayDeviceInformationModel != null){
                    deviceInfo.deviceModel = ctripPaymentDeviceInfosModel.mPayDeviceInformationModel.deviceModel
                    deviceInfo.wiFiMac = ctripPaymentDeviceInfosModel.mPayDeviceInformationModel.wiFiMac
                    deviceInfo.iMEI = ctripPaymentDeviceInfosModel.mPayDeviceInformationModel.iMEI
                }
            }
        })
    }

    override fun bindView(view: PayDialogView) {
        this.view = view
        val remind  = PaymentDBUtil.getStringFromDBByKey("31000102-pwdpay-1")
        // A stored text under this key wins, and a null or blank value falls back to the built-in
        // string.
        if (remind.isNullOrBlank()){
            view.setDescription(getString(R.string.pay_finger_open_for_payment))
        }else{
            view.setDescription(remind)
        }

        val agree = getString(R.string.pay_finger_agree_agreement)
        // The clickable span starts at index 2 and runs to the text's length, so for a
        // 10-character text, indices 2 to 9 open the obligation page in the fragment's activity.
        view.setSubDescription(CharsHelper.SpanBuilder(agree).clickableSpanFrom(2, agree.length, object : View.OnClickListener{
            override fun onClick(v: View?) {
                PayH5Navigator.openObligationRnPage(fingerOpenDelegate.getFragment().activity)
            }
        }, getColor(R.color.pay_color_19a0f0)).build(), 0)

        view.setNegativeButton(getString(R.string.pay_not_open_temporarily), object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Declining first shows a confirm dialog. Its handler, passed last, raises the
                // skip count, logs the new count as skipTimes and hands the fragment to
                // operationCallback.onBack, which is skipped if that callback is null.
                AlertUtils.showExcute(fingerOpenDelegate.getFragment(), "", getString(R.string.pay_finger_pay_set_alert_text),
                    getString(R.string.pay_keep_on_opening),
                    getString(R.string.pay_gave_up),
                    "DIALOG_TAG_FINGER_PAY_SET",
                    false,
                    false,
                    null, object : CtripDialogHandleEvent {
                        override fun callBack() {
                            val skip = FingerGuideHelper.incrementSkipCount()
                            logEvent("c_pay_bioinformatics_guide_skip", Pair("skipTimes", "$skip"))
                            view.operationCallback?.onBack(fingerOpenDelegate.getFragment())
                        }
                    })
            }
        })

        view.setPositiveButton(getString(R.string.pay_open_immediately), object : View.OnClickListener {
            override fun onClick(v: View?) {
                FingerGuideHelper.resetSkipCount()
                logEvent("c_pay_bioinformatics_guide_confirm")
               val activity = fingerOpenDelegate.getFragment().activity

                // With no activity attached, the tap only resets the count and logs.
                if (activity != null) {
                    // If storage write permission is held, the request goes out at once. Otherwise
                    // a listener is installed on the activity before asking, so a later grant
                    // reaches createPermissionCallback and sends the request then.
                    if (payCheckPermission(fingerOpenDelegate.getFragment().activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        requestFingerOpen()
                    } else {
                        (activity as PayBaseActivity).setPermissionListener(
                            PermissionRequestHandler(activity, createPermissionCallback()))
                        PermissionsDispatcher.requestPermissions(activity, 0,
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    }
                }

            }
        })
    }

    override fun onGuideShown() {
        // The code starts with "pay", so logEvent records it as a page view rather than an action.
        logEvent("pay_bioinformatics_guide")
        FingerGuideHelper.recordGuideTime()
    }

    override fun onDismiss() {

    }

    /**
     * Only the granted case is overridden: after the base handling it sends the open request, and
     * nothing here sends it on denial.
     */
    private fun createPermissionCallback() = object : PermissionListenerAdapter() {
        override fun onPermissionsGranted(requestCode: Int, grantResults: IntArray?, vararg permissions: String) {
            super.onPermissionsGranted(requestCode, grantResults, *permissions)
            requestFingerOpen()
        }
    }

    private fun requestFingerOpen() {
        // Both outcomes are always logged, but the success page or error toast appears only while
        // the host fragment is visible.
        fingerOpenDelegate.requestFingerGuideOpen(deviceInfo, object : PaySOTPCallback<CtripBusinessBean> {
            override fun onSucceed(response: CtripBusinessBean) {
                logEvent("o_pay_bioinformatics_guide_success")
                if (fingerOpenDelegate.getFragment().isVisible) {
                    // 显示成功界面
                    showSuccessResult()
                }
            }

            override fun onFailed(error: SOTPClient.SOTPError?) {
                logEvent("o_pay_bioinformatics_guide_failure")
                if (fingerOpenDelegate.getFragment().isVisible) {
                    CommonUtil.showToast(error?.errorInfo)
                }
            }
        })
    }

    /**
     * 显示成功界面
     */
    fun showSuccessResult(){
        val successRemind  = PaymentDBUtil.getStringFromDBByKey("31000102-pwdpay-4")
        val remindMsg = if (successRemind.isNullOrBlank()) {
            getString(R.string.pay_finger_open_success_sub_remind)
        } else successRemind

        // view?.operationCallback is null if bindView never ran. The delegate's trace model is
        // attached to the new fragment.
        val fragment = ResultFlowFragment.create(0, R.drawable.pay_icon_operate_result_oval_ripple, getString(R.string.pay_finger_open_success_remind),
            remindMsg, view?.operationCallback, 2850).apply {
            setTraceModel(fingerOpenDelegate.getLogTraceViewModel())
        }
        // With no fragment manager, for instance when the fragment is detached, no result page is
        // shown.
        fingerOpenDelegate.getFragment().fragmentManager?.let {
            gotoHalfFragmentWithBackground(it, fragment)
        }
    }

    /**
     * Builds orderId, requestId, businessType and source from the delegate on each call, then
     * writes each custom pair over them, so a custom key named source would replace the base
     * value.
     */
    fun buildLogData(vararg customData: Pair<String, String>?): HashMap<String, Any> {
        val keyMap = HashMap<String, Any>().apply {
            this["orderId"] = "${getLogTraceViewModel().mOrderID}"
            this["requestId"] = getLogTraceViewModel().mRequestID
            this["businessType"] = "${getLogTraceViewModel().mBuzTypeEnum}"
            this["source"] = getSource()
        }
        if(!customData.isNullOrEmpty()){
            customData.forEach {
                keyMap[it?.first ?: ""] = it?.second ?: ""
            }
        }
        return keyMap
    }
    /**
     * Routes by prefix: "pay_bioinformatics_guide" goes to logPage, while
     * "c_pay_bioinformatics_guide_skip" goes to logAction. The optional pair reaches buildLogData
     * as a one-element vararg.
     */
    fun logEvent(code: String, customData: Pair<String, String>? = null) {
        if (code.startsWith("pay")) {
            PayLogTraceUtil.logPage(code, buildLogData(customData))
        } else {
            PayLogTraceUtil.logAction(code, buildLogData(customData))
        }
    }
}
