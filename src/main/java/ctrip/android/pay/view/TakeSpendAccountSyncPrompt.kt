/*
 * A non-cancelable dialog fragment that shows a name and an ID number with agree and cancel
 * buttons. newInstance puts the values and a Binder-based callback into the arguments bundle and
 * keeps the FragmentManager in a field. onCreate reads the arguments back into fields, and
 * onViewCreated finds the views before setupViews fills them and wires the clicks. Cancel
 * dismisses the dialog, while agree passes it to the callback.
 */
package ctrip.android.pay.view

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import ctrip.android.basebusiness.utils.CtripStatusBarUtil
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.foundation.binder.NoOpBinder
import ctrip.android.pay.foundation.util.dip2Pixel
import ctrip.android.pay.foundation.util.getColor
import ctrip.android.pay.foundation.view.ShapeBuilder

class TakeSpendAccountSyncPrompt : DialogFragment(), DialogInterface {

    /**
     * Held only in memory, not in the arguments bundle; show() requires it to be non-null.
     */
    private var mFragmentManager: FragmentManager? = null
    private var messageView: TextView? = null
    private var nameView: TextView? = null
    private var idView: TextView? = null
    private var agreeButton: TextView? = null
    private var cancelButton: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside taps do nothing, so only the cancel button or the callback
        // closes the dialog.
        isCancelable = false
        if (showsDialog)
            setStyle(STYLE_NO_FRAME, R.style.ThemeHolo)
        name = arguments?.getString(PARAMS_NAME)
        number = arguments?.getString(PARAMS_ID_NUMBER)
        // Any stored binder that is not a SyncCallback yields null, which makes agree a no-op.
        mCallback = arguments?.getBinder(PARAMS_CALLBACK) as? SyncCallback
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The overridden setContentView centers the content at full width minus 38dp on each side,
        // with wrapped height. activity!! requires the fragment to be attached.
        return object : Dialog(activity!!, theme) {
            override fun setContentView(view: View) {
                val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                lp.gravity = Gravity.CENTER
                lp.leftMargin = (38).dip2Pixel()
                lp.rightMargin = lp.leftMargin
                window?.setContentView(view, lp)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With a null parent the root's layout params are dropped, and the dialog's setContentView
        // override above supplies them.
        return inflater.inflate(R.layout.pay_take_spend_account_sync_layout, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val view = getView()!!
            CtripStatusBarUtil.setTranslucentStatusForDialog(dialog)
            // Gives the content a white rectangle with 5dp corners.
            view?.background = ShapeBuilder().setShape(GradientDrawable.RECTANGLE).setColor(Color.WHITE).setCornerRadius((5).dip2Pixel()).build()

        messageView = view?.findViewById<TextView>(R.id.pay_take_spend_account_sync_message)
        nameView = view?.findViewById<TextView>(R.id.pay_take_spend_account_sync_value_name)
        idView = view?.findViewById<TextView>(R.id.pay_take_spend_account_sync_value_id)
        agreeButton = view?.findViewById<TextView>(R.id.pay_take_spend_account_sync_agree)
        cancelButton = view?.findViewById<TextView>(R.id.pay_take_spend_account_sync_cancel)

        setupViews()
    }

    private fun setupViews() {
        // The same color fills the agree button and outlines the cancel button.
        agreeButton?.background = ShapeBuilder().setCornerRadius((6).dip2Pixel()).setShape(GradientDrawable.RECTANGLE).setColor(getColor(0x5808005E)).build()
        cancelButton?.background = ShapeBuilder().setCornerRadius((4).dip2Pixel()).setStroke(1,getColor(0x5808005E)).setColor(Color.WHITE).build()
        cancelButton?.setOnClickListener {
            dismiss()
        }
        agreeButton?.setOnClickListener {
            // Confirming does not dismiss; the callback receives this dialog and must dismiss it
            // itself. With a null callback nothing happens here.
            mCallback?.onConfirm(this)
        }

        nameView?.text = name
        idView?.text = number
    }

    /**
     * Works only on instances from newInstance, since mFragmentManager is set nowhere else.
     */
    fun show() {
        show(mFragmentManager!!, TAG)
    }

    /**
     * Forwards to the fragment's dialog so that callbacks holding this DialogInterface can cancel
     * it.
     */
    override fun cancel() {
        dialog?.cancel()
    }

    companion object {

        private val TAG = TakeSpendAccountSyncPrompt::class.java.canonicalName

        const val PARAMS_NAME = "params_name"

        const val PARAMS_ID_NUMBER = "params_number"

        const val PARAMS_CALLBACK = "params_callback"

        /**
         * name may be null and then shows empty text, while id must be non-null.
         */
        @JvmStatic
        fun newInstance(
                manager: FragmentManager, name: String?, id: String, callback: SyncCallback?
        ): TakeSpendAccountSyncPrompt {

            val fragment = TakeSpendAccountSyncPrompt()
            fragment.mFragmentManager = manager

            val arguments = Bundle()
            arguments.putString(PARAMS_NAME, name)
            arguments.putString(PARAMS_ID_NUMBER, id)
            // putBinder stores the callback object itself in the bundle, and onCreate casts it
            // back.
            arguments.putBinder(PARAMS_CALLBACK, callback)
            fragment.arguments = arguments

            return fragment
        }
    }
    private var name : String ?= null
    private var number : String?=null
    private var mCallback: SyncCallback?=null

    /**
     * Extends NoOpBinder so that a callback can be stored with Bundle.putBinder.
     */
    abstract class SyncCallback : NoOpBinder() {
        abstract fun onConfirm(dialog: DialogInterface)
    }
}
