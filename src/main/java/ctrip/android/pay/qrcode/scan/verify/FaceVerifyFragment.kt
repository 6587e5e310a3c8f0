/*
 * Hosts the face-recognition step of scan payment, hands its outcome to the FaceAuthView given at
 * creation, and then removes itself from the back stack. When its arguments carry BACK_CLICKABLE
 * set to true, the title bar shows a back arrow instead of the close icon.
 */
package ctrip.android.pay.qrcode.scan.verify

import android.view.View
import ctrip.android.pay.business.risk.verify.face.FaceAuthView
import ctrip.android.pay.business.risk.verify.face.PayFaceAuthFragment
import ctrip.android.pay.foundation.ubt.LogTraceViewModel

/**
 * pay faceVerify.
 */
class FaceVerifyFragment : PayFaceAuthFragment() {
    companion object {
        /**
         * Use this instead of the constructor so that logModel and targetFaceView are set before
         * the fragment is shown.
         */
        fun create(logTraceModel: LogTraceViewModel,  authResultView:FaceAuthView): FaceVerifyFragment {
            val fragment = FaceVerifyFragment()
            fragment.logModel = logTraceModel
            fragment.targetFaceView = authResultView
            return fragment
        }
    }

    override fun initView() {
        super.initView()
        val bundle = this.arguments
        // A missing bundle or key counts as false, so the parent's title bar is left unchanged.
        if (bundle?.getBoolean("BACK_CLICKABLE", false) == true) {
            mRootView?.titleView?.apply {
                setCloseSvgVisibility(View.INVISIBLE)
                setBackSvgShow(View.VISIBLE)
                setLineVisibility(View.GONE)
                setBackSvgClickListener {
                    faceAuthFailedOrCancel(true) //点击返回键按取消处理
                }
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
