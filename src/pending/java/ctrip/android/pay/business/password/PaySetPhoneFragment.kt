/*
 * Half-screen fragment where the user enters a phone number and an SMS code for
 * PaySetPasswordPresenter. Input comes from PayVerifyViewGroup. Its get-code and submit handlers
 * copy the phone into the shared PaySetPasswordModel before asking the presenter to send or check
 * the code. getSMSSuccess restarts the code view's countdown, and getSMSFailed resets its timer
 * button. passwordModel is only set through newFragment; without it, every null-safe call on the
 * model does nothing.
 */
package ctrip.android.pay.business.password

import android.os.Bundle
import android.view.View
import ctrip.android.pay.business.R
import ctrip.android.pay.business.fragment.PayBaseHalfScreenFragment
import ctrip.android.pay.business.password.model.PaySetPasswordModel
import ctrip.android.pay.business.password.presenter.PaySetPasswordPresenter
import ctrip.android.pay.business.view.PayVerifyViewGroup
import ctrip.android.pay.foundation.util.PayCommonUtil
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.foundation.util.DeviceUtil

class PaySetPhoneFragment : PayBaseHalfScreenFragment(), PaySetPhoneView {
    private var payVerifyView: PayVerifyViewGroup? = null
    private var passwordModel: PaySetPasswordModel? = null
    private var presenter: PaySetPasswordPresenter? = null

    /**
     * Computed once at construction: 80% of screen height on small screens, otherwise 72%. For
     * example, a height of 2000 px gives 1600 or 1440.
     */
    private val contentHeight: Int = if (PayCommonUtil.isPaySmallScreen()) {
        (DeviceUtil.getScreenHeight() * 0.8).toInt()
    } else {
        (DeviceUtil.getScreenHeight() * 0.72).toInt()
    }

    companion object {
        fun newFragment(model: PaySetPasswordModel?): PaySetPhoneFragment {
            val fragment = PaySetPhoneFragment()
            fragment.passwordModel = model
            return fragment
        }
    }

    override fun initContentView(): View {
        payVerifyView = PayVerifyViewGroup(context)
        // Writes the entered phone into the shared model first, so sendSmsCode uses the number
        // just typed; the submit handler below does the same before submitSmsCode.
        payVerifyView?.setGetVerCodeServer { phone ->
            passwordModel?.safePhone = phone;
            presenter?.sendSmsCode()
        }
        payVerifyView?.initContentView(passwordModel)
        payVerifyView?.setOnSubmit { phone, code ->
            passwordModel?.safePhone = phone;
            presenter?.submitSmsCode(code)
        }
        return payVerifyView!!
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // uiType becomes FULL_PAGE only when isFullScreen is true; null or false leaves the value
        // set by the base class.
        val fullScreen = passwordModel?.initModel?.isFullScreen
        if (fullScreen != null) {
            if (fullScreen) {
                uiType = "FULL_PAGE"
            }
        }
    }

    override fun initView() {
        if (mRootView != null) {
            if (mRootView?.titleView != null) {
                mRootView!!.titleView.setTitle(getString(R.string.pay_bind_your_phone))
                mRootView!!.titleView.setLineVisibility(View.GONE)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        payVerifyView?.initSMSTimer()
    }

    override fun initParams() {
        PayLogUtil.logPage("SPHONESET", PaySetPasswordLogger.getLogParams(passwordModel))
        super.initParams()
        // Assigned after super.initParams, so this false overrides whatever the base class set
        // there.
        mIsHaveBottom = false
    }

    override fun initPresenter() {
        super.initPresenter()
        presenter = PaySetPasswordPresenter(getActivity(), passwordModel, this)
    }

    override fun clickKeyBack() {
        PayLogUtil.logTrace("c_pay_sphoneset_back", PaySetPasswordLogger.getLogParams(passwordModel))
        payVerifyView?.hideKeyboard()
        super.clickKeyBack()
    }

    override fun getContentHeight(): Int {
        return contentHeight
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The keyboard is shown again each time the fragment becomes visible; hiding the fragment
        // does nothing here.
        if (!hidden) {
            payVerifyView?.showKeyboard()
        }
    }

    override fun getSMSSuccess() {
        payVerifyView?.codeView?.startDefaultCountDown()
        payVerifyView?.codeView?.startCountDown(60)
    }

    fun getSMSFailed() {
        payVerifyView?.codeView?.resetTimeBtn()
    }
}
