/*
 * Renders a PIN entry as a row of dots backed by a hidden edit text that a custom numeric keyboard
 * fills. Each text change repaints the dots as filled or hollow and, when the length reaches
 * numberOfMax, passes the whole string to the completion callback. The init block inflates the
 * layout, wires the listeners, builds the dots, then starts an endlessly spinning loading icon;
 * detaching cancels that animator and attaching restarts it. Errors show a toast, shake the dot
 * row and then empty the input, which repaints the dots through the same watcher.
 */
package ctrip.android.pay.business.risk.verify.pwd

import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Configuration
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.CycleInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.business.R
import ctrip.android.pay.business.component.PayEditText
import ctrip.android.pay.business.component.keyboard.PayNumberKeyboardEditText
import ctrip.android.pay.business.risk.verify.pwd.view.PasswordInputView
import ctrip.android.pay.foundation.listener.LoadingProgressListener
import ctrip.android.pay.foundation.util.PayViewUtil
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.foundation.util.threadUtils.ThreadUtils
import kotterknife.bindView

/**
 * 密码输入组件样式2
 */
class PasswordInputViewV2 @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(mContext, attrs, defStyleAttr), PasswordInputView {

    private var loadingListener: LoadingProgressListener? = null
    var mBackClickListener: CtripDialogHandleEvent? = null

    private val mHidenEditText: PayEditText by bindView(R.id.pay_hiden_edit_text)
    private val pwdViews: LinearLayout by bindView(R.id.pay_password_views_container)
    private val mDescriptoin: TextView by bindView(R.id.pay_description_text)
    private val mErrorDescription: TextView by bindView(R.id.pay_error_description)
    private val mButtomButton: TextView by bindView(R.id.pay_bottom_function_text)
    private val mLoadingContent: LinearLayout by bindView(R.id.pay_loading_layout)
    private val mLoadingIcon: SVGImageView by bindView(R.id.pay_loading_progress_bar)

    private var passwordCompleteCallback: PasswordCompleteCallback? = null

    /**
     * Drives both the number of dots built and the length that triggers completion;
     * setupPasswordViews reads it only during init, so a later change would leave dots and max
     * length out of step.
     */
    private var numberOfMax = 6

    private var mLoadingAnimator: ObjectAnimator? = null

    var loadingText: String = "正在支付"


    /**
     * Inflation must come first because the bindView properties look up children of the inflated
     * layout.
     */
    init {
        LayoutInflater.from(mContext).inflate(R.layout.pay_password_input_layout_2, this)
        setupListeners()
        setupPasswordViews()
        val objectAnimator: ObjectAnimator = ObjectAnimator.ofFloat(mLoadingIcon, "rotation", 0.0f, 360.0f).apply {
            duration = 1000
            interpolator = LinearInterpolator()
            // A repeat count of -1 is ValueAnimator.INFINITE; with a linear interpolator the icon
            // turns once per second without easing pauses between turns.
            repeatCount = -1
        }
        objectAnimator.start()
        mLoadingAnimator = objectAnimator
    }

    private fun setupListeners() {
        mHidenEditText.getmEditText().addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable) {
                // Example: with six dots and three typed digits, indices 0 to 2 get the solid
                // circle and 3 to 5 the hollow one.
                for (i in 0 until pwdViews.childCount) {
                    pwdViews.getChildAt(i).setBackgroundResource(if (i < s.length) R.drawable.pay_circle_solid else R.drawable.pay_circle_hollow)
                }
                // The error text is cleared only when the user starts typing again, not when the
                // field is emptied after an error.
                if (s.isNotEmpty()) {
                    mErrorDescription.text = ""
                }
                // Only exact equality fires the callback, so deleting a digit and typing it again
                // fires it a second time.
                if (s.length == numberOfMax) {
                    if (passwordCompleteCallback != null) {
                        passwordCompleteCallback!!.onPasswordComplete(s.toString())
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

        })
        pwdViews.setOnClickListener { showKeyboard() }

        // lineCount is only known after layout, so gravity is re-evaluated on every layout change:
        // multi-line text aligns to the start, single-line text is centered.
        mDescriptoin.addOnLayoutChangeListener { v: View?, l: Int, t: Int, r: Int, b: Int, oldL: Int, oldT: Int, oldR: Int, oldB: Int ->
            if (mDescriptoin.lineCount > 1) {
                mDescriptoin.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            } else {
                mDescriptoin.gravity = Gravity.CENTER
            }
        }
    }


    fun showKeyboard() {
        mHidenEditText.getmEditText().requestFocus()
        (mHidenEditText.getmEditText() as PayNumberKeyboardEditText).setHapticFeedback(true)
        (mHidenEditText.getmEditText() as PayNumberKeyboardEditText).showCtripKeyboard()
    }

