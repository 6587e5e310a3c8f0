/*
 * Hosts the face-recognition step as a half-screen sheet and relays its outcome to the
 * FaceAuthResultView passed to newInstance. Pressing the continue button asks PayFaceAuthPresenter
 * to start recognition, and the presenter exists only when a log model was supplied. Success
 * closes the sheet without a cancel report, while the close icon reports a cancel first.
 * showProgress and dismissProgress drive a spinner on the button's parent and the root loading
 * state.
 */
package ctrip.android.pay.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import ctrip.android.pay.business.anim.RotateActor
import ctrip.android.pay.business.anim.ViewActor
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.foundation.listener.LoadingListener
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.util.CodeBasedThemeHelper
import ctrip.android.pay.presenter.PayFaceAuthPresenter
import ctrip.android.pay.view.iview.FaceAuthResultView

open class PayFaceAuthFragment : PayBaseHalfScreenFragment(), LoadingListener, FaceAuthResultView {

    var payFaceAuthPresenter: PayFaceAuthPresenter? = null
    private val rotateActor: ViewActor = RotateActor()
    var targetFaceView: FaceAuthResultView? = null
    var continueBtn: View? = null
    var logModel: LogTraceViewModel? = null

    override fun faceAuthFailedOrCancel(isCancel: Boolean) {
        targetFaceView?.faceAuthFailedOrCancel(isCancel)
    }

    override fun faceAuthSuccess(authToken: String) {
        targetFaceView?.faceAuthSuccess(authToken)
        // Calls the base close directly so the override below does not also report a cancel after
        // a success.
        super.clickCloseIcon()
    }

    companion object {

        fun newInstance(logtraceModel: LogTraceViewModel, authResultView: FaceAuthResultView): PayFaceAuthFragment {
            val fragment = PayFaceAuthFragment()
            fragment.logModel = logtraceModel
            fragment.targetFaceView = authResultView
            return fragment
        }
    }

    override fun initContentView(): View {
        val view = LayoutInflater.from(context).inflate(R.layout.pay_layout_face_auth, null)
        continueBtn = view.findViewById(R.id.pay_for_face_positive_btn)
        continueBtn?.setBackgroundResource(CodeBasedThemeHelper.getButtonBackgroundId())
        continueBtn?.setOnClickListener(continueClickListener)
        return view
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initPresenter() {
        logModel?.let {
            // Without a log model no presenter is made, and the continue button then does nothing.
            payFaceAuthPresenter = PayFaceAuthPresenter(it, this)
        }

    }

    override fun initParams() {
        super.initParams()
        mIsHaveBottom = false
    }

    override fun initView() {
        mRootView?.titleView?.setCloseSvgVisibility(View.VISIBLE)
        mRootView?.titleView?.setBackSvgShow(View.INVISIBLE)
        mRootView?.titleView?.setLineVisibility(View.GONE)
    }

    override fun showProgress() {
        if (!rotateActor.isAttached) {
            // The spinner is attached to the button's parent only once and reused on later calls.
            rotateActor.attach(continueBtn?.parent as ViewGroup)
        }
        rotateActor.start()
        mRootView?.setLoading(true)
    }

    override fun dismissProgress() {
        rotateActor.end()
        mRootView?.setLoading(false)
    }

    override fun clickCloseIcon() {
        // Reports a user cancel to the target before the sheet is dismissed.
        targetFaceView?.faceAuthFailedOrCancel(true)
        super.clickCloseIcon()
    }

    private val continueClickListener = View.OnClickListener {
        if (logModel != null && payFaceAuthPresenter != null) {
            payFaceAuthPresenter?.startFaceAuth()
        }
    }

}
