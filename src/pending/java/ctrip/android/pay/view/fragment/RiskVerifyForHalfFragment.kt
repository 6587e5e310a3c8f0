/*
 * Runs an SMS-code verification step inside a half-screen sheet. newInstance supplies the request
 * info, subtype and result callback. initPresenter builds a RiskVerifyPresenter from the first two
 * and attaches this fragment as its RiskVerifyView, so the presenter drives countdown, errors,
 * loading and removal. A tap on the SMS button, or the automatic click in initView, first checks
 * the network. It then puts the SmsButton into loading, whose callback requests the code and
 * starts a spinner. startCountdown later stops the spinner and begins the countdown. The confirm
 * button goes to presenter.onConfirm, and the close icon reports onCancel to the callback.
 */
package ctrip.android.pay.view.fragment

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.InputFilter
import android.view.View
import android.view.ViewGroup
import ctrip.android.pay.R
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.business.risk.RiskResultCallback
import ctrip.android.pay.business.risk.RiskSubmitRequestInfo
import ctrip.android.pay.business.viewmodel.RiskSubtypeInfo
import ctrip.android.pay.presenter.RiskVerifyPresenter
import ctrip.android.pay.view.anim.RightRotateActor
import ctrip.android.pay.view.anim.RotateActor
import ctrip.android.pay.view.anim.ViewActor
import ctrip.android.pay.view.commonview.SmsButton
import ctrip.android.pay.view.commonview.VerifyInputLayout
import ctrip.android.pay.view.iview.RiskVerifyView
import ctrip.android.pay.view.utils.PayViewUtils
import ctrip.base.component.CtripServiceFragment
import ctrip.foundation.util.DeviceUtil
import ctrip.foundation.util.NetworkStateUtil

class RiskVerifyForHalfFragment : PayBaseHalfScreenFragment(), RiskVerifyView {

    private var mVerifyLayout: VerifyInputLayout? = null
    private var mPresenter: RiskVerifyPresenter? = null
    private var mResultCallback: RiskResultCallback? = null
    private var mSubType: RiskSubtypeInfo? = null
    private var mRiskRequestInfo: RiskSubmitRequestInfo? = null
    private var mIsLoading = false
    private val mResendText = "重新获取"
    /**
     * Spinner drawn on the SMS button while a code is being requested.
     */
    private var mSmsActor: RotateActor = RightRotateActor()
    /**
     * Animates the bottom confirm button between startLoading and stopLoading.
     */
    private val mBottomViewActor: ViewActor = RotateActor()

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     */
    private val mHandler = Handler()
    private val mHideKeyboardRunnable = object : Runnable {
        override fun run() {
            // A missing VerifyInputLayout counts as keyboard height 0.
            val isShow = PayViewUtils.shouldHideKeyboard(mRootView?.bottomView as View, mRootView as ViewGroup, mVerifyLayout?.keyboardHeight ?: 0)
            if (isShow) {
                mVerifyLayout?.hideKeyboard()
            }
        }
    }

    override fun initContentView(): View {
        mVerifyLayout = VerifyInputLayout(context)
        return mVerifyLayout as View
    }

    override fun initParams() {
        mBottomTopMarginDPId = R.dimen.DP_5
    }

    override fun initData(savedInstanceState: Bundle?) {
        mSmsActor.setRotateSvg(ctrip.android.pay.R.raw.pay_front_icon_loading, Color.parseColor("#FF999999"))
    }

    override fun initPresenter() {
        // Reads the fields that only newInstance sets, so they must be assigned before the base
        // fragment calls this.
        mPresenter = RiskVerifyPresenter(mRiskRequestInfo, mSubType)
        mPresenter?.attachView(this)
        // A code the presenter receives is written into the input field.
        mPresenter?.setSmsCodeListener(object : RiskVerifyPresenter.SmsCodeListener {
            override fun onSuccess(code: String) {
                mVerifyLayout?.inputEdit?.setText(code)
            }
        })
        mPresenter?.start()
    }

