/*
 * Hosts a password-entry view inside a half-screen panel and passes its events to a callback: a
 * completed password goes to commitPassword, the bottom button to forgetPassword, and a key back
 * press to backPressed. The fields are filled only by the factory before the framework builds the
 * views. The mode and standalone flags decide which title icon shows, how closing works, and
 * whether the keyboard hides or the password clears when visibility changes. showProgress and
 * dismissProgress set a shared loading flag that disables the keyboard while it is on.
 */
package ctrip.android.pay.business.risk.verify.pwd

import android.os.Bundle
import android.view.View
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController
import ctrip.android.pay.business.R
import ctrip.android.pay.business.dialog.helper.PayDialogs
import ctrip.android.pay.business.fragment.PayBaseHalfScreenFragment
import ctrip.android.pay.foundation.callback2.ProgressDisplay
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.view.fragment.IPayPasswordCallback

/**
 * 支付密码相关页面
 * 标题 + 键盘输入
 * */
class PayPasswordFragment : PayBaseHalfScreenFragment(), ProgressDisplay {
    private var title: String? = null
    private var passwordInput: PasswordInputView? = null
    private var callback: IPayPasswordCallback? = null
    private var loading: Boolean = false
    private var standalone: Boolean = false
    private var mode: Int = 0

    override fun initData(savedInstanceState: Bundle?) {
        callback?.passwordPage()
    }


    override fun initParams() {
        super.initParams()
        // Only SET_PASSWORD mode asks for a confirmation alert on leaving, with its own text and
        // positive button; onResume then skips the close listener.
        mIsRetainAlert = mode == SET_PASSWORD
        if (mIsRetainAlert) {
            mDialogContextResId = R.string.pay_password_pay_set_alert_text
            mPositiveTxtResId = R.string.pay_keep_on_opening
        }
    }

    override fun initView() {
        mRootView?.bottomView?.visibility = View.GONE
        mRootView?.titleView?.setTitle(title as CharSequence)
        mRootView?.titleView?.setBackText(arguments?.getString("arg_back_text"))
        // For example, an embedded page in mode 0 first shows the close icon here, then
        // updateTitleIcons swaps it for a clickable back arrow.
        if (!standalone && mode != 0) {
            mRootView?.titleView?.setBackSvgShow(View.VISIBLE)
            mRootView?.titleView?.setCloseSvgVisibility(View.GONE)
        } else {
            mRootView?.titleView?.setBackSvgShow(View.GONE)
            mRootView?.titleView?.setCloseSvgVisibility(View.VISIBLE)
        }
        updateTitleIcons()

        // This argument overrides both earlier choices, and its back arrow pops the fragment
        // manager's back stack instead of calling goBack.
        val backClickable = arguments?.getBoolean(BACK_CLICKABLE, false) ?: false
        if (backClickable) {
            mRootView?.titleView?.setBackSvgShow(View.VISIBLE)
            mRootView?.titleView?.setBackSvgClickListener {
                fragmentManager?.popBackStack()
            }
            mRootView?.titleView?.setCloseSvgVisibility(View.INVISIBLE)
        }
    }

    private fun updateTitleIcons() {
        if (!standalone && mode != SET_PASSWORD) {
            // 返回按钮点击事件
            mRootView?.titleView?.setBackSvgShow(View.VISIBLE)
            mRootView?.titleView?.setBackSvgClickListener { goBack() }
            mRootView?.titleView?.setCloseSvgVisibility(View.INVISIBLE)
        }
    }

    private fun setTitleClickListeners() {
        mRootView?.titleView?.setCloseSvgClickListener {
            // A standalone page closes the whole half screen through the base class, so this
            // class's clickCloseIcon override and its back listener are not run.
            if (standalone) {
                removeHomeHalfScreenFragment()
            } else {
                goBack()
            }
        }
    }

    private fun removeHomeHalfScreenFragment() {
        super.clickCloseIcon()
    }

    fun setBackText(text : String?){
        // Creates the bundle on demand, and initView reads the text back under the same key.
        if (arguments == null){
            arguments = Bundle()
        }
        arguments?.putString("arg_back_text", text)
    }

