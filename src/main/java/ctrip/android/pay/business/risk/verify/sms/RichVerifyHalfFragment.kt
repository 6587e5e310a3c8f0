/*
 * Half-screen fragment for a second verification step, whose input view takes either an SMS code
 * or a phone number, chosen by the type given to newInstance. initContentView builds the input
 * view, and onViewCreated styles it by type before attaching the presenter, which is detached
 * again in onDestroyView. The presenter drives the SMS, modify-phone and common loading calls. All
 * of them go through setLoading, which records the state, toggles the root loading and locks the
 * keyboard. Resume and unhide read that saved state before re-enabling the keyboard. Closing or
 * pressing back reports result 1 to the callback.
 */
package ctrip.android.pay.business.risk.verify.sms

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import ctrip.android.pay.business.R
import ctrip.android.pay.business.anim.FullRotateActor
import ctrip.android.pay.business.common.CommonPresenter
import ctrip.android.pay.business.fragment.PayBaseHalfScreenFragment
import ctrip.android.pay.business.fragment.view.PayHalfScreenView
import ctrip.android.pay.foundation.callback2.ProgressDisplay
import ctrip.android.pay.foundation.util.dip2Pixel
import ctrip.android.pay.foundation.util.setTopMargin

class RichVerifyHalfFragment : PayBaseHalfScreenFragment(), SecondaryVerifyHost, ProgressDisplay {

    /**
     * Set in initContentView; touching it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mContentView: SecondaryVerifyInputView
    private var callback: SecondaryVerifyCallback? = null
    private var mPresenter: CommonPresenter<SecondaryVerifyHost>? = null
    /**
     * Kept so onResume and onHiddenChanged do not re-enable the keyboard while a request is still
     * loading.
     */
    private var mLoading = false
    /**
     * The default 0 matches neither style constant, so applyInputStyle changes nothing unless
     * newInstance was given 1 or 2.
     */
    private var mType = 0

    private val smsRotateActor = FullRotateActor()
    private val modifyPhoneRotateActor = FullRotateActor()

    override fun initContentView(): View {
        mContentView = SecondaryVerifyInputView(context!!)
        return mContentView
    }

    override fun initView() {
        mRootView?.bottomView?.visibility = View.GONE
        // Posting waits until the view is attached before showing the keyboard, instead of doing
        // it during initView.
        mContentView.post(Runnable {
            mContentView.showKeyboard()
        })

        smsRotateActor.setRotateSvg(R.raw.pay_take_spend_stage_loading, Color.parseColor("#FF999999"))
        smsRotateActor.attach(mContentView.flSmsView)

        modifyPhoneRotateActor.setRotateSvg(R.raw.pay_take_spend_stage_loading, Color.parseColor("#FF999999"))
        modifyPhoneRotateActor.attach(mContentView.flModifyPhone)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Styling runs before attachView, so the presenter works with a view already set up for
        // its type.
        applyInputStyle()
        mPresenter?.attachView(this)
    }

    private fun applyInputStyle() {
        if (mType == INPUT_STYLE_SMS_CODE) {
            mContentView.setInputStyle(INPUT_STYLE_SMS_CODE)
            // 调整间距
            (mContentView.flSmsView?.parent as? View)?.let { setTopMargin(it, dip2Pixel(22)) }
            (mContentView.tvStatement?.parent as? View)?.minimumHeight = dip2Pixel(48)
            mContentView.tvOk?.visibility = View.VISIBLE
            // Each change stores the typed content on tvOk's tag, and OK is enabled only once
            // input is finished.
            mContentView.setOnInputChangedListener(object : SecondaryVerifyInputView.OnInputChangedListener {
                override fun onInputChanged(finished: Boolean, content: String?) {
                    mContentView.tvOk?.tag = content
                    mContentView.tvOk?.isEnabled = finished
                }
            })

        } else if (mType == INPUT_STYLE_PHONE) {
            mContentView.tvOk?.visibility = View.GONE
            mContentView.setInputStyle(INPUT_STYLE_PHONE)
            // 调整间距
            mContentView.tvStatement?.visibility = View.GONE
            mContentView.flModifyPhone?.visibility = View.GONE
            mContentView.flSmsView?.parent?.let { (it as ViewGroup).visibility = View.GONE }

        }
    }

