/*
 * Starts a CRN agreement sign in two hops. The ReadableMap is converted to a
 * PayAgreementSignedModel on a background thread, then AgreementSignRunnable is posted through
 * UiHandler to start the controller.
 */
package ctrip.android.pay.light.crn

import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReadableMap

import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.pay.business.common.model.PayAgreementSignedModel
import ctrip.crn.utils.ReactNativeJson
import ctrip.foundation.util.threadUtils.ThreadUtils
import ctrip.foundation.util.threadUtils.UiHandler

class CrnSignBridge {
    fun startAgreementSign(activity: CtripBaseActivity, function: String, param: ReadableMap, callback: Callback) {
        signInBackground(activity, function, param, callback)
    }

    private fun signInBackground(activity: CtripBaseActivity, function: String, map: ReadableMap?, callback: Callback) {
        // Conversion runs off the calling thread; only the parsed model, not the map, reaches the
        // runnable posted to the UI handler.
        ThreadUtils.runOnBackgroundThread(ModelParseTask(map, activity,function  , callback))
    }
    private class ModelParseTask : Runnable {
        private val map: ReadableMap?
        private val activity: CtripBaseActivity
        private val function: String
        private val callback: Callback

        constructor(map: ReadableMap?, activity: CtripBaseActivity, function: String, callback: Callback) : super() {
            this.map = map
            this.activity = activity
            this.function = function
            this.callback = callback
        }

        /**
         * If the map is null or converts to null, the task ends silently and the CRN callback is
         * never invoked.
         */
        override fun run() {
            var model: PayAgreementSignedModel? = null
            if (map != null) {
                model = ReactNativeJson.convertToPOJO(map, PayAgreementSignedModel::class.java) as PayAgreementSignedModel?
            }
            if (model != null) {
                UiHandler.post(AgreementSignRunnable(activity, function, model, callback))
            }
        }

    }
}
