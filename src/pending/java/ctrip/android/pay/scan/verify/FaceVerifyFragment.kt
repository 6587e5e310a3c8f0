/*
 * Runs the inherited face check for scan pay, with create wiring up the log model and the view
 * that receives the outcome. Success, failure and cancel are all forwarded to that target view.
 * The fragment then pops the back stack, so nothing else needs to remove it.
 */
package ctrip.android.pay.scan.verify

import android.view.View
import ctrip.android.pay.business.risk.verify.face.IPayFaceAuthView
import ctrip.android.pay.business.risk.verify.face.PayFaceAuthFragment
import ctrip.android.pay.foundation.ubt.LogTraceViewModel

/**
 * 扫码支付的人脸验证页，验证结束后通知目标视图并退出
 */
class FaceVerifyFragment: PayFaceAuthFragment() {
    companion object {
        fun create(logTraceModel: LogTraceViewModel, authResultView: IPayFaceAuthView): FaceVerifyFragment {
            val fragment = FaceVerifyFragment()
            fragment.setLogModel(logTraceModel)
            fragment.setTargetFaceView(authResultView)
            return fragment
        }
    }

    override fun initView() {
        super.initView()
        // A missing arguments bundle or key counts as false and leaves the parent title bar
        // unchanged; when true, a back arrow replaces the close icon and reports a cancel.
        val isCanClick = arguments?.getBoolean("BACK_CLICKABLE", false) ?: false
        if (isCanClick) {
            mRootView?.titleView?.run {
                setCloseSvgVisibility(View.INVISIBLE)
                setBackSvgShow(View.VISIBLE)
                setLineVisibility(View.GONE)
                setBackSvgClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        faceAuthFailedOrCancel(true)
                    }
                })
            }
        }
    }

    override fun faceAuthSuccess(authToken: String) {
        targetFaceView?.faceAuthSuccess(authToken)
        fragmentManager?.popBackStack()
    }

    override fun faceAuthFailedOrCancel(isCancel: Boolean) {
        targetFaceView?.faceAuthFailedOrCancel(isCancel)
        fragmentManager?.popBackStack()
    }
}
