/*
 * Shows a caller-supplied account info view inside a frameless, full-screen dialog fragment.
 * onCreate sets the style and the cancel rules, and onCreateView adds the window animation before
 * building the layout in initView. initView wires the view's cancel button so that it first
 * removes this fragment and then calls onClose.
 */
package ctrip.android.pay.bankcard.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.DialogFragment
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.view.commonview.MyAccountInfoView

class PayMyAccountHelpFragment(private val myAccountInfoView: MyAccountInfoView?) : DialogFragment() {

    /**
     * The no-argument constructor passes a null view, so initView then returns an empty
     * RelativeLayout.
     */
    constructor() : this(null)

    /**
     * Called after the fragment has been removed, and it receives the clicked cancel view.
     */
    var onClose: View.OnClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.help_fragment_style)
        // Back and outside taps do not close it; only the view's cancel button removes the
        // fragment. One the system rebuilds (rotation, process restore) has no account view, so
        // it removes itself the same way.
        isCancelable = false
        if (savedInstanceState != null) CtripFragmentExchangeController.removeFragment(fragmentManager, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        dialog?.window?.setWindowAnimations(R.style.help_fragment_animate)
        return initView()
    }

    fun initView(): View {
        // 外层viewGroup
        val vg = RelativeLayout(activity)

        // This replaces any cancel listener the view already had, so only this
        // removal-then-onClose path runs on cancel.
        myAccountInfoView?.setCancelClickListener(View.OnClickListener {
            CtripFragmentExchangeController.removeFragment(fragmentManager, this@PayMyAccountHelpFragment)
            onClose?.onClick(it)
        })

        val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT)
        // The view fills the width and wraps its height, and the parent's CENTER gravity places it
        // in the middle vertically.
        myAccountInfoView?.let { vg.addView(it, layoutParams) }
        myAccountInfoView?.setHorizontalGravity(Gravity.CENTER_HORIZONTAL)

        vg.gravity = Gravity.CENTER
        vg.layoutParams = ViewGroup.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT)

        return vg
    }
}
