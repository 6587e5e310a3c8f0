/*
 * Shows a modal payment prompt with a message, up to two buttons and an optional list of tappable
 * items. Builder records texts and listeners into an AlertParams. create() then makes a
 * PromptDialog through newInstance, so the dialog carries the FragmentManager, and hands the
 * params to its PromptController. show() adds the fragment under TAG. Once onViewCreated has
 * looked up the message, buttons and item container, installContent() calls AlertParams.apply to
 * fill and wire them, so the params only take effect after the views exist. Listeners receive the
 * PromptDialog itself as the DialogInterface, and a click does not close the dialog by itself.
 */
package ctrip.android.pay.foundation.view

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import ctrip.android.basebusiness.utils.CtripStatusBarUtil
import ctrip.android.pay.foundation.R
import ctrip.android.pay.foundation.util.dip2Pixel
import ctrip.android.pay.foundation.util.getColor

/**
 * Implements DialogInterface so the dialog itself can be passed to the click listeners. That
 * interface's dismiss() is met by DialogFragment.dismiss(), and cancel() is forwarded to the inner
 * Dialog.
 */
class PromptDialog : DialogFragment(), DialogInterface {
    companion object{

        val TAG = PromptDialog::class.java.canonicalName
        /**
         * Only instances made here have a FragmentManager. An instance the system creates through
         * the no-argument constructor has none, and show() then throws.
         */
        fun newInstance(fragmentManager: FragmentManager): PromptDialog {
            val dialog = PromptDialog()
            dialog.mFragmentManager = fragmentManager
            return dialog
        }

    }
    private var mFragmentManager : FragmentManager? = null

    private var mViewMessage : TextView ?= null

    private var mItemContainer : LinearLayout ?= null

    private var mLeftButton : TextView ?= null

    private var mRightButton : TextView ?= null

    /**
     * Bound to this dialog from construction. Builder.create() attaches the params before the
     * dialog is shown.
     */
    private var mController: PromptController = PromptController(this)

    private var mItemScroll: ScrollView?  = null

    /**
     * Each setter writes into one AlertParams and returns the builder for chaining, so calling a
     * setter twice keeps the last value.
     */
    class Builder(fragmentManager: FragmentManager){

        private val P = AlertParams(fragmentManager)

        fun setMessage(message: CharSequence?): Builder{
            P.mMessage = message
            return this
        }

        fun setLeftButton(text: CharSequence?, listener: DialogInterface.OnClickListener?): Builder{
            P.mLeftButtonText = text
            P.mLeftButtonListener = listener
            return this
        }

        fun setRightButton(text: CharSequence?, listener: DialogInterface.OnClickListener?): Builder{
            P.mRightButtonText = text
            P.mRightButtonListener = listener
            return this
        }

        /**
         * Uses the left slot, so a single button gets the outlined style and reports
         * BUTTON_POSITIVE.
         */
        fun setSingleButton(text: CharSequence?, listener: DialogInterface.OnClickListener?): Builder {
            return setLeftButton(text, listener)
        }

        fun setItems(itemTexts: Array<CharSequence?>, itemListener: DialogInterface.OnClickListener?): Builder{
            P.mItems = itemTexts
            P.mOnItemClickListener = itemListener
            return this
        }

        fun create(): PromptDialog{
            val dialog = PromptDialog.newInstance(P.mFragmentManager)
            dialog.mController.attach(P)
            return dialog
        }

        /**
         * Builds a new dialog on every call, so calling it twice adds two dialogs that share the
         * same params.
         */
        fun show(){
            create().show()
        }
    }

    public class AlertParams(val mFragmentManager: FragmentManager) {

        var mMessage : CharSequence? = null

        var mItems : Array<CharSequence?>? = null

        var mOnItemClickListener: DialogInterface.OnClickListener? = null

        var mLeftButtonText : CharSequence? = null

        var mLeftButtonListener: DialogInterface.OnClickListener? = null

        var mRightButtonText : CharSequence? = null

        var mRightButtonListener: DialogInterface.OnClickListener? = null