    override fun initView() {
        mRootView?.titleView?.apply {
            setTitle(ctrip.android.pay.foundation.util.getString(R.string.pay_verify_security_mobile))
            setBackSvgShow(View.INVISIBLE)
        }
        mRootView?.bottomView?.apply {
            setBottomClickListener(View.OnClickListener {
                mPresenter?.onConfirm()
            })

            val params = this.layoutParams as ViewGroup.MarginLayoutParams
            params.leftMargin = DeviceUtil.getPixelFromDip(50f)
            params.rightMargin = DeviceUtil.getPixelFromDip(50f)
            // Reassigned so the 50dp side margins take effect.
            this.layoutParams = params
        }
        mRootView?.setBottomViewActor(mBottomViewActor)

        val getSmsCodeStatement = ctrip.android.pay.foundation.util.getString(R.string.pay_risk_verify_phone_statement)
        val statement = String.format(getSmsCodeStatement, mRiskRequestInfo?.showPhoneNumber.toString())
        mVerifyLayout?.setStatement(statement)
        mVerifyLayout?.setInputHint(ctrip.android.pay.foundation.util.getString(R.string.verify_code))
        // Taps go through sendSmsCode so the network check runs before any request.
        mVerifyLayout?.smsFetchView?.setOnClickListener(View.OnClickListener {
            sendSmsCode()
        })

        mVerifyLayout?.smsFetchView?.setCallback(object : SmsButton.Callback {
            // Fired when the button enters loading; records the action, requests the code and
            // starts the spinner, which startCountdown stops.
            override fun onStartLoading(smsButton: SmsButton) {
                mPresenter?.recordAction("_getsms")
                mPresenter?.requestSmsCode()
                mSmsActor.start()
            }

            override fun onCountdown(smsButton: SmsButton, countdown: Int) {
                // At 0 the plain resend text is shown; for example, 42 shows "重新获取 42s".
                if (countdown == 0) {
                    mVerifyLayout?.smsFetchView?.setText(mResendText)
                } else {
                    val countdownText = String.format("重新获取 %ss", countdown.toString())
                    mVerifyLayout?.smsFetchView?.setText(countdownText)
                }
            }

            override fun onCancel(smsButton: SmsButton) {
                smsButton.text = mResendText
            }

        })

        // Limits the code field to six characters.
        mVerifyLayout?.inputEdit?.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(6)))

        // Triggers the first SMS request on open through the same path as a tap.
        mVerifyLayout?.smsFetchView?.callOnClick()

        mSmsActor.attach(mVerifyLayout?.smsFetchView)
        mVerifyLayout?.showKeyboard()
    }

    private fun sendSmsCode() {
        val isNetworkAvailable = NetworkStateUtil.checkNetworkState()
        // Without a network the button never enters loading, so onStartLoading and the request do
        // not run.
        if (!isNetworkAvailable) {
            // 网络无连接
            CommonUtil.showToast(ctrip.android.pay.foundation.util.getString(R.string.pay_network_not_available_sms))
        } else {
            mVerifyLayout?.smsFetchView?.startLoading()
        }
    }

    override fun startCountdown() {
        // Ends the spinner before the button switches to its countdown.
        mSmsActor.end()
        mVerifyLayout?.smsFetchView?.startCountdown()
    }

    override fun cleanSmsCode() {
        mVerifyLayout?.inputEdit?.setText("")
    }

    override fun resetSms() {
        mVerifyLayout?.smsFetchView?.reset()
    }

    override fun getFragment(): CtripServiceFragment {
        return this
    }

    override fun setError(error: String) {
        mVerifyLayout?.setError(error)
        // The keyboard check runs on a later message of the handler's looper, after setError
        // returns.
        mHandler.post(runnable)
    }

    /**
     * Returns the same instance that onDestroyView removes from the handler.
     */
    internal val runnable: Runnable
        get() = mHideKeyboardRunnable

    override fun getResultCallback(): RiskResultCallback? {
        return mResultCallback
    }

    override fun getSmsCode(): String {
        return mVerifyLayout?.inputEdit?.text.toString()
    }

    override fun startLoading() {
        mBottomViewActor.start()
        mRootView?.setLoading(true)
        mIsLoading = true
        // mIsLoading must be set first, since refreshKeyboardEnabled disables the keyboard from
        // it.
        refreshKeyboardEnabled()
    }

    override fun stopLoading() {
        mBottomViewActor.end()
        mRootView?.setLoading(false)
        mIsLoading = false
        refreshKeyboardEnabled()
    }

    override fun remove() {
        PayViewUtils.removeFragment(fragmentManager, this)
    }

    override fun clickCloseIcon() {
        super.clickCloseIcon()
        // The callback hears of the cancel only after the base close handling.
        mResultCallback?.onCancel()
    }

    override fun onResume() {
        super.onResume()
        mVerifyLayout?.showKeyboard()
        // Reapplies the loading state, so a resumed sheet keeps its keyboard disabled during a
        // request.
        refreshKeyboardEnabled()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // The null check skips this before initContentView has created the layout.
        if(mVerifyLayout != null && !hidden) {
            mVerifyLayout?.showKeyboard()
            refreshKeyboardEnabled()
        }
        super.onHiddenChanged(hidden)
    }

    override fun onDestroyView() {
        mVerifyLayout?.hideKeyboard()
        // Drops a pending keyboard check so it cannot run after the views are gone.
        mHandler.removeCallbacks(mHideKeyboardRunnable)
        super.onDestroyView()
    }

    private fun refreshKeyboardEnabled() {
        mVerifyLayout?.setKeyBoardEnabled(!mIsLoading)
    }

    companion object {

        /**
         * Values are kept in fields only, not in the arguments.
         */
        fun newInstance(requestInfo: RiskSubmitRequestInfo, subType: RiskSubtypeInfo, resultCallback: RiskResultCallback): RiskVerifyForHalfFragment {
            val fragment = RiskVerifyForHalfFragment()
            fragment.mRiskRequestInfo = requestInfo
            fragment.mSubType = subType
            fragment.mResultCallback = resultCallback
            return fragment
        }
    }
}
