/*
 * Half-screen password page that shows a PasswordInputView given to newInstance and reports user
 * actions to an IPayPasswordCallback. A completed password goes to commitPassword, the bottom
 * button goes to forgetPassword, and the back key goes to backPressed. type chooses between
 * password entry (0) and set-password mode (SET_PASSWORD). That choice changes the trace codes,
 * the keyboard handling and whether the close listener is bound. isHome chooses between closing
 * through a confirmation dialog or the base close and simply going back. The LoadingListener calls
 * showProgress and dismissProgress toggle a progress dialog, the root view's loading state and the
 * loading flag, and the keyboard is disabled while loading.
 */
package ctrip.android.pay.view.fragment

import android.os.Bundle
import android.view.View
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController
import ctrip.android.pay.business.dialog.progress.PayProgressDialogUtil
import ctrip.android.pay.foundation.listener.LoadingListener
import ctrip.android.pay.foundation.ubt.PayLogTraceUtil
import ctrip.android.pay.foundation.util.AlertUtils
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.light.R.StringResources
import ctrip.android.pay.view.PasswordInputView
import ctrip.android.pay.view.listener.PasswordCompleteCallback
import ctrip.android.pay.view.utils.FragmentFinderUtil
import ctrip.android.pay.view.utils.LogTraceUtils
import ctrip.base.component.dialog.CtripDialogHandleEvent

class PayPasswordFragment : PayBaseHalfScreenFragment(), LoadingListener {
    private var passwordInputView: PasswordInputView? = null
    private var callback: IPayPasswordCallback? = null
    private var title: String? = null
    /**
     * True between showProgress and dismissProgress; updateKeyboardState disables the keyboard
     * while it is set.
     */
    private var loading = false

    /**
     * Selects the close behaviour: a confirmation dialog or the base close when true, popping the
     * back stack or goBack when false.
     */
    private var isHome: Boolean = false

    /**
     * Compared against SET_PASSWORD throughout; the default 0 is plain password entry.
     */
    private var type = 0

    companion object {

        fun newInstance(
            isHome: Boolean,
            title: String = getString(StringResources.pay_password_title),
            passwordInputView: PasswordInputView,
            ipayPasswordCallback: IPayPasswordCallback,
            type: Int = 0
        ): PayPasswordFragment {
            return PayPasswordFragment().apply {
                this.title = title
                this.passwordInputView = passwordInputView
                this.callback = ipayPasswordCallback
                this.isHome = isHome
                this.type = type
            }
        }

        /**
         * The set-password mode value; initParams turns it into mIsPasswordPaySet.
         */
        val SET_PASSWORD = 1
    }


    override fun initData(savedInstanceState: Bundle?) {
        // Tells the callback that the password page is being set up.
        callback?.passwordPage()
    }


    override fun initPresenter() {

    }

    override fun initParams() {
        super.initParams()
        // Set-password mode also stops onResume from binding the custom close listener.
        mIsPasswordPaySet = type == SET_PASSWORD
    }

