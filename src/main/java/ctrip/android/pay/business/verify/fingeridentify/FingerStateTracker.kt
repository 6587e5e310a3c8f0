/*
 * Builds the fingerprint verification dialog view and drives its two animations: a looping scan
 * bar sweep and a bouncing error hint. The constructor prepares both animations once. createView
 * inflates the layout, wires the cancel and password buttons to caller-supplied events, and keeps
 * references to the scan bar and error hint. startScanAnimation, setErrorHintVisibility and
 * showErrorHint act only on those references, so they do nothing until createView has run.
 * showErrorHint hides the hint again after about two seconds.
 */
package ctrip.android.pay.business.verify.fingeridentify

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.view.animation.Animation
import android.view.animation.BounceInterpolator
import android.view.animation.Interpolator
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import ctrip.android.pay.business.R
import ctrip.android.pay.foundation.util.getDrawable
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.business.util.DeviceInfoUtil

class FingerStateTracker(context: Context) {

    private var scanAnimation: TranslateAnimation? = null
    private var hintAnimation: ScaleAnimation? = null
    private var scanBar: ImageView? = null
    private var errorHintView: TextView? = null

    init {
        initAnimations(context)
    }

    private fun initAnimations(context: Context?) {
        context ?: return
        // init scan animation
        val picBg = getDrawable(R.drawable.pay_bg_scan)
        val pbHeight = picBg.intrinsicHeight
        // Y runs from minus half the drawable height to 56 dp minus half that height, using
        // integer halving; e.g. with a 41 px drawable and 56 dp equal to 168 px, the bar moves
        // from -20 to 148.
        scanAnimation = TranslateAnimation(0f, 0f, (-pbHeight / 2).toFloat(), (DeviceInfoUtil.getPixelFromDip(56f) - pbHeight / 2).toFloat()).apply {
            // TriangleInterpolator moves the bar down during the first half of each 1500 ms cycle
            // and back up during the second, so it sweeps continuously.
            interpolator = TriangleInterpolator()
            duration = 1500
            repeatCount = Animation.INFINITE
        }

        // init hint animation
        hintAnimation = ScaleAnimation(0f, 1f, 0f, 1f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f).apply {
            // Grows the hint from nothing to full size around its own centre, bouncing over 500
            // ms.
            interpolator = BounceInterpolator()
            duration = 500
        }
    }

    /**
     * Returns null without a context. Each call replaces the stored scanBar and errorHintView, so
     * later animation calls affect only the most recently created view.
     */
    fun createView(context: Context?, isHidePwdBtn: Boolean, receiptCode: String?, cancelEvent: CtripDialogHandleEvent, callPasswordDialogEvnet: CtripDialogHandleEvent): View? {
        context ?: return null
        val view = LayoutInflater.from(context).inflate(R.layout.pay_finger_dialog_layout, null)
        view.layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT)
        // set receipt code
        if (!receiptCode.isNullOrBlank()){
            view.findViewById<TextView>(R.id.pay_input_pwd_hint_textview).text = receiptCode
        }
        // set up the error hint and its default visibility state
        errorHintView = view.findViewById(R.id.errorhint)
        // INVISIBLE rather than GONE keeps the hint's space reserved, so showing it does not shift
        // the layout.
        errorHintView?.visibility = View.INVISIBLE
        val fingerCancelBtn = view.findViewById<TextView>(R.id.pay_cancel_password_btn)
        fingerCancelBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                cancelEvent.callBack()
            }
        })
        val hidePasswordBtn = view.findViewById<TextView>(R.id.pay_commit_password_btn)
        hidePasswordBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                callPasswordDialogEvnet.callBack()
            }
        })
        scanBar = view.findViewById(R.id.scan_bar)
        val divider = view.findViewById<TextView>(R.id.pay_password_btn_divider)
        // When isHidePwdBtn is false, the password button and its divider are removed from the
        // layout; when true, both stay visible.
        if (!isHidePwdBtn) {
            hidePasswordBtn.visibility = View.GONE
            divider.visibility = View.GONE
        }
        return view
    }

    fun startScanAnimation() {
        // Does nothing if createView has not yet set scanBar.
        scanBar?.startAnimation(scanAnimation)
    }

    fun setErrorHintVisibility(visibility: Int) {
        errorHintView?.visibility = visibility
    }

    fun showErrorHint() {
        errorHintView?.run {
            visibility = View.VISIBLE
            startAnimation(hintAnimation)

            // retained for 2000ms
            val startTime = 2000 + System.currentTimeMillis()
            postDelayed(object : Runnable {

                override fun run() {
                    if (System.currentTimeMillis() >= startTime) {
                        errorHintView?.visibility = View.INVISIBLE
                    }
                }
            }, 2000)
        }
    }
    // A triangular interpolator between 0 and 1, not oscillating.
    inner class TriangleInterpolator : Interpolator {
        /**
         * Maps 0 to 0, 0.25 to 0.5, 0.5 to 1, 0.75 to 0.5 and 1 to 0.
         */
        override fun getInterpolation(input: Float): Float {
            return if (input <= .5f) {
                2 * input
            } else {
                2 * (1 - input)
            }
        }
    }

    companion object

}
