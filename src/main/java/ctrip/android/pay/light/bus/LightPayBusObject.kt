/*
 * Routes two bus requests for agreement signing. A CRN request goes to CrnSignBridge with its
 * function name, parameter map and callback, and a native request goes straight to
 * AgreementSignController. Both paths check the argument count and runtime types first. The async
 * and URL entry points do no work.
 */
package ctrip.android.pay.light.bus

import android.content.Context

import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReadableMap

import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.bus.BusObject
import ctrip.android.pay.business.common.callback.IPayAgreementSignedCallback
import ctrip.android.pay.business.common.model.PayAgreementSignedModel
import ctrip.android.pay.light.crn.CrnSignBridge
import ctrip.android.pay.light.sign.AgreementSignController

class LightPayBusObject(host: String) : BusObject(host) {

    /**
     * Returns Unit once a sign flow has started and null otherwise, including for an unrecognised
     * bizName, so a non-null result means the request was accepted.
     */
    override fun doDataJob(context: Context?, bizName: String?, vararg param: Any?): Any? {
        when (bizName) {
            "payLight/crnAgreementSign" -> {
                if (param.size == 3) {
                    val function = param[0]
                    val map = param[1]
                    val callback = param[2]
                    // The context must be a CtripBaseActivity, since the sign flow uses its
                    // fragment manager and finishes it; any mismatch falls through to the toast.
                    if(context is CtripBaseActivity && function is String
                            && map is ReadableMap && callback is Callback){
                        CrnSignBridge().startAgreementSign(context, function, map, callback)
                        return  Unit
                    }
                }
                // Reached on a wrong argument count or type: the user sees the Pay-2002 toast and
                // null is returned.
                CommonUtil.showToast("系统繁忙,请稍后重试(Pay-2002)")
            }
            "payLight/agreementSign" ->{
                if (param.size == 2) {
                    val model = param[0]
                    val callback = param[1]
                    if(context is CtripBaseActivity && model is PayAgreementSignedModel &&
                            callback is IPayAgreementSignedCallback
                            ){
                        AgreementSignController(context, model, callback).sign()
                        return  Unit
                    }
                }
                CommonUtil.showToast("系统繁忙,请稍后重试(Pay-2002)")
            }
        }

        return null
    }

    override fun doAsyncDataJob(context: Context?, bizName: String?, resultListener: AsyncCallResultListener?, vararg param: Any?) {

    }

    override fun doURLJob(context: Context?, url: String?): Any? {
        return null
    }

    override fun doAsyncURLJob(context: Context?, url: String?, resultListener: AsyncCallResultListener?) {
    }

}