    override fun initView() {
        // 4 and 0 are View.INVISIBLE and View.VISIBLE, so the back icon is hidden on the home page
        // or in type 0 and shown otherwise.
        mRootView?.titleView?.setTitle(title as CharSequence)?.setBackSvgShow(if (isHome || type == 0) 4 else 0)
        mRootView?.titleView?.setBackText(arguments?.getString("arg_back_text"))
        // arguments may be null; setBackText creates the bundle when it is
        // missing.
        if (arguments?.getBoolean("BACK_CLICKABLE", false) == true) {
            mRootView?.titleView?.setBackSvgShow(View.VISIBLE)
            mRootView?.titleView?.setBackSvgClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    fragmentManager.popBackStack()
                }
            })
            mRootView?.titleView?.setCloseSvgVisibility(View.INVISIBLE)
        }
    }

    /**
     * Replaces the close icon's handling; onResume calls it again on every resume outside
     * set-password mode.
     */
    private fun bindTitleListeners() {
        mRootView?.titleView?.setCloseSvgClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (isHome) {
                    removeHalfScreenFragment()
                } else {
                    goBack()
                }
            }
        })
    }

    /**
     * 弹出关闭dialog
     */

    private fun removeHalfScreenFragment() {
        // 关闭半屏框，先弹出dialog确认
        FragmentFinderUtil.removeAll(fragmentManager)
        // One handler pops back to the home fragment, and the other runs the base class close
        // directly, bypassing this class's clickCloseIcon override.
        AlertUtils.showExcute(this,
                "",
                getString(StringResources.pay_alert_pay_again),
                getString(StringResources.pay_fast_continue_pay),
                getString(StringResources.pay_gave_up),
                "PWD_VERIFY_CANCEL",
                false,
                false,
                CtripDialogHandleEvent { FragmentFinderUtil.popToHome(fragmentManager) },
                CtripDialogHandleEvent { super@PayPasswordFragment.clickCloseIcon() })
    }


    /**
     * Stored in arguments so that initView can read it; it only takes effect if it is set before
     * initView runs.
     */
    fun setBackText(text: String?) {
        if (arguments == null) arguments = Bundle()
        arguments.putString("arg_back_text", text)
    }

    override fun clickKeyBack() {
        super.clickKeyBack()
        // The base back handling runs first, and only then is the callback told.
        if (callback != null) callback!!.backPressed()
    }

    override fun initContentView(): View {
        // Wires the loading, completion and bottom-button listeners onto the input view before it
        // is returned as the content.
        needsHeightAnimation()
        // With no input view the fragment dismisses itself and shows an empty view.
        if (passwordInputView == null) {
            dismissSelf()
            return View(context)
        }
        return passwordInputView as View
    }


    private fun needsHeightAnimation() {
        passwordInputView?.setLoadingListener(this)
        passwordInputView?.setPasswordCompleteCallback(object : PasswordCompleteCallback {
            override fun onPasswordComplete(password: String) {
                if (callback != null) callback!!.commitPassword(password)
            }
        })
        passwordInputView?.setOnClickBottomButton(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (callback != null) callback!!.forgetPassword()
                // In entry mode the forgot-password tap also clears the shown error text.
                if (type != SET_PASSWORD) passwordInputView?.clearErrorMsg()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden) {
            // A fragment recreated from saved state has no input view here.
            passwordInputView?.showKeyboard()
            updateKeyboardState()
        }
        if (!mIsPasswordPaySet)
        {
            bindTitleListeners()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // When shown, the keyboard opens and is re-enabled according to loading; set-password mode
        // also clears the typed password, and only entry mode hides the keyboard on hide.
        if (passwordInputView != null) {
            if (!hidden) {
                passwordInputView!!.showKeyboard()
                updateKeyboardState()
            }
            if (!hidden && type == SET_PASSWORD) passwordInputView!!.clearPassword()
            if (hidden && type != SET_PASSWORD) passwordInputView!!.hideKeyboard()
        }
        super.onHiddenChanged(hidden)
    }

    /**
     * Entry mode closes plainly; set-password mode first logs a skip code, the guide code on the
     * home page and the second-guide code otherwise.
     */
    override fun clickCloseIcon() {
        if (type != SET_PASSWORD) {
            super.clickCloseIcon()
            return
        }
        if (isHome) {
            PayLogTraceUtil.logCode(LogTraceUtils.createTraceModel(mPaymentCacheBean), "c_pay_nopwd_guide_skip")
            super.clickCloseIcon()
        } else {
            PayLogTraceUtil.logCode(LogTraceUtils.createTraceModel(mPaymentCacheBean), "c_pay_nopwd_guide_second_skip")
            super.clickCloseIcon()
        }
    }

    override fun onDestroyView() {
        // The keyboard is left alone only for a non-home page in set-password mode.
        if (type != SET_PASSWORD || isHome) passwordInputView?.hideKeyboard()
        super.onDestroyView()
    }

    /**
     * The home page closes through the base close, bypassing the override above; otherwise the
     * page pops one back-stack entry.
     */
    public fun removeFragment() {
        if (isHome) {
            super.clickCloseIcon()
        } else {
            fragmentManager?.popBackStack()
        }
    }

    public fun closeFragment() {
        // Removes just this fragment, without going through the back stack.
        CtripFragmentExchangeController.removeFragment(fragmentManager, this@PayPasswordFragment)
    }

    override fun dismissProgress() {
        val fragmentManager = fragmentManager
        // The dialog is touched only while the manager is alive, but the root loading state and
        // the keyboard are updated in every case.
        if (fragmentManager != null && !fragmentManager.isDestroyed) PayProgressDialogUtil.dismiss(fragmentManager)
        mRootView?.setLoading(false)
        loading = false
        updateKeyboardState()
    }

    override fun showProgress() {
        val fragmentManager = fragmentManager
        // The dialog text comes from the input view's loadingText.
        if (fragmentManager != null && !fragmentManager.isDestroyed) PayProgressDialogUtil.show(fragmentManager, passwordInputView?.loadingText)
        mRootView?.setLoading(true)
        loading = true
        updateKeyboardState()
    }

    private fun updateKeyboardState() {
        // The keyboard is enabled exactly when no progress is showing.
        if (passwordInputView != null) passwordInputView!!.setKeyBoardEnabled(!loading)
    }

}
