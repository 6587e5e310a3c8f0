/*
 * Runs a two-mode screen where the user either types a phone number to bind or types the SMS code
 * sent to that number. The companion object holds the callback, the accepted phone and a changed
 * flag for every instance, so a verify-mode instance reads the number that a set-phone instance
 * stored. initPresenter picks the controller from the mode and that stored phone. initContentView
 * builds the input layout and posts the presenter binding, the bottom-button check and the first
 * SMS request until the view is laid out. showProgress and dismissProgress toggle both spinners'
 * loading state and keep the keyboard disabled while loading.
 */
package ctrip.android.pay.view.fragment

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import ctrip.android.pay.business.anim.RightRotateActor
import ctrip.android.pay.business.anim.RotateActor
import ctrip.android.pay.business.cache.PayPageCache
import ctrip.android.pay.business.image.CardInputValidator
import ctrip.android.pay.business.image.LogTraceHelper
import ctrip.android.pay.discount.BottomVerifyCallback
import ctrip.android.pay.discount.PhoneNumberController
import ctrip.android.pay.discount.SmsVerifyController
import ctrip.android.pay.discount.VerifyInputCallback
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.foundation.callback2.ProgressDisplay
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.getString as getPayString
import ctrip.android.pay.view.callback.DiscountErrorHandler
import ctrip.android.pay.view.callback.DiscountSubmitCallback
import ctrip.android.pay.view.commonview.VerifyInputLayout
import ctrip.android.pay.view.utils.isKeyboardCovering
import ctrip.foundation.util.DeviceUtil

/**
 * ProgressDisplay drives the bottom-button spinner, and DiscountErrorHandler lets the controllers
 * send error text into the input layout.
 */
class PayPhoneSetAndVerifyFragment : PaymentBaseFragment(),ProgressDisplay,DiscountErrorHandler{

    private var verifyLayout:VerifyInputLayout?=null

    /**
     * Holds SET_PHONE (0) or VERIFY_PHONT (1), is set only by newInstant, and is read by every
     * branch that depends on the mode.
     */
    private var fragmentType:Int = 0
    private var phoneRegex = ""
    /**
     * Zero makes the SMS fetch view send at once after layout; any other value starts its
     * countdown without sending.
     */
    private var countdownTime = 0
    private var presenter:VerifyInputCallback? = null
    /**
     * bottomActor spins on the bottom button through showProgress, while smsFetchActor spins on
     * the SMS fetch view only while the SMS controller reports progress.
     */
    private val bottomActor: RotateActor = RotateActor()
    private val smsFetchActor: RotateActor = RightRotateActor()
    private var logTraceViewModel:LogTraceViewModel? = null
    /**
     * This is true between showProgress and dismissProgress, and updateKeyboardState uses it to
     * disable input.
     */
    private var loading = false

