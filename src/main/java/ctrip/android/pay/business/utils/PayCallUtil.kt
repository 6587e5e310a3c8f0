/*
 * Routes payment contact actions. The consult widget opens asynchronously over the Bus under the
 * "call/consultwidget" key. The bank phone prompt goes to a new BankPhoneCaller on each call. A
 * dev trace records why the widget was called.
 */
package ctrip.android.pay.business.utils

import android.content.Context
import androidx.fragment.app.FragmentActivity
import ctrip.android.bus.Bus
import ctrip.android.bus.BusObject
import ctrip.android.pay.business.call.fragment.BankPhoneCaller
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.base.component.dialog.CtripDialogHandleEvent

object PayCallUtil {
    /**
     * contact
     */
    fun startCallWidget(context: Context, listener: BusObject.AsyncCallResultListener?, param: String?) {
            Bus.asyncCallData(context, "call/consultwidget", listener, param)
    }

    /**
     * 联系点击事件提示，弹出dialog
     */
    fun showBankPrompt(activity: FragmentActivity?, msg: String?, bankCode: String?,
                       callBack: CtripDialogHandleEvent?, logTraceViewModel: LogTraceViewModel?) {
        BankPhoneCaller(activity).showBankPrompt(msg, bankCode, callBack, logTraceViewModel)
    }

    fun printCallWidgetTrace(keyId: String?, logTraceViewModel: LogTraceViewModel?, reason: String?) {
        // Null inputs fall back to an empty key and order ID 0. The reason is appended to the
        // literal "reason", so a null reason logs "reasonnull".
        PayLogUtil.logDevTrace(keyId ?: "", logTraceViewModel?.mOrderID ?: 0L, logTraceViewModel?.mRequestID, "", "reason$reason")
    }
}
