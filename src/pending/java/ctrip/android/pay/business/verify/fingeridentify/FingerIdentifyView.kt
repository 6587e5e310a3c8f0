/*
 * Builds the fingerprint prompt view shown in the payment dialog and drives its two animations.
 * The constructor prepares an endlessly repeating scan-bar movement and a bouncing pop-in for the
 * error hint. getFingerView inflates the layout, wires the cancel and password buttons to the
 * caller's events, and keeps references to the scan bar and error hint. Until getFingerView has
 * run, startScanAnimation and showErrorHint do nothing, because those references are still null.
 */
package ctrip.android.pay.business.verify.fingeridentify

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.BounceInterpolator
import android.view.animation.Interpolator
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.pay.business.R
import ctrip.android.pay.business.viewmodel.PayOrderCommModel
import ctrip.android.pay.foundation.util.AlertUtils
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.PayResourcesUtil
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.foundation.util.DeviceUtil

class FingerIdentifyView(context: Context) {

    companion object {
        /**
         * Milliseconds the error hint takes to bounce in.
         */
        private val errorPopUpDuration = 500

        /**
         * Milliseconds the error hint stays visible before showErrorHint's runnable hides it.
         */
        private val errorHintShowDuration = 2000

        /**
         * Milliseconds per scan cycle; with the custom interpolator, each cycle moves the bar down
         * and back up.
         */
        private val scanDuration = 1500
    }

    private var mErrorHint: TextView? = null
    private var mScanBar: ImageView? = null
    private var mErrorAnimation: ScaleAnimation? = null
    private var mScanAnimation: TranslateAnimation? = null

    init {
        initAnimation(context)
    }

    private fun initAnimation(context: Context) {
        if (context == null) return

        val mScanBackDrawable = PayResourcesUtil.getDrawable(R.drawable.pay_bg_scan)
        val scanBarHeight = mScanBackDrawable.intrinsicHeight

        // Offsets are absolute pixels. With a 20 px bar and 56 dp equal to 168 px, the bar moves
        // from -10 to 158, so its centre sweeps 0 to 168. Integer division truncates odd heights:
        // 21 gives -10.
        mScanAnimation = TranslateAnimation(
                0f, 0f,
                (-scanBarHeight / 2).toFloat(),
                (DeviceUtil.getPixelFromDip(56f) - scanBarHeight / 2).toFloat())
        mScanAnimation?.interpolator = LinearInterpolator()
        mScanAnimation?.duration = scanDuration.toLong()
        // -1 equals Animation.INFINITE, so the sweep repeats until the animation is cleared.
        mScanAnimation?.repeatCount = -1

        // Grows the hint from nothing to full size around its own centre on both axes.
        mErrorAnimation = ScaleAnimation(0f, 1f,
                0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f
                , Animation.RELATIVE_TO_SELF, 0.5f)
        mErrorAnimation?.interpolator = BounceInterpolator()
        mErrorAnimation?.duration = errorPopUpDuration.toLong()
    }

    /**
     * Turns progress into a triangle wave: 0→0, 0.25→0.5, 0.5→1, 0.75→0.5, 1→0. The bar therefore
     * moves down at constant speed in the first half and back up in the second half.
     */
    inner class LinearInterpolator : Interpolator {

        override fun getInterpolation(input: Float): Float {
            return if (input <= 0.50f) {
                2 * input
                      } else 2 * (1 - input)
        }
    }

    fun getFingerView(context: Context?, allowPassword: Boolean, hint: String?, cancelEvent: CtripDialogHandleEvent, callPasswordDialogEvnet: CtripDialogHandleEvent): View? {
        if (context == null) {
            return null
        }
        // Inflating with a null root drops the XML root's layout params, so match_parent (-1) is
        // set explicitly on both axes.
        val view = LayoutInflater.from(context).inflate(R.layout.pay_finger_dialog_layout, null)

        val lp = LinearLayout.LayoutParams(-1, -1)
        view.layoutParams = lp

        // A null or blank hint keeps the layout's default text.
        if (hint != null && !hint.isBlank()) {
            val textView = view.findViewById<TextView>(R.id.pay_input_pwd_hint_textview)
            textView.text = hint
        }

        mErrorHint = view.findViewById<View>(R.id.errorhint) as TextView
        // INVISIBLE rather than GONE keeps the hint's space reserved, so showing it later does not
        // shift the layout.
        mErrorHint?.visibility = View.INVISIBLE

        val cancelButton = view.findViewById<View>(R.id.pay_cancel_password_btn) as TextView
        // Cancelling asks for confirmation first. The first choice fires cancelEvent and logs
        // c_pay_giveup_close; the second opens the password dialog and logs c_pay_giveup_continue.
        // A context that is not a CtripBaseActivity is passed as null.
        cancelButton.setOnClickListener { v ->
            AlertUtils.showExcute(context as? CtripBaseActivity, PayResourcesUtil.getString(R.string.pay_confirmation_of_waiver_of_payment),
                    PayResourcesUtil.getString(R.string.pay_give_up_to_pay), PayResourcesUtil.getString(R.string.pay_with_a_password),
                    CtripDialogHandleEvent { cancelEvent.callBack()
                        PayLogUtil.logTrace("c_pay_giveup_close",
                                PayLogUtil.getTraceExt(PayOrderCommModel.orderId, PayOrderCommModel.requestId, PayOrderCommModel.merchantId, ""))
                    },
                    CtripDialogHandleEvent { callPasswordDialogEvnet.callBack()
                        PayLogUtil.logTrace("c_pay_giveup_continue",
                                PayLogUtil.getTraceExt(PayOrderCommModel.orderId, PayOrderCommModel.requestId, PayOrderCommModel.merchantId, ""))
                    }, false, "")
        }

        var commitButton = view.findViewById<View>(R.id.pay_commit_password_btn) as TextView
        commitButton.setOnClickListener {
            callPasswordDialogEvnet.callBack()
        }

        mScanBar = view.findViewById<View>(R.id.scan_bar) as ImageView

        var divider = view.findViewById<View>(R.id.pay_password_btn_divider) as TextView
        // Without password fallback, both the password button and its divider are removed from the
        // layout.
        if (!allowPassword) {
            commitButton.visibility = View.GONE
            divider.visibility = View.GONE
        }

        // The fields now point at this view, so each call replaces the targets of the animation
        // methods.
        return view
    }

    fun startScanAnimation() {
        mScanBar?.startAnimation(mScanAnimation)
    }

    fun setErrorHintVisibility(visibility: Int) {
        mErrorHint?.visibility = visibility
    }

    fun showErrorHint() {
        mErrorHint?.visibility = View.VISIBLE
        mErrorHint?.startAnimation(mErrorAnimation)
        // Each call captures its own deadline, 2000 ms after the call. The posted runnable hides
        // the hint only once System.currentTimeMillis has reached that value.
        val hideErrorHintTime = System.currentTimeMillis() + errorHintShowDuration.toLong()
        val hideErrorHintRunnable = object : Runnable {

            override fun run() {
                if (System.currentTimeMillis() >= hideErrorHintTime) {
                    mErrorHint?.visibility = View.INVISIBLE
                }

            }
        }
        // Scheduled on the hint view itself; if getFingerView has not run, nothing is posted.
        mErrorHint?.postDelayed(hideErrorHintRunnable, errorHintShowDuration.toLong())

    }
}
