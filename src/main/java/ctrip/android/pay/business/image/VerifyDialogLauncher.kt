/*
 * Thin wrappers that route a consult-widget request through Bus, show a bank prompt dialog through
 * BankPhoneCaller, and write a DevTrace log carrying the order and request ids from a
 * LogTraceViewModel.
 */
package ctrip.android.pay.business.image

import android.content.Context
import androidx.fragment.app.FragmentActivity
import ctrip.android.bus.Bus
import ctrip.android.bus.BusObject
import ctrip.android.pay.business.call.fragment.BankPhoneCaller
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.base.component.dialog.CtripDialogHandleEvent

/**
 * Utility helpers bridging Bus calls, dialog display and DevTrace logging.
 */
object VerifyDialogLauncher {

    fun callConsultWidget(
        context: Context,
        listener: BusObject.AsyncCallResultListener?,
        channelInfo: String?,
    ) {
        // The call is asynchronous, so results arrive only through listener, which may be null.
        Bus.asyncCallData(context, "call/consultwidget", listener, channelInfo)
    }

    fun showDialog(
        activity: FragmentActivity?,
        title: String?,
        content: String?,
        clickListener: CtripDialogHandleEvent?,
        logTraceViewModel: LogTraceViewModel?,
    ) {
        BankPhoneCaller(activity).showBankPrompt(title, content, clickListener, logTraceViewModel)
    }

    fun logDevTrace(
        tag: String?,
        logTraceViewModel: LogTraceViewModel?,
        reason: String?,
    ) {
        // A null tag becomes "", a missing model gives order id 0, and reason is appended to
        // "reason" with no separator, so a null reason logs "reasonnull".
        PayLogUtil.logDevTrace(
            tag ?: "",
            logTraceViewModel?.mOrderID ?: 0L,
            logTraceViewModel?.mRequestID,
            "",
            "reason$reason"
        )
    }
}