        /**
         * Fills the views that onViewCreated looked up, and any that are still null are skipped by
         * the safe calls. A null or blank button text hides that button. Otherwise the button gets
         * its style and text, plus a click handler that only forwards to the listener.
         */
        fun apply(dialog: PromptDialog){

            dialog.mViewMessage?.text = mMessage

            if(mLeftButtonText.isNullOrBlank()) {
                dialog.mLeftButton?.visibility = View.GONE
            }else{

                dialog.mLeftButton?.background = ShapeBuilder()
                    .setCornerRadius(dip2Pixel(4))
                    .setStroke(1, getColor(R.color.pay_color_0086f6))
                    .setColor(Color.WHITE)
                    .build()

                dialog.mLeftButton?.visibility = View.VISIBLE
                dialog.mLeftButton?.text = mLeftButtonText
                dialog.mLeftButton?.setOnClickListener {
                    // The left button reports BUTTON_POSITIVE and the right one BUTTON_NEGATIVE to
                    // their listeners.
                    mLeftButtonListener?.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
                }
            }

            if(mRightButtonText.isNullOrBlank()) {
                dialog.mRightButton?.visibility = View.GONE
                // goneBottomMargin only applies while the view the list is bottom-constrained to
                // is GONE, which leaves 24dp below the items when there is no right button. If the
                // list's params are not ConstraintLayout params, nothing changes.
                val layoutParams = dialog.mItemScroll?.layoutParams as? ConstraintLayout.LayoutParams
                layoutParams?.let { it.goneBottomMargin = dip2Pixel(24) }
            }else{

                dialog.mRightButton?.background = ShapeBuilder()
                    .setCornerRadius(dip2Pixel(4))
                    .setColor(getColor(R.color.pay_color_0086f6))
                    .build()

                dialog.mRightButton?.visibility = View.VISIBLE
                dialog.mRightButton?.text = mRightButtonText
                dialog.mRightButton?.setOnClickListener {
                    mRightButtonListener?.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
                }
            }

            // The elvis binds before ==, so a null array counts as size 0 and hides the list just
            // like an empty one.
            if(mItems?.size ?: 0 == 0){
                dialog.mItemScroll?.visibility = View.GONE

            }else{
                dialog.mItemScroll?.visibility = View.VISIBLE
                var i = 0

                // items are numbered from 1 so the last one can be told apart
                mItems?.forEach {
                    // context!! throws if the fragment is detached. apply is reached from
                    // onViewCreated, where the fragment is attached.
                    setupItem(dialog, TextView(dialog.context!!), it, ++i)
                }

            }

        }

        private fun setupItem(dialog: PromptDialog, item: TextView , text: CharSequence?, index: Int){

            item.background = ShapeBuilder()
                .setColor(Color.WHITE)
                .setCornerRadius(dip2Pixel(6))
                .setStroke(1, getColor(R.color.pay_color_0086f6))
                .build()

            item.text = text
            item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            item.setTextColor(getColor(R.color.pay_color_0086f6))
            item.ellipsize = TextUtils.TruncateAt.END
            item.setSingleLine()

            val layoutParams =  LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dip2Pixel(44))

            // Spaces every item except the last 14dp apart. With 3 items, indices 1 and 2 get the
            // bottom margin and index 3 does not.
            if(index != mItems?.size ?: 0) layoutParams.bottomMargin = dip2Pixel(14)

            item.layoutParams = layoutParams
            item.gravity = Gravity.CENTER

            // Reports a zero-based position, so tapping the second of three items calls onClick
            // with 1.
            item.setOnClickListener { mOnItemClickListener?.onClick(dialog, index - 1) }

            dialog.mItemContainer?.addView(item)
        }
    }

    /**
     * Throws NullPointerException when the instance did not come from newInstance.
     */
    fun show(){
        if(mFragmentManager == null) throw NullPointerException()
        show(mFragmentManager!!, TAG)
    }

    class PromptController(private var mDialog: PromptDialog? = null){

        private var P : AlertParams? = null

        fun attach(p: AlertParams){
            P = p
        }

        /**
         * Does nothing until both the dialog and the params are set. onViewCreated calls it after
         * the view lookups.
         */
        fun installContent(){
            if(mDialog !=null && P!=null){
                P!!.apply(mDialog!!)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The params (texts and listeners) live only in this instance, so it is kept across a
        // configuration change; one the system rebuilds after the process died has none and closes.
        retainInstance = true
        if (savedInstanceState != null) dismissAllowingStateLoss()
        // Back press and outside taps do not close the dialog, so dismissing it is left to the
        // listeners.
        this.isCancelable = false
        if (showsDialog) {
            setStyle(STYLE_NO_FRAME, R.style.ThemeHolo)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflating without a parent drops the root's layout params. The dialog's setContentView
        // override supplies the size and margins instead.
        return inflater.inflate(R.layout.pay_foundation_common_prompt_layout, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        CtripStatusBarUtil.setTranslucentStatusForDialog(dialog)

        view?.background = ShapeBuilder().setShape(GradientDrawable.RECTANGLE)
            .setColor(Color.WHITE)
            .setCornerRadius(dip2Pixel(8))
            .build()

        mViewMessage = view?.findViewById(R.id.pay_foundation_prompt_message)
        mItemScroll = view?.findViewById(R.id.pay_foundation_prompt_item_scroll)
        // Items go into the scroll view's first child. If that child is not a LinearLayout, the
        // container stays null and no items are added.
        mItemContainer = mItemScroll?.getChildAt(0) as? LinearLayout
        mLeftButton = view?.findViewById(R.id.pay_foundation_prompt_left_button)
        mRightButton = view?.findViewById(R.id.pay_foundation_prompt_right_button)

        // Must follow the lookups above, because apply writes through these fields.
        mController.installContent()

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws when the fragment has no activity.
        return object : Dialog(activity ?: throw NullPointerException(), theme) {

            override fun setContentView(view: View) {

                // Without a window, the content is not set at all.
                window?:return

                // Full width minus 46dp on each side, with height fitting the content, centred in
                // the window.
                val layoutParam = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
                layoutParam.gravity = Gravity.CENTER
                layoutParam.leftMargin = dip2Pixel(46)
                layoutParam.rightMargin = layoutParam.leftMargin
                window?.setContentView(view, layoutParam)
            }
        }
    }

    override fun cancel() {
        dialog?.cancel()
    }
}
