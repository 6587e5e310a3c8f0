/*
 * Shows a dialog with a title, a scrollable description, a submit button and a back icon. Optional
 * texts and the icon come from create(), which stores them before the dialog is shown;
 * onCreateView reads them later, so they must be set first. A shadow view stays visible only while
 * more description text lies below the visible area. It is checked once after the first layout and
 * again on every scroll. The submit button, the back icon and the hardware back key all end in
 * caller-supplied listeners. Opening the dialog logs a page trace.
 */
package ctrip.android.pay.fastpay.dialog

import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.fastpay.widget.ListenableScrollView
import ctrip.android.pay.foundation.activity.IOnKeyBackEvent
import ctrip.android.pay.foundation.fragment.AnimationBaseDialog
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.ubt.PayLogTraceUtil
import ctrip.android.pay.foundation.util.getDimensionPixelOffset
import ctrip.foundation.util.StringUtil

class FastPayDescriptionDialog : AnimationBaseDialog(), IOnKeyBackEvent {
    private var submitListener: View.OnClickListener? = null
    /**
     * Serves the back icon, the hardware back key and a submit button without its own listener; if
     * null, all of these do nothing.
     */
    private var backClickListener: View.OnClickListener? = null
    private var logTrace: LogTraceViewModel = LogTraceViewModel()
    private var descriptionText: String = ""
    private var titleText: String = ""
    private var submitText: String = ""
    /**
     * Resource id of the back icon drawable; 0 keeps the icon and padding from the layout.
     */
    private var closeIcon = 0

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val dialog = inflateDialog(inflater, R.layout.pay_layout_fast_pay_description_dialog)

        val title = dialog.findViewById(R.id.pay_fast_description_title) as TextView
        // A null or empty value keeps the text already in the layout; the same rule applies to the
        // submit text below.
        if (!StringUtil.emptyOrNull(titleText)) {
            title.text = titleText
        }
        val useImmediately = dialog.findViewById(R.id.pay_fast_description_use_immediately) as TextView
        if (!StringUtil.emptyOrNull(submitText)) {
            useImmediately.text = submitText
        }
        useImmediately.setOnClickListener {
            // With no submit listener, tapping the button behaves exactly like tapping back.
            if (submitListener == null) {
                performBackClick()
            } else {
                submitListener?.onClick(it)
            }
        }
        val back = dialog.findViewById(R.id.pay_fast_description_back) as SVGImageView
        if (closeIcon != 0) {
            // A custom icon gets 16dp padding on every side.
            back.setPadding(getDimensionPixelOffset(R.dimen.DP_16), getDimensionPixelOffset(R.dimen.DP_16), getDimensionPixelOffset(R.dimen.DP_16), getDimensionPixelOffset(R.dimen.DP_16))
            back.setSvgSrc(closeIcon, context)
        }
        val shadowView = dialog.findViewById(R.id.pay_fast_description_shadow)
        val scrollView = dialog.findViewById(R.id.pay_fast_description_scroll_view) as ListenableScrollView
        scrollView.setOnScrollChangeListener(object : ListenableScrollView.OnScrollChangeListener {
            override fun onScrollChange(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                // canScrollVertically(1) turns false once the bottom is reached, so the shadow
                // hides there and reappears after scrolling back up.
                if (!scrollView.canScrollVertically(1)) {
                    shadowView.visibility = View.GONE
                } else {
                    shadowView.visibility = View.VISIBLE
                }
            }
        })

        val scrollTextView = dialog.findViewById(R.id.pay_fast_description_scroll_text) as TextView
        scrollTextView.text = descriptionText
        // After the first layout, show the shadow only if the text can still scroll
        scrollTextView.viewTreeObserver?.let {
            it.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener removes itself on its first call, so this check runs once; the
                    // scroll listener handles later changes.
                    scrollTextView.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    if (!scrollView.canScrollVertically(1)) {
                        shadowView.visibility = View.GONE
                    } else {
                        shadowView.visibility = View.VISIBLE
                    }
                }
            })
        }

        dialog.findViewById(R.id.pay_fast_description_back).setOnClickListener {
            performBackClick()
        }
        startShowAnimation(mInAnimationInfo, dialog)
        PayLogTraceUtil.logPage(logTrace, "pay_fast_pay_description")
        return dialog
    }

    companion object {
        const val DIALOG_TAG = "FastPayDescriptionDialog"

        /**
         * Default arguments leave the title, submit text and icon as the layout defines them.
         */
        fun create(logTraceViewModel: LogTraceViewModel, description: String, submitListener: View.OnClickListener?, backClickListener: View.OnClickListener?, titleText: String = "", submitText: String = "", closeIcon: Int = 0) = FastPayDescriptionDialog().also {
            it.descriptionText = description
            it.logTrace = logTraceViewModel
            it.submitListener = submitListener
            it.backClickListener = backClickListener
            it.titleText = titleText
            it.submitText = submitText
            it.closeIcon = closeIcon
        }
    }

    private fun performBackClick() {
        // The listener receives a newly built View, not the view that was tapped.
        backClickListener?.onClick(View(context))
    }


    override fun show(manager: FragmentManager?, tag: String?) {
        try {
            // Any exception thrown while showing is caught and printed, so the caller gets no
            // error and the dialog does not appear.
            super.show(manager, tag)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    override fun consumeKeyBackEvent(): Boolean {
        performBackClick()
        // Always returns true, so the back key counts as handled after the back listener runs.
        return true
    }
}
