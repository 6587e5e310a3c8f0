/*
 * Half-screen page that asks the user to start a face check and relays the outcome to another
 * FaceAuthView. newInstance sets the fields. initPresenter builds a FaceAuthPresenter only when
 * logModel is set, and the continue button starts liveness through that presenter. On success the
 * page closes before the result is posted, and the close icon reports a cancel. Failures are
 * passed straight through, and the page stays open.
 */
package ctrip.android.pay.business.risk.verify.face

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ctrip.android.pay.business.R
import ctrip.android.pay.business.anim.RotateActor
import ctrip.android.pay.business.anim.ViewActor
import ctrip.android.pay.business.fragment.PayBaseHalfScreenFragment
import ctrip.android.pay.foundation.callback2.ProgressDisplay
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.ubt.PayLogTraceUtil
import ctrip.android.pay.foundation.util.CodeBasedThemeHelper
import ctrip.foundation.util.threadUtils.ThreadUtils

open class PayFaceAuthFragment : PayBaseHalfScreenFragment() , FaceAuthView, ProgressDisplay {

    companion object {
        /**
         * JvmOverloads lets Java callers omit the trailing defaults. A null traceTag becomes
         * o_pay_face_regonizer, and a bgColor of 0 keeps the layout's own background.
         */
        @JvmOverloads
        fun newInstance(logtraceModel: LogTraceViewModel,
                        authResultView : FaceAuthView,
                        closeAll : Boolean = true,
                        traceTag : String? = null,
                        bgColor : Int = 0): PayFaceAuthFragment{
            return PayFaceAuthFragment().apply {
                logModel = logtraceModel
                targetFaceView = authResultView
                this.traceTag = traceTag ?: "o_pay_face_regonizer"
                this.bgColor = bgColor
                this.isCloseAll = closeAll
            }
        }
    }
    var payFaceAuthPresenter : FaceAuthPresenter? = null
    var targetFaceView : FaceAuthView? = null
    private val progressActor: ViewActor = RotateActor()

    var continueBtn: View? = null
    var logModel: LogTraceViewModel? = null

    var realSource : String? = null

    /**
     * Returned by pageID, which is then used as the page name when logging the page.
     */
    var traceTag: String = ""

    var bgColor = 0

    var isCloseAll = true

    override fun pageID() = traceTag

    /**
     * Does nothing without logModel. realSource is copied onto the presenter at click time, so a
     * value set after creation still reaches the request.
     */
    private val continueClickListener = View.OnClickListener { _ ->
        logModel?.let {
            payFaceAuthPresenter?.realSource = realSource
            payFaceAuthPresenter?.startLiveness()
        }
    }

    override fun faceAuthFailedOrCancel(isCancel: Boolean) {
        targetFaceView?.faceAuthFailedOrCancel(isCancel)
    }

    override fun faceAuthSuccess(authToken: String) {
        closeOrGoBack()
        // closeOrGoBack runs first, and the target callback then goes through ThreadUtils.post
        // instead of being called inline.
        ThreadUtils.post {
            targetFaceView?.faceAuthSuccess(authToken)
        }
    }

    override fun initContentView(): View {
        val contentView = LayoutInflater.from(context).inflate(R.layout.pay_layout_face_auth, null)
        continueBtn = contentView.findViewById(R.id.pay_for_face_positive_btn)
        continueBtn?.setBackgroundResource(CodeBasedThemeHelper.getButtonBackgroundId())
        continueBtn?.setOnClickListener(continueClickListener)
        if (bgColor != 0){
            contentView.setBackgroundColor(bgColor)
        }
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        PayLogTraceUtil.logPage(logModel, pageID())
    }

    override fun initParams() {
        super.initParams()
        mIsHaveBottom = false
    }

    override fun initPresenter() {
        logModel?.let {
            payFaceAuthPresenter = FaceAuthPresenter(it, this)
        }
    }

    override fun initView() {
        //找到半屏view设置相应的关闭按钮
        mRootView?.let {
            val titleView = it.titleView
            titleView?.let {
                it.setCloseSvgVisibility(View.VISIBLE)
                it.setBackSvgShow(View.INVISIBLE)
                it.setLineVisibility(View.GONE)
            }
        }
    }

    override fun showProgress() {
        if (!progressActor.isAttached) {
            // Attaches the spinner to the button's parent only once. The cast needs continueBtn,
            // so this relies on initContentView having already run.
            progressActor.attach(continueBtn?.parent as ViewGroup)
        }
        // 按钮出现旋转转圈动画效果
        progressActor.start()
        mRootView?.setLoading(true)
    }

    override fun dismissProgress() {
        progressActor.end()
        //按钮恢复正常显示效果
        mRootView?.setLoading(false)
    }

    override fun clickCloseIcon() {
        targetFaceView?.faceAuthFailedOrCancel(true)
        closeOrGoBack()
    }

    /**
     * With isCloseAll set, the whole half screen closes. Otherwise the page still closes through
     * clickCloseIcon when the manager holds exactly two fragments. Any other count, or a missing
     * fragmentManager, goes back one step through clickKeyBack. For example, fragments [a, b]
     * close, while [a, b, c] go back.
     */
    private fun closeOrGoBack(){
        if (isCloseAll)
            super.clickCloseIcon()
        else {
            fragmentManager?.let {
                val fms = it.fragments
                if (fms == null || fms.size != 2){
                    super.clickKeyBack()
                }else{
                    super.clickCloseIcon()
                }
            } ?: super.clickKeyBack()
        }
    }

}
