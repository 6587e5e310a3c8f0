/*
 * Shows a half-screen guide that invites the user to turn on either password payment (type
 * OPEN_PASSWORD_GUIDE) or fingerprint payment (any other type). The type set in newInstance
 * decides the presenter, the title and the description image. onStart then connects the
 * PayForChioceView to that presenter and passes it the OperationCallback. While the presenter
 * works, showProgress and dismissProgress run a spinner beside the positive button and set the
 * root loading state.
 */
package ctrip.android.pay.view.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import android.view.ViewGroup

import ctrip.android.pay.business.anim.RotateActor
import ctrip.android.pay.business.anim.ViewActor
import ctrip.android.pay.foundation.listener.LoadingListener
import ctrip.android.pay.foundation.ubt.PayLogTraceUtil
import ctrip.android.pay.light.R
import ctrip.android.pay.presenter.PayChoicePresenter
import ctrip.android.pay.presenter.PayFingerForChoicePresenter
import ctrip.android.pay.presenter.PayOpenPasswordPresenter
import ctrip.android.pay.view.PayForChioceView
import ctrip.android.pay.view.utils.LogTraceUtils
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.foundation.imm.CtripInputMethodManager

@SuppressLint("ValidFragment")
class PayForChoiceFragment : PayBaseHalfScreenFragment(), LoadingListener {

    private var choiceView: PayForChioceView? = null
    private var presenter: PayChoicePresenter? = null
    private var type: Int = 0
    private val rotateActor: ViewActor = RotateActor()
    private var operationCallback: OperationCallback? = null

    companion object {

        val OPEN_PASSWORD_GUIDE = 1

        fun newInstance(type: Int = 0, operationCallback: OperationCallback): PayForChoiceFragment {
            val fragment = PayForChoiceFragment()
            fragment.type = type
            fragment.operationCallback = operationCallback
            return fragment
        }
    }

     interface OperationCallback {
        fun onCancel(fragment: Fragment)
        fun onSuccess(fragment: Fragment)
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initPresenter() {
        if (type == OPEN_PASSWORD_GUIDE) {
            // newInstance takes a non-null callback, so this assertion holds for fragments built
            // through it.
            presenter = PayOpenPasswordPresenter(this, mPaymentCacheBean, operationCallback!!)
        } else {
            var travelPassword = mPaymentCacheBean?.userVerifyInfoModel?.payUserVerifyModel?.passportInformationModel?.password
            // The passport password is preferred; the gift-card travel-money password is used only
            // when it is null or empty.
            if (travelPassword.isNullOrEmpty()) {
                travelPassword = mPaymentCacheBean?.giftCardViewPageModel?.travelMoneyOfPassword
            }
            presenter = PayFingerForChoicePresenter(this, travelPassword, mPaymentCacheBean?.getStringValue
            ("31000102-pwdpay-1"), mPaymentCacheBean?.getStringValue("31000102-pwdpay-4"))
        }
    }

    override fun initParams() {
        mIsHaveBottom = false
    }

    override fun initView() {
        val title : String = if (type == OPEN_PASSWORD_GUIDE) {
            ctrip.android.pay.foundation.util.getString(R.string.pay_open_password_for_payment)
        } else {
            ctrip.android.pay.foundation.util.getString(R.string.pay_open_fingerprint_to_payment)
        }
        mRootView?.titleView?.setTitle(title)
        mRootView?.titleView?.setBackSvgShow(View.INVISIBLE)
        mRootView?.titleView?.setCloseSvgVisibility(View.INVISIBLE)
    }

    override fun initContentView(): View {
        // Needs an attached context; the image depends on type, which newInstance has already set.
        choiceView = PayForChioceView(context!!)
        choiceView?.setDsecriptionImg(type)
        return choiceView!!
    }

    override fun clickCloseIcon() {
        super.clickCloseIcon()
        if (type == OPEN_PASSWORD_GUIDE) {
            // Only the password guide logs a cancel trace; the fingerprint guide closes without
            // one.
            PayLogTraceUtil.logPage(LogTraceUtils.getLogTraceViewModel(mPaymentCacheBean), "c_pay_guide_cancel")
        }
    }

    override fun onStart() {
        super.onStart()
        choiceView?.let {
            // Runs on every start, so the view is attached to the presenter and given the callback
            // again each time the fragment is started.
            presenter?.attachView(it)
            it.setOperationCallback(operationCallback)
        }
    }

    override fun dismissProgress() {
        rotateActor.end()
        mRootView?.setLoading(false)
    }

    override fun showProgress() {
        if (!rotateActor.isAttached) {
            rotateActor.attach(choiceView?.positiveButton?.parent as ViewGroup)
        }
        rotateActor.start()
        mRootView?.setLoading(true)
    }

    /**
     * Builds a fresh trace model from the current payment cache on each call.
     */
    fun genTraceModel(): LogTraceViewModel {
        return LogTraceUtils.getLogTraceViewModel(mPaymentCacheBean)
    }

    override fun onResume() {
        super.onResume()
        // Type 0 always gets a PayFingerForChoicePresenter in initPresenter, so the cast holds and
        // the guide exposure is tracked. For any other visible type, after 300 ms the root view
        // takes focus and the keyboard is hidden. The activity is checked first because the
        // fragment may have detached during the delay.
        if (isVisible && type == 0) {
            (presenter as PayFingerForChoicePresenter).trackGuide("pay_bioinformatics_guide")
        } else if (isVisible) {
            mRootView?.postDelayed({
                mRootView?.requestFocus()
                if (activity != null) {
                    CtripInputMethodManager.hideSoftInput(activity)
                }
            } , 300)
        }
    }
}
