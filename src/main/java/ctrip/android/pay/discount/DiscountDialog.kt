/*
 * Presenter that is configured through setters and then asked by showDiscountDialog to show either
 * a plain notice or a discount chooser. If dismissOnClick is true and the discount list is null or
 * empty, a single-button alert shows the description and its button runs dialogEvent. Otherwise
 * DiscountUtil shows the list with a DiscountCallback that records a trace chosen by type and list
 * state, then forwards to Callback2.
 */
package ctrip.android.pay.discount

import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.business.R
import ctrip.android.pay.business.common.CommonPresenter
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.ubt.PayLogTraceUtil
import ctrip.android.pay.foundation.util.AlertUtils
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.view.fragment.PayTypeFragment
import ctrip.android.pay.callback.discount.DiscountCallback
import ctrip.android.pay.view.utils.DiscountUtil
import ctrip.base.component.dialog.CtripDialogHandleEvent

class DiscountDialog : CommonPresenter<PayTypeFragment>() {

    private var discountList: ArrayList<PDiscountInformationModel>? = null
    private var description: CharSequence? = null
    private var callback: Callback2? = null
    private var dialogEvent: CtripDialogHandleEvent? = null
    private var dismissOnClick: Boolean? = false
    private var traceKey: String? = null
    private var traceModel: LogTraceViewModel? = null
    private var type: Int? = null
    private var selectedIndex: Int? = -1

    fun setDiscountList(list: ArrayList<PDiscountInformationModel>?) {
        discountList = list
    }

    fun setDescription(desc: CharSequence?) {
        description = desc
    }

    fun setCallback(callback: Callback2) {
        this.callback = callback
    }

    fun setDialogEvent(dialogCb: CtripDialogHandleEvent?) {
        dialogEvent = dialogCb
    }

    fun setDismissOnClick(click: Boolean?) {
        dismissOnClick = click
    }

    fun setTraceKey(key: String?) {
        traceKey = key
    }

    fun setTraceModel(model: LogTraceViewModel?) {
        traceModel = model
    }

    fun setType(type: Int) {
        this.type = type
    }

    fun setSelectedIndex(index: Int?) {
        selectedIndex = index
    }

    fun showDiscountDialog() {
        // Set only when the list has exactly one entry; a null list or one with two entries gives
        // null.
        val singleDiscountModel: PDiscountInformationModel? = if (discountList?.size == 1) discountList!![0] else null
        // Only an explicit true takes this path; false or null with an empty list still goes to
        // the discount dialog.
        if (dismissOnClick == true && CommonUtil.isListEmpty(discountList)) {
            // With no attached view nothing is shown, but the method still returns here.
            view?.let {
                AlertUtils.showSingleButtonExcute(it.activity, description?.toString(), getString(R.string.pay_yes_i_know),
                        CtripDialogHandleEvent {
                            dialogEvent?.callBack()
                        })
            }
            return
        }
        // type 1: commit payment, type 2: SMS code sending
        val discountCallback: DiscountCallback =
                object : DiscountCallback {
                    override fun onCancel() {
                        // An empty list logs an invalid-then-cancel trace and a non-empty one logs
                        // an unselected trace; a type other than 1 or 2 logs nothing, and
                        // onConfirm is called in every case.
                        if (CommonUtil.isListEmpty(discountList)) {
                            if (type == 1) logTrace("o_pay_commit_payment_discount_invalid_then_cancel") else if (type == 2) logTrace("o_pay_sms_send_discount_invalid_then_cancel")
                        } else {
                            if (type == 1) logTrace("o_pay_commit_payment_discount_unselected_other_available") else if (type == 2) logTrace("o_pay_sms_send_discount_unselected_other_available")
                        }
                        callback?.onConfirm()
                    }

                    override fun onDiscountSelected(model: PDiscountInformationModel?) {
                        if (type == 1) logTrace("o_pay_commit_payment_discount_selected_other_available") else if (type == 2) logTrace("o_pay_sms_send_discount_selected_other_available")
                        // The chosen model is forwarded unchanged and may be null.
                        callback?.onSelect(model)
                    }
                }

        DiscountUtil.showDiscountDialog(view,
                discountList, singleDiscountModel, description?.toString(), discountCallback)
    }

    private fun logTrace(str: String) {
        // Every trace is recorded against traceModel, which may be null if setTraceModel was never
        // called.
        PayLogTraceUtil.logTrace(traceModel, str)
    }

    /**
     * Receives the outcome of the discount dialog: onConfirm after a cancel and onSelect after a
     * choice.
     */
    interface Callback2 {

        fun onConfirm()

        fun onSelect(model: PDiscountInformationModel?)

    }

    /**
     * Supplies an empty onConfirm so implementers only have to write onSelect.
     */
    abstract class Adapter : Callback2 {

        override fun onConfirm() {
            // nothing to do, you can override before you need
        }
    }
}