    companion object {
        val SET_PHONE = 0;
        val VERIFY_PHONT = 1;

        /**
         * It lives in the companion, so it outlives any one instance; only a SET_PHONE instance
         * with a non-null callback replaces it.
         */
        private var callBack:DiscountSubmitCallback? = null

        fun setMCallBack(value: DiscountSubmitCallback?) {
            callBack = value
        }
        fun getMCallBack(): DiscountSubmitCallback?{
            return callBack
        }

        /**
         * Holds the number last accepted in SET_PHONE mode; VERIFY_PHONT mode needs it non-empty
         * to use the SMS controller and to fill the statement.
         */
        private var phone = ""

        fun getMPhone(): String {
            return phone
        }
        fun setMPhone(value: String) {
            phone = value
        }
        /**
         * This is true when the latest accepted number differs from the one stored before it.
         */
        private var isChanged = false

        fun getMIsChanged(): Boolean {
            return isChanged
        }
        fun setMIsChanged(value: Boolean) {
            isChanged = value
        }

        /**
         * A null callback, or any mode other than SET_PHONE, leaves the shared callback unchanged.
         */
        fun newInstant(
                fragmentType: Int = 0,
                phoneRegex: String,
                callBack: DiscountSubmitCallback?,
                countdownTime: Int = 0
        ): PayPhoneSetAndVerifyFragment {
            val fragment = PayPhoneSetAndVerifyFragment()
            fragment.fragmentType = fragmentType
            fragment.phoneRegex = phoneRegex
            fragment.countdownTime = countdownTime
            if (fragmentType == SET_PHONE && callBack != null) {
                setMCallBack(callBack)
            }
            return fragment
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The cast requires the page cache bean to be a PayPageCache.
        logTraceViewModel = LogTraceHelper.createLogTrace(mPaymentCacheBean as PayPageCache)
        smsFetchActor.setRotateSvg(R.raw.pay_front_icon_loading, Color.parseColor("#FF999999"))
    }

    override fun initPresenter() {
        // When verify mode has no stored phone, it falls back to PhoneNumberController, the same
        // controller used for setting a number.
        presenter = if (fragmentType == VERIFY_PHONT && !TextUtils.isEmpty(getMPhone())) {
            // The fragment is passed as the main ProgressDisplay for the bottom button, and this
            // anonymous one routes SMS-fetch progress to the small spinner only.
            SmsVerifyController(this, this, logTraceViewModel, object : ProgressDisplay {
                override fun showProgress() {
                    smsFetchActor.start()
                }

                override fun dismissProgress() {
                    smsFetchActor.end()
                }
            }, this)
        } else {
            PhoneNumberController(this)
        }
    }

    override fun initParams() {
        super.initParams()
        mIsRetainAlert = true
        mDialogContextResId = ctrip.android.pay.light.R.string.pay_password_pay_set_alert_text
        mPositiveTxtResId = ctrip.android.pay.light.R.string.pay_keep_on_opening
        mBottomTopMarginDPId = R.dimen.DP_5
    }

    override fun initView() {
        mRootView?.setBottomViewActor(bottomActor)
        mRootView?.bottomView?.setTextView(if (fragmentType == SET_PHONE) getPayString(ctrip.android.pay.light.R.string.pay_go_to_next) else getPayString(ctrip.android.pay.light.R.string.pay_scan_confirm))
        smsFetchActor.attach(verifyLayout?.getSmsFetchView())
        mRootView?.titleView?.setTitle(if (fragmentType == SET_PHONE) getPayString(ctrip.android.pay.light.R.string.pay_bind_your_phone) else getPayString(ctrip.android.pay.light.R.string.pay_input_verify_code))

        mRootView?.bottomView?.run {
            // The cast requires margin layout params; the button is inset by 50dp on each side.
            val params = layoutParams as ViewGroup.MarginLayoutParams
            params.leftMargin = DeviceUtil.getPixelFromDip(50f)
            params.rightMargin = DeviceUtil.getPixelFromDip(50f)
            layoutParams = params
        }

        if (fragmentType == SET_PHONE) {
            PayLogUtil.payLogAction("pay_pwd_guide_nophone", logTraceViewModel)
        } else {
            PayLogUtil.payLogAction("pay_pwd_guide_nophone_sms", logTraceViewModel)
        }

        (presenter as? BottomVerifyCallback)?.bindBottomView(mRootView?.bottomView)
    }

    override fun clickCloseIcon() {
        super.clickCloseIcon()
        if (fragmentType == SET_PHONE){
            PayLogUtil.payLogAction("c_pay_pwd_guide_nophone_skip", logTraceViewModel)
        } else {
            PayLogUtil.payLogAction("c_pay_pwd_guide_nophone_sms_skip", logTraceViewModel)
        }
    }

    override fun initContentView(): View {
        verifyLayout = VerifyInputLayout(context!!)

        verifyLayout?.apply {
            // Posting defers binding and the SMS start until the layout is attached, so mRootView
            // and its bottom view exist when they are touched.
            post {
                if (verifyLayout != null){
                    presenter?.bindVerifyInputLayout(verifyLayout!!)
                }
                mRootView?.bottomView?.setBottomClickListener {
                    if (fragmentType == SET_PHONE) {
                        // Spaces are stripped so a number typed with grouping spaces is validated
                        // as its digits alone.
                        val phoneStr = verifyLayout?.getInputEdit()?.text?.toString()!!.replace(" ", "")
                        val phoneResult = CardInputValidator.validatePhoneNumber(phoneStr, phoneRegex)
                        // A messageResId of -1 means the number passed; any other value is a
                        // string resource id holding the error text.
                        if (phoneResult.messageResId!= -1) {
                            verifyLayout?.setError(getPayString(phoneResult.messageResId))
                        }
                        else {
                            // The comparison must run before setMPhone overwrites the stored
                            // number.
                            setMIsChanged(getMPhone() != phoneStr)
                            setMPhone(phoneStr)
                            // Input is handed to the presenter only after it passes validation.
                            presenter?.onVerifyReset()
                        }

                    } else {
                        val str = verifyLayout?.getInputEdit()?.text?.toString()!!
                        if (str.isEmpty()) {
                            verifyLayout?.setError(getPayString(ctrip.android.pay.light.R.string.empty_verify_code))
                        } else if (verifyLayout?.getInputEdit()?.text?.toString()!!.length < 6) {
                            verifyLayout?.setError(getPayString(ctrip.android.pay.light.R.string.pay_verify_code_error))
                        } else {
                            presenter?.onVerifyReset()
                        }
                    }
                }

                // With the default 0, the simulated click requests an SMS right away; a positive
                // value resumes a countdown that was already running.
                if (countdownTime == 0) {
                    verifyLayout?.getSmsFetchView()?.performClick()
                } else {
                    verifyLayout?.getSmsFetchView()?.setCountdownTime(countdownTime)
                    verifyLayout?.getSmsFetchView()?.startCountdown(false)
                }
            }
        }

        // The stored phone is formatted into the statement string only in verify mode, where it is
        // known to be non-empty.
        if(fragmentType == VERIFY_PHONT && !TextUtils.isEmpty(getMPhone())) {
            val str =  getPayString(ctrip.android.pay.light.R.string.pay_risk_verify_phone_statement_phone_set)
            val finally = String.format(str, getMPhone())
            verifyLayout?.setStatement(finally)
        }
        return verifyLayout!!
    }

    /**
     * Clearing loading before updateKeyboardState re-enables input.
     */
    override fun dismissProgress() {
        bottomActor.end()
        mRootView?.setLoading(false)
        loading = false
        updateKeyboardState()
    }

    /**
     * Setting loading before updateKeyboardState disables input while a request runs.
     */
    override fun showProgress() {
        bottomActor.start()
        mRootView?.setLoading(true)
        loading = true
        updateKeyboardState()
    }

    override fun clickKeyBack() {
        super.clickKeyBack()
        if (fragmentType == SET_PHONE) {
            PayLogUtil.payLogAction("c_pay_pwd_guide_nophone_back", logTraceViewModel)
            getMCallBack()?.onReset()
        } else {
            PayLogUtil.payLogAction("c_pay_pwd_guide_nophone_sms_back", logTraceViewModel)
        }
    }

    override fun onResume() {
        super.onResume()
        verifyLayout?.showKeyboard()
        updateKeyboardState()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // The keyboard is reopened only when the fragment becomes visible and the layout exists.
        if (verifyLayout != null && !hidden) {
            verifyLayout?.showKeyboard()
            updateKeyboardState()
        }
        super.onHiddenChanged(hidden)
    }

    private fun updateKeyboardState() {
        verifyLayout?.setKeyBoardEnabled(!loading)
    }

    /**
     * The handler is created with the constructing thread's looper, so the runnable runs on that
     * thread.
     */
    private val handler = Handler()

    // Hides the keyboard when it covers the bottom button
    internal val runnable = Runnable {
        // A missing layout counts as a keyboard height of 0.
        if (isKeyboardCovering(mRootView?.bottomView as View, mRootView as ViewGroup, verifyLayout?.getKeyboardHeight() ?: 0)) {
            verifyLayout?.hideKeyboard()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A pending check is dropped so it cannot run against a destroyed view.
        handler.removeCallbacks(runnable)
    }

    override fun showErrorMessage(message: String) {
        // An empty message hides the keyboard outright; otherwise the posted runnable hides it
        // only if it still covers the bottom button after the error is shown.
        if(TextUtils.isEmpty(message))
            verifyLayout?.hideKeyboard()
        verifyLayout?.setError(message)
        handler.post(runnable)
    }
}