    override fun hideKeyboard() {
        (mHidenEditText.getmEditText() as PayNumberKeyboardEditText).hideCustomerKeyboard()
    }

    private fun setupPasswordViews() {
        // Each dot is an 18dp square with 12dp on either side; one params object is shared by all
        // dots.
        val layoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(mContext.resources.getDimension(R.dimen.DP_18).toInt(), mContext.resources.getDimension(R.dimen.DP_18).toInt())
        val marginLeft = mContext.resources.getDimension(R.dimen.DP_12).toInt()
        val marginRight = mContext.resources.getDimension(R.dimen.DP_12).toInt()
        layoutParams.setMargins(marginLeft, 0, marginRight, 0)
        for (i in 0 until numberOfMax) {
            val pwdView: View = View(mContext)
            pwdView.setBackgroundResource(R.drawable.pay_circle_hollow)
            pwdViews.addView(pwdView, layoutParams)
        }
        // Caps the hidden field at the dot count so input cannot outgrow the dot row.
        mHidenEditText.setInputMaxLength(numberOfMax)
        (mHidenEditText.getmEditText() as PayNumberKeyboardEditText).setNeedShieldFocus(true)
        (mHidenEditText.getmEditText() as PayNumberKeyboardEditText).setNeedPreventBack(true)
        mHidenEditText.setCtripKeyboard(true, 1, null)
    }

    fun setKeyBoardEnabled(enable: Boolean) {
        (mHidenEditText.getmEditText() as PayNumberKeyboardEditText).setKeyBoardEnable(enable)
    }

    /**
     * The keyboard is hidden right away and shown again 500 ms later on the UI thread.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        hideKeyboard()
        ThreadUtils.runOnUiThread({
            showKeyboard()
        }, 500)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts the spin only when the animator is not running, for example after
        // onDetachedFromWindow cancelled it.
        if (mLoadingAnimator?.isStarted == false) {
            mLoadingAnimator?.start()
        }
    }

    /**
     * Cancelling the infinite animator on detach stops it from running while the view is off
     * screen.
     */
    override fun onDetachedFromWindow() {
        mLoadingAnimator?.cancel()
        super.onDetachedFromWindow()
    }

    override fun setBottomDescription(text: String?) {

    }

    override fun showErrorMessage(errorMessage: String) {
        CommonUtil.showToast(errorMessage)
        // The row moves from 0 to 20 px along x, and CycleInterpolator(2) makes two back-and-forth
        // swings within 300 ms.
        val translateAnimation: TranslateAnimation = TranslateAnimation(0.0f, 20.0f, 0.0f, 0.0f).apply {
            duration = 300
            interpolator = CycleInterpolator(2.0f)
        }
        pwdViews.startAnimation(translateAnimation)
        // The 400 ms delay clears the text after the 300 ms shake ends; the emptied text repaints
        // every dot hollow and does not fire the completion callback.
        mHidenEditText.postDelayed({
            mHidenEditText.getmEditText().setText("")
        }, 400)
    }
    fun clearErrorMsg() {
        mErrorDescription.text = ""
    }

    override fun setDescription(description: String) {
        mDescriptoin.text = description
    }

    override fun showFingerSwitchView(show: Boolean, open: Boolean, fingerTitle: String?, fingerProtocal: String?) {

    }

    override fun addFingerSwitchListener(listener: CompoundButton.OnCheckedChangeListener?) {

    }

    override fun setDescriptionShow(isShow: Boolean) {
        // INVISIBLE keeps the description's space, so the dots do not shift when it is hidden.
        mDescriptoin.visibility = if (isShow) View.VISIBLE else View.INVISIBLE
    }

    fun setOnClickBottomButton(listener: OnClickListener) {
        PayViewUtil.setExtendOnClickListener(this, mButtomButton, listener)
    }

    override fun setBottomText(text: String) {
        mButtomButton.text = text
    }

    fun setPasswordCompleteCallback(passwordCompleteCallback: PasswordCompleteCallback) {
        this.passwordCompleteCallback = passwordCompleteCallback
    }
    fun clearPassword() {
        // Clearing goes through the same text watcher, so the dots return to hollow.
        mHidenEditText.getmEditText().text.clear()
    }

    fun setLoadingListener(loadingListener: LoadingProgressListener) {
        this.loadingListener = loadingListener
    }

    fun getLoadingListener(): LoadingProgressListener? {
        return loadingListener
    }

    /**
     * Only visibility changes here; the icon's rotation runs whenever the view is attached,
     * whether the loading layout is shown or not.
     */
    fun startLoading() {
        mLoadingContent.visibility = View.VISIBLE
    }

    fun stopLoading() {
        mLoadingContent.visibility = View.GONE
    }

    override fun switchFinger(open: Boolean) {

    }

    override fun setOnBackClickListener(listener: CtripDialogHandleEvent) {
        this.mBackClickListener = listener
    }
}