    override fun clickKeyBack() {
        super.clickKeyBack()
        callback?.backPressed()
    }

    override fun initContentView(): View {
        // Listeners are bound before the null check; with no input view the page dismisses itself
        // and returns an empty placeholder view.
        bindPasswordInputListeners()
        if (passwordInput == null) {
            dismissSelf()
            return View(context)
        }
        return passwordInput as View
    }

    private fun bindPasswordInputListeners() {
        passwordInput?.setLoadingListener(this)

        val completeCallback = PasswordInputCallback { pwd ->
            callback?.commitPassword(pwd)
        }

        passwordInput?.setPasswordCompleteCallback(completeCallback)
        passwordInput?.setOnClickBottomButton {
            callback?.forgetPassword()
            if (mode != SET_PASSWORD) passwordInput?.clearErrorMsg()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reapplying the loading state keeps the keyboard disabled if a request is still running
        // when the page resumes.
        if (!isHidden) {
            passwordInput?.showKeyboard()
            updateKeyboardState()
        }
        if (!mIsRetainAlert) {
            setTitleClickListeners()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        passwordInput?.let {
            if (!hidden) {
                it.showKeyboard()
                updateKeyboardState()
            }
            // 此时该页面即将显示
            if (!hidden && mode == SET_PASSWORD) {
                // Set-password pages start empty each time they reappear, and only other modes
                // hide the keyboard when hidden.
                it.clearPassword()
            }
            if (hidden && mode != SET_PASSWORD) {
                it.hideKeyboard()
            }
        }
        super.onHiddenChanged(hidden)
    }

    override fun clickCloseIcon() {
        super.clickCloseIcon()
        // The close happens first, then the input view's back listener is told.
        passwordInput?.mBackClickListener?.callBack()
    }


    override fun onDestroyView() {
        // An embedded set-password page keeps the keyboard when its view is destroyed.
        if (mode != SET_PASSWORD || standalone) {
            passwordInput?.hideKeyboard()
        }
        super.onDestroyView()
    }

    override fun removeFragment() {
        if (standalone) {
            super.clickCloseIcon()
        } else {
            fragmentManager?.popBackStack()
        }
    }

    fun closeFragment() {
        CtripFragmentExchangeController.removeFragment(fragmentManager, this)
    }

    companion object {
        const val SET_PASSWORD = 1

        const val BACK_CLICKABLE = "BACK_CLICKABLE"

        /**
         * The values live only in fields, not in arguments, so a recreated fragment has no input
         * view and dismisses itself in initContentView.
         */
        fun create(standalone: Boolean, title: String = getString(R.string.pay_password_title), passwordInput: PasswordInputView, callback: IPayPasswordCallback, mode: Int = 0): PayPasswordFragment {
            val f = PayPasswordFragment()
            f.title = title
            f.passwordInput = passwordInput
            f.callback = callback
            f.standalone = standalone
            f.mode = mode
            return f
        }

        /** The same page as [create], by the name the fast pay's verifier calls. */
        fun newInstance(standalone: Boolean, title: String, passwordInput: PasswordInputView, callback: IPayPasswordCallback, mode: Int): PayPasswordFragment =
            create(standalone, title, passwordInput, callback, mode)
    }

    override fun dismissProgress() {
        val fm = fragmentManager
        // The loading dialog is only touched while a live fragment manager exists, but the panel
        // flag and keyboard state are always updated.
        if (fm != null  && !fm.isDestroyed()) {
            PayDialogs.dismissLoadingDialog(fm)
        }
        mRootView?.setLoading(false)
        loading = false
        updateKeyboardState()
    }

    override fun showProgress() {
        val fm = fragmentManager
        if (fm != null  && !fm.isDestroyed()) {
            PayDialogs.showLoadingDialog(fm, passwordInput?.getLoadingText())
        }
        mRootView?.setLoading(true)
        loading = true
        updateKeyboardState()
    }

    private fun updateKeyboardState() {
        // The keyboard is enabled exactly when no progress is shown.
        passwordInput?.setKeyBoardEnabled(!loading)
    }
}
