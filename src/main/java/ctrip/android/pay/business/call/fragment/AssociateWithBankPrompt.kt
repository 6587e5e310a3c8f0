/*
 * Shows a non-cancelable, frameless prompt that asks the user to associate with a bank, and routes
 * its jump, change-pay-type and cancel actions to a PromptListener. newInstance stores the
 * message, jump data and listener in fields, and retainInstance keeps the instance across
 * configuration changes. onViewCreated binds the views and click handlers. The dialog from
 * onCreateDialog centers the content with side margins, and setLoading pairs a loading state on
 * the root layout with a shared loading dialog.
 */
package ctrip.android.pay.business.call.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import ctrip.android.basebusiness.utils.CtripStatusBarUtil
import ctrip.android.pay.business.R
import ctrip.android.pay.business.dialog.helper.PayDialogs
import ctrip.android.pay.business.view.PayPromptConstraintLayout
import ctrip.android.pay.foundation.util.Views
import ctrip.android.pay.foundation.util.dip2Pixel

class AssociateWithBankPrompt : DialogFragment() {

    private var messageView: TextView? = null
    private var jumpView: TextView? = null
    private var changePayTypeView: TextView? = null
    private var cancelView: TextView? = null

    private var listener: PromptListener? = null
    private var jumpData: String? = null
    private var mMessage: String? = null

    private var rootLayout: PayPromptConstraintLayout? = null

    companion object {

        fun getTag(): String = TAG

        /**
         * The values go into fields rather than a Bundle, so they live only as long as this
         * instance does.
         */
        fun newInstance(message: String?, jumpData: String?, listener: PromptListener?): AssociateWithBankPrompt {
            val dialog = AssociateWithBankPrompt()
            dialog.listener = listener
            dialog.jumpData = jumpData
            dialog.mMessage = message
            return dialog
        }

        // resolves to the companion object's class name
        private val TAG: String = AssociateWithBankPrompt.javaClass.name
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance, and with it the fields set by newInstance, across configuration
        // changes.
        retainInstance = true
        // Back presses and outside taps don't close the prompt; only the change-pay-type and
        // cancel buttons dismiss it.
        isCancelable = false

        // The frameless style applies only when the fragment is shown as a dialog.
        if (showsDialog) {
            setStyle(DialogFragment.STYLE_NO_FRAME, R.style.ThemeHolo)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent; the dialog's setContentView override supplies the layout
        // params.
        return inflater.inflate(R.layout.pay_associate_with_bank_prompt_layout, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        CtripStatusBarUtil.setTranslucentStatusForDialog(dialog)
        messageView = Views.findViewById(this, R.id.pay_associate_with_bank_message) as TextView?
        jumpView = Views.findViewById(this, R.id.pay_associate_with_bank_jump) as TextView?
        changePayTypeView = Views.findViewById(this, R.id.pay_associate_with_bank_change_pay_type) as TextView?
        cancelView = Views.findViewById(this, R.id.pay_associate_with_bank_cancel) as TextView?
        rootLayout = Views.findViewById(this, R.id.pay_associate_with_bank_root) as PayPromptConstraintLayout?

        messageView?.text = mMessage
        jumpView?.text = ctrip.android.pay.foundation.util.getString(R.string.pay_associate_with_bank)
        changePayTypeView?.text = ctrip.android.pay.foundation.util.getString(R.string.pay_change_pay_type)

        // Jump leaves the prompt open so loading can be shown over it through setLoading.
        jumpView?.setOnClickListener { listener?.onJump(jumpData) }
        changePayTypeView?.setOnClickListener {
            // Dismisses before notifying, so the prompt is already closing when the listener runs.
            dismissAllowingStateLoss()
            listener?.onChangePayType()
        }
        cancelView?.setOnClickListener {
            dismissAllowingStateLoss()
            listener?.onCancel()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // activity!! throws if the dialog is created while the fragment is detached.
        return object : Dialog(activity!!, theme) {
            override fun setContentView(view: View) {
                val dialogWindow = window
                // Without a window the view is never set, so the prompt shows no content.
                if (dialogWindow != null) {
                    val layoutParams = FrameLayout.LayoutParams(
                            WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.WRAP_CONTENT)
                    layoutParams.gravity = Gravity.CENTER
                    // 40dp on each side with a matching-parent width: on a 360dp-wide screen the
                    // content is 280dp wide.
                    layoutParams.leftMargin = 40.dip2Pixel()
                    layoutParams.rightMargin = layoutParams.leftMargin
                    dialogWindow.setContentView(view, layoutParams)
                }
            }
        }
    }

    /**
     * rootLayout exists only after onViewCreated; earlier calls toggle only the loading dialog.
     */
    fun setLoading(isLoading: Boolean = false) {
        rootLayout?.loading = isLoading
        // Uses the fragment manager this prompt is attached to, so both the show and the dismiss
        // go through the same manager.
        if (isLoading) PayDialogs.showLoadingDialog(fragmentManager, "")
        else PayDialogs.dismissLoadingDialog(fragmentManager)
    }

    /**
     * Callbacks for the three buttons; onJump receives the jumpData given to newInstance.
     */
    interface PromptListener {

        fun onJump(jumpData: String?)

        fun onChangePayType()

        fun onCancel()
    }
}