    override val contentView: SecondaryVerifyInputView?
        get() = mContentView

    override val rootView: PayHalfScreenView?
        get() = mRootView

    override val fragment: PayBaseHalfScreenFragment?
        get() = this

    fun getPresenter(): CommonPresenter<*>? = mPresenter

    fun setCallback(callback: SecondaryVerifyCallback?) {
        this.callback = callback
    }

    /**
     * Example: smsLoading(true) locks the keyboard, spins the SMS icon and shows the fetching
     * text; false stops the spin and clears the text.
     */
    override fun smsLoading(loading: Boolean) {
        setLoading(loading)
        if (loading) {
            smsRotateActor.start()
            mContentView.tvRemind.text = getString(R.string.pay_foundation_fetching)
        } else {
            smsRotateActor.end()
            mContentView.tvRemind.text = ""
        }
    }

    override fun modifyPhoneLoading(loading: Boolean) {
        setLoading(loading)
        if (loading) {
            modifyPhoneRotateActor.start()
        } else {
            modifyPhoneRotateActor.end()
        }
    }

    /**
     * While verifying, the SMS view is hidden and the remind text shows the verifying string; both
     * are restored when loading ends.
     */
    override fun commonLoading(loading: Boolean) {
        setLoading(loading)
        mContentView.flSmsView.visibility = if (loading) View.GONE else View.VISIBLE
        mContentView.tvRemind.text = if (loading) getString(R.string.pay_foundation_verifying) else ""
    }

    private fun setLoading(loading: Boolean) {
        mLoading = loading
        mRootView?.setLoading(loading)
        mContentView.inputAgency?.setKeyBoardEnable(!loading)
    }

    override fun callback(): SecondaryVerifyCallback? {
        return callback
    }

    /**
     * Close and back both report result 1 after the base behaviour, whereas remove() reports
     * nothing to the callback.
     */
    override fun clickCloseIcon() {
        super.clickCloseIcon()
        callback?.onResult(1)
    }

    override fun clickKeyBack() {
        super.clickKeyBack()
        callback?.onResult(1)
    }

    /**
     * goBack true uses the back behaviour; otherwise the keyboard is hidden first and the fragment
     * closes as if the close icon was tapped.
     */
    override fun remove(goBack: Boolean) {
        if (goBack) {
            super.clickKeyBack()
        } else {
            mContentView.hideKeyboard()
            super.clickCloseIcon()
        }
    }

    override fun onResume() {
        super.onResume()
        mContentView.post(Runnable {
            // Skipped when hidden, so a fragment resumed behind another one does not take the
            // keyboard.
            if (!isHidden) {
                mContentView.showKeyboard()
                mContentView.inputAgency?.setKeyBoardEnable(!mLoading)
            }
        })
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            mContentView.showKeyboard()
            mContentView.inputAgency?.setKeyBoardEnable(!mLoading)
        } else {
            mContentView.hideKeyboard()
        }
    }

    override fun onDestroyView() {
        // The keyboard is hidden while the view still exists, and the presenter is detached only
        // after the base view teardown.
        mContentView.hideKeyboard()
        super.onDestroyView()
        mPresenter?.detachView()
    }

    /**
     * ProgressDisplay is met through commonLoading, so generic progress calls show the verifying
     * state.
     */
    override fun dismissProgress() {
        commonLoading(false)
    }

    override fun showProgress() {
        commonLoading(true)
    }

    companion object {

        const val INPUT_STYLE_PHONE = 0x1
        const val INPUT_STYLE_SMS_CODE = 0x2

        @JvmStatic
        fun newInstance(presenter: CommonPresenter<SecondaryVerifyHost>?, type: Int) = RichVerifyHalfFragment().apply {
            this.mPresenter = presenter
            this.mType = type
        }
    }
}
