/*
 * Singleton that keeps QR payment state across screens: touch-pay info, request ID, type and
 * source strings, a result code, a page-log flag and a set of registered activities.
 * removeAllH5Activity finishes each activity that is still alive and drops the set. recycle resets
 * every field, while init clears only the log flag and the touch-pay info.
 */
package ctrip.android.pay.qrcode.model.viewmodel

import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.pay.foundation.server.model.TouchPayInformationModel

import java.lang.ref.WeakReference

object QRCodeDataHolder {

    var sTouchPayInfo: TouchPayInformationModel? = TouchPayInformationModel()
    var sRequestId: String? = ""
    var sType: String? = ""
    var sSource: String? = ""
    var sResultCode = 0
    /**
     * Weak references let registered activities be garbage-collected; any that are already gone
     * are skipped when finishing.
     */
    @JvmStatic private var sH5Activities: HashSet<WeakReference<CtripBaseActivity>>? = null
    var sMadePageLog = false

    fun addH5Activity(viewActivity: CtripBaseActivity?) {
        if (sH5Activities == null) sH5Activities = HashSet()
        if (viewActivity != null) {
            sH5Activities?.add(WeakReference(viewActivity))
        }
    }

    fun removeAllH5Activity() {
        sH5Activities?.run {
            iterator().forEach {
                it.get()?.finishCurrentActivity()
            }
            clear()
            sH5Activities = null
        }
    }

    fun recycle(){
        sH5Activities?.clear()
        sTouchPayInfo = null
        sH5Activities = null
        sRequestId = null
        sType = null
        sSource = null
        sResultCode = 0
        sMadePageLog = false
    }

    fun init() {
        sMadePageLog = false
        sTouchPayInfo = null
    }
}
