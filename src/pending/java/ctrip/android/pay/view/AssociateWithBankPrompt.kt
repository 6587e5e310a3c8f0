/*
 * Shows a frameless, non-cancelable dialog with a message and three text actions: go to the named
 * bank, change pay type, or cancel. newInstance stores the message, bank name and listener in
 * plain fields. onViewCreated binds these fields to the inflated layout. Each click first
 * dismisses the dialog and then calls the matching listener method. onCreateDialog supplies a
 * Dialog whose setContentView centres the content horizontally with side margins.
 */
package ctrip.android.pay.view

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import ctrip.android.basebusiness.utils.CtripStatusBarUtil
import ctrip.android.pay.foundation.R
import ctrip.android.pay.foundation.util.Views
import ctrip.android.pay.foundation.util.dip2Pixel

/**
 * DialogFragment implementation of prompts for bankName transform
 */
class AssociateWithBankPrompt : DialogFragment() {
    companion object {
        // name of the companion class
        val TAG: String = javaClass.name

        /**
         * The values are set as fields rather than arguments. A null listener makes every button
         * only dismiss the dialog.
         */
        fun newInstance(message: String?, bankName: String?, listener: Listener?): AssociateWithBankPrompt {
            return AssociateWithBankPrompt().apply {
                this.listener = listener
                this.bankName = bankName
                this.mMessage = message
            }
        }
    }

    interface Listener {
        fun onChangePayType()

        fun onJump(bankName: String?)

        fun onCancel()
    }

    private var messageView: TextView? = null

    private var jumpView: TextView? = null

    private var changePayTypeView: TextView? = null

    private var cancelView: TextView? = null

    private var listener: Listener? = null

    private var bankName: String? = null

    private var mMessage: String? = null

    // region override methods
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retaining the instance keeps the listener and the fields across configuration changes.
        // With isCancelable false, back presses and outside taps do nothing, so only the three
        // buttons close the dialog.
        retainInstance = true
        isCancelable = false
        // The frameless style only applies when the fragment is shown as a dialog.
        if (showsDialog) {
            setStyle(DialogFragment.STYLE_NO_FRAME, R.style.ThemeHolo)
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated without a parent; its layout params come from the dialog's
        // setContentView override below.
        return inflater?.inflate(ctrip.android.pay.fastpay.R.layout.pay_associate_with_bank_prompt_layout, null)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        CtripStatusBarUtil.setTranslucentStatusForDialog(dialog)

        messageView = Views.findViewById(this, ctrip.android.pay.fastpay.R.id.pay_associate_with_bank_message) as TextView?
        jumpView = Views.findViewById(this, ctrip.android.pay.fastpay.R.id.pay_associate_with_bank_jump) as TextView?
        changePayTypeView = Views.findViewById(this, ctrip.android.pay.fastpay.R.id.pay_associate_with_bank_change_pay_type) as TextView?
        cancelView = Views.findViewById(this, ctrip.android.pay.fastpay.R.id.pay_associate_with_bank_cancel) as TextView?
        messageView?.text = mMessage
        // bankName is formatted into the jump label, and the same value is later passed to onJump.
        jumpView?.text = ctrip.android.pay.foundation.util.getString(ctrip.android.pay.light.R.string.pay_associate_with_bank, bankName)
        changePayTypeView?.text = ctrip.android.pay.foundation.util.getString(ctrip.android.pay.light.R.string.pay_change_pay_type)
        jumpView?.setOnClickListener {
            // Dismissing with state loss allowed still closes the dialog after the host has saved
            // its state; the listener is called only after that.
            dismissAllowingStateLoss()
            listener?.onJump(bankName)
        }
        changePayTypeView?.setOnClickListener {
            dismissAllowingStateLoss()
            listener?.onChangePayType()
        }
        cancelView?.setOnClickListener {
            dismissAllowingStateLoss()
            listener?.onCancel()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(activity, theme) {
            override fun setContentView(view: View) {
                // When the dialog has no window, the content view is never attached.
                val w = window
                if (w != null) {
                    val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
                    params.gravity = Gravity.CENTER
                    // The width is MATCH_PARENT with 40dp margins on each side, and the height
                    // wraps the content.
                    params.leftMargin = 40.dip2Pixel()
                    params.rightMargin = params.leftMargin
                    w.setContentView(view, params)
                }
            }
        }
    }
}
