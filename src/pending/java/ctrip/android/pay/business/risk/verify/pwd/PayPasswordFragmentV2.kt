/*
 * A half-screen password page that shows a PasswordInputViewV2 passed in from outside and forwards
 * its events to an IPayPasswordCallbackV2: a finished password, a tap on the bottom button, and
 * back or close actions. Two values set at creation control the behaviour. mType equal to
 * SET_PASSWORD turns on the retain alert, clears input when the page reappears and keeps the
 * keyboard open in more cases. isHome decides whether closing goes through the base close flow or
 * pops the back stack. The showProgress/dismissProgress pair updates the loading flag, and
 * handleKeyboardEnabled copies that flag onto the input view.
 */
package ctrip.android.pay.business.risk.verify.pwd

import android.os.Bundle
import android.view.View
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController
import ctrip.android.pay.business.R
import ctrip.android.pay.business.dialog.util.PayCustomDialogUtil
import ctrip.android.pay.business.fragment.PayBaseHalfScreenFragment
import ctrip.android.pay.foundation.listener.LoadingProgressListener
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.PayResourcesUtil
import ctrip.android.pay.view.fragment.IPayPasswordCallbackV2

/**
 * 密码输入界面
 */
class PayPasswordFragmentV2: PayBaseHalfScreenFragment(), LoadingProgressListener {
    /**
     * Set to true only by showProgress and to false only by dismissProgress; handleKeyboardEnabled
     * turns it into the keyboard's enabled state.
     */
    private var loading = false //加载中时禁用键盘

    private var mTitle: String? = null
    private var mPasswordInputView: PasswordInputViewV2? = null
    private var mIPayPasswordCallback: IPayPasswordCallbackV2? =null
    private var isHome: Boolean = false
    /**
     * Only ever compared with SET_PASSWORD or 0; the default of 0 gives the normal verify
     * behaviour.
     */
    private var mType: Int = 0

    companion object {
        const val SET_PASSWORD = 1        //1:设置密码
        private const val ARG_BACK_TEXT = "arg_back_text"
        const val BACK_CLICKABLE = "BACK_CLICKABLE"

        /**
         * These values are written to plain fields on the new instance, not into the arguments
         * bundle; only the back text and BACK_CLICKABLE are read from arguments.
         */
        fun newInstance(isHome: Boolean,
                        title: String = PayResourcesUtil.getString(R.string.pay_password_title),
                        passwordInputView: PasswordInputViewV2,
                        ipayPasswordCallback: IPayPasswordCallbackV2,
                        type: Int = 0
        ): PayPasswordFragmentV2 {
            return PayPasswordFragmentV2().apply {
                mTitle = title
                mPasswordInputView = passwordInputView
                mIPayPasswordCallback = ipayPasswordCallback
                this.isHome = isHome
                mType = type
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        mIPayPasswordCallback?.passwordPage()
    }

    override fun initParams() {
        super.initParams()
        // The retain alert is enabled only in set-password mode; the base class then uses the
        // dialog text and positive-button resources set below.
        mIsRetainAlert = mType == SET_PASSWORD
        if (mIsRetainAlert){
            this.mDialogContextResId = R.string.pay_password_pay_set_alert_text
            this.mPositiveTxtResId = R.string.pay_keep_on_opening
        }
    }

    override fun initView() {
        mRootView?.bottomView?.visibility = View.GONE
        mRootView?.titleView?.setTitle(mTitle as CharSequence)
        mRootView?.titleView?.setBackText(arguments?.getString(ARG_BACK_TEXT))
        // Later steps can override these icon settings. For example, with isHome=false and mType=0
        // this branch hides back and shows close, but constructBackView then shows back and makes
        // close invisible.
        if (isHome || mType == 0) {
            mRootView?.titleView?.setBackSvgShow(View.GONE)
            mRootView?.titleView?.closeSvgVisibility = View.VISIBLE
        } else {
            mRootView?.titleView?.setBackSvgShow(View.VISIBLE)
            mRootView?.titleView?.closeSvgVisibility = View.GONE
        }
        constructBackView()

        // 允许返回上一页
        if (arguments?.getBoolean(BACK_CLICKABLE, false) == true) {
            // BACK_CLICKABLE takes priority over the settings above: back is shown and pops the
            // back stack instead of calling goBack, and close becomes invisible.
            mRootView?.titleView?.setBackSvgShow(View.VISIBLE)
            mRootView?.titleView?.setBackSvgClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    fragmentManager?.popBackStack()
                }
            })
            mRootView?.titleView?.closeSvgVisibility = View.INVISIBLE
        }
    }

    /**
     * 设置返回按钮事件
     *
     */
    private fun constructBackView() {
        // The back icon calls goBack only when the page is neither the home page nor in
        // set-password mode.
        if (!(isHome || mType == SET_PASSWORD)) {
            mRootView?.titleView?.setBackSvgShow(View.VISIBLE)
            mRootView?.titleView?.setBackSvgClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    goBack()
                }
            })
            mRootView?.titleView?.closeSvgVisibility = View.INVISIBLE
        }
    }

    private fun setCloseIconClick() {
        // On the home page, close goes through clickCloseIcon, which notifies the callback and the
        // input view's back listener. Otherwise it goes through clickKeyBack, which notifies only
        // the callback.
        mRootView?.titleView?.setCloseSvgClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (isHome) {
                    showCloseAlert()
                } else {
                    clickKeyBack()
                }
            }
        })
    }

    private fun showCloseAlert() {
        clickCloseIcon()
    }

    fun setBackText(text: String?) {
        // The bundle is created on demand; the text is read in initView, so it must be set before
        // the view is built.
        if (arguments == null) {
            arguments = Bundle()
        }
        arguments?.putString(ARG_BACK_TEXT, text)
    }

    /**
     * 键盘返回
     */
    override fun clickKeyBack() {
        // The callback is told about the back press before the base class handles it.
        mIPayPasswordCallback?.backPressed()
        super.clickKeyBack()
    }

    override fun initContentView(): View {
        // Listeners are attached first. With a null input view every call is a safe-call no-op and
        // the page dismisses itself.
        initListener()
        // With no input view the fragment dismisses itself and shows an empty view.
        if (mPasswordInputView == null) {
            dismissSelf()
            return View(context)
        }
        return mPasswordInputView as View
    }

    private fun initListener() {
        mPasswordInputView?.setLoadingListener(this)
        mPasswordInputView?.setPasswordCompleteCallback(object : PasswordCompleteCallback {
            override fun onPasswordComplete(password: String?) {
                // The password is passed on unchanged and may be null.
                mIPayPasswordCallback?.commitPassword(password)
            }
        })
        mPasswordInputView?.setOnClickBottomButton(object: View.OnClickListener{
            override fun onClick(v: View?) {
                mIPayPasswordCallback?.forgetPassword()
                // In set-password mode any error message is left showing.
                if (mType != SET_PASSWORD) {
                    mPasswordInputView?.clearErrorMsg()
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // The keyboard is shown only when the page is visible, and handleKeyboardEnabled reapplies
        // the current loading state to it.
        if (!isHidden) {
            mPasswordInputView?.showKeyboard()
            handleKeyboardEnabled()
        }
        // With the retain alert on, no close listener is set here, so the base class's close
        // handling is kept.
        if (!mIsRetainAlert){
            setCloseIconClick()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        mPasswordInputView?.let {
            PayLogUtil.payLogDevTrace("o_pay_password_page_hidden", hidden.toString())
            if (!hidden) {
                it.showKeyboard()
                handleKeyboardEnabled()
            }
            // When a set-password page becomes visible again, the typed password is cleared. The
            // keyboard is hidden on hide only outside set-password mode.
            if (!hidden && mType == SET_PASSWORD) {
                it.clearPassword()
            }
            if (hidden && mType != SET_PASSWORD) {
                it.hideKeyboard()
            }
        }
        super.onHiddenChanged(hidden)
    }

    /**
     * 通知回调及密码框控件用户关闭事件
     */
    override fun clickCloseIcon() {
        mIPayPasswordCallback?.backPressed()
        mPasswordInputView?.mBackClickListener?.callBack()

        super.clickCloseIcon()
    }

    override fun onStop() {
        // The keyboard stays open here only for a set-password page that is not the home page;
        // onDestroyView uses the same rule.
        if (mType != SET_PASSWORD || isHome) {
            mPasswordInputView?.hideKeyboard()
        }
        super.onStop()
    }

    override fun onDestroyView() {
        if (mType != SET_PASSWORD || isHome) {
            mPasswordInputView?.hideKeyboard()
        }
        super.onDestroyView()

    }

    fun removeFragment(){
        // Calls the base close directly, so neither backPressed nor the input view's back listener
        // fires.
        if (isHome){
            super.clickCloseIcon()
        }else{
            fragmentManager?.popBackStack()
        }
    }

    /**
     * 关闭Fragment
     */
    fun closeFragment() {
        CtripFragmentExchangeController.removeFragment(fragmentManager, this)
    }


    override fun dismissProgress() {
        // Errors from dismissing the dialog are ignored. The root loading state and the keyboard
        // are reset even when no usable fragment manager exists.
        if (fragmentManager != null && fragmentManager?.isDestroyed == false) {
            try {
                PayCustomDialogUtil.dismissCustomLoading(fragmentManager)
            } catch (e: Exception) {
                //忽略异常
            }

        }
        mRootView?.setLoading(false)
        loading = false
        handleKeyboardEnabled()
    }

    override fun showProgress() {
        if (fragmentManager != null && fragmentManager?.isDestroyed == false) {
            // The loading dialog takes its text from the input view.
            PayCustomDialogUtil.showCustomLoading(fragmentManager, mPasswordInputView?.loadingText)
        }
        mRootView?.setLoading(true)
        loading = true
        handleKeyboardEnabled()
    }

    private fun handleKeyboardEnabled() {
        mPasswordInputView?.setKeyBoardEnabled(!loading)
    }

    fun hideKeyBoard(){
        mPasswordInputView?.hideKeyboard()
    }

}
