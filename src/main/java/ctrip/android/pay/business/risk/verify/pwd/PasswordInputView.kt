/*
 * A payment password entry view: digits typed on the custom number keyboard go into a PayEditText,
 * and a row of circle views shows how many have been entered. A text watcher on that field
 * repaints the circles and clears the error line. When the length reaches the maximum, it passes
 * the full string to the PasswordInputCallback. Through PasswordViewContract, callers set the
 * description, bottom text, loading text and listeners, clear the password, or show an error,
 * which shakes the circles and then empties the field. A loading layout with a spinning icon is
 * shown or hidden by startLoading and stopLoading.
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
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.business.R
import ctrip.android.pay.business.component.PayEditText
import ctrip.android.pay.business.component.keyboard.PayNumberKeyboardEditText
import ctrip.android.pay.business.risk.verify.pwd.passwordview.PasswordViewContract
import ctrip.android.pay.foundation.callback2.ProgressDisplay
import ctrip.android.pay.foundation.util.setExtendOnClickListener
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.foundation.util.threadUtils.ThreadUtils

import kotterknife.bindView

/**
 * 密码输入视图
 */
class PasswordInputView @JvmOverloads constructor(private val mContext: Context,
                                                  attrs: AttributeSet? = null,
                                                  defStyleAttr: Int = 0
) : RelativeLayout(mContext, attrs, defStyleAttr), PasswordViewContract {
    private val mHidenEditText by bindView<PayEditText>(R.id.pay_hiden_edit_text)
    private val mDescriptoin by bindView<TextView>(R.id.pay_description_text)
    private val mErrorDescription by bindView<TextView>(R.id.pay_error_description)
    private val mButtomButton by bindView<TextView>(R.id.pay_bottom_function_text)
    private val pwdViews by bindView<LinearLayout>(R.id.pay_password_views_container)
    private val mLoadingContent by bindView<LinearLayout>(R.id.pay_loading_layout)
    private val mLoadingIcon by bindView<SVGImageView>(R.id.pay_loading_progress_bar)

    /**
     * Only stored here and handed back by getLoadingListener; this view never calls it.
     */
    private var loadingListener: ProgressDisplay? = null
    private var mPasswordCompleteCallback: PasswordInputCallback? = null
    var mBackClickListener: CtripDialogHandleEvent? = null//返回点击
    /**
     * Read in init to set the circle count and the input length cap, and in afterTextChanged to
     * detect completion. Changing it after construction would leave these out of step.
     */
    private var mNumberOfMax = 6
    private var loadingText: String = "正在支付"
    private var mLoadingAnimator: ObjectAnimator? = null

    init {
        // Inflation has to come before initListeners and initPasswordViews, because the bindView
        // properties look up their views inside this inflated layout.
        LayoutInflater.from(mContext).inflate(R.layout.pay_password_input_layout, this)
        initListeners()
        initPasswordViews()
        // This rotation loops while the view is attached, even while the loading layout is hidden.
        // startLoading and stopLoading only toggle visibility.
        val animator = ObjectAnimator.ofFloat(mLoadingIcon,"rotation", 0f, 360f)
        animator.duration = 1000
        animator.interpolator = LinearInterpolator()
        animator.repeatCount = TranslateAnimation.INFINITE
        animator.start()
        mLoadingAnimator = animator
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts the rotation that onDetachedFromWindow cancels. The isStarted check skips the
        // animator while it is still running, as it is after init.
        mLoadingAnimator?.let { if (!it.isStarted) it.start() }
    }

    override fun onDetachedFromWindow() {
        // Cancelling the infinite animator keeps it from running on after the view leaves the
        // window.
        mLoadingAnimator?.cancel()
        super.onDetachedFromWindow()
    }

    private fun initListeners() {
        mHidenEditText.getmEditText().addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                for (i in 0 until pwdViews.childCount) {
                    // A circle is solid when its index is below the typed length. With 3 digits,
                    // children 0–2 are solid and 3–5 stay hollow.
                    pwdViews.getChildAt(i).setBackgroundResource(if (i < s.length)
                        R.drawable.pay_circle_solid else R.drawable.pay_circle_hollow)
                }
                if (s.isNotEmpty()) {
                    mErrorDescription.text = ""
                }
                // The check needs exact equality with mNumberOfMax, and setInputMaxLength caps the
                // field at that same value. The callback therefore fires when the last digit is
                // entered, and fires again after a clear and refill.
                if (s.length == mNumberOfMax) {
                    this@PasswordInputView.mPasswordCompleteCallback?.onPasswordInput(s.toString())
                }
            }
        })
        // Tapping the circle row reopens the custom keyboard, because input goes to the edit field
        // rather than to the circles.
        pwdViews.setOnClickListener{
            showKeyboard()
        }
        // Line count is only known after layout, so gravity is checked again on every layout.
        // Multi-line descriptions align to the start and single-line ones are centred.
        mDescriptoin.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            mDescriptoin.gravity = if (mDescriptoin.lineCount > 1) {
                Gravity.START or Gravity.CENTER_VERTICAL
            } else {
                Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
            }
        }
    }

    override fun showKeyboard() {
        // Focus is requested before the keyboard opens. The casts below assume the inner edit text
        // is a PayNumberKeyboardEditText.
        mHidenEditText.getmEditText().requestFocus()
        (mHidenEditText.getmEditText() as PayNumberKeyboardEditText).
            setHapticFeedback(true)
        (mHidenEditText.getmEditText() as PayNumberKeyboardEditText).showCtripKeyboard()

    }

    override fun hideKeyboard() {
        (mHidenEditText.getmEditText() as PayNumberKeyboardEditText).
            hideCustomerKeyboard()
    }

    private fun initPasswordViews() {
        //动态初始化显示密码输入框的组件
        val params = LinearLayout.LayoutParams(mContext.resources.getDimension(R.dimen.DP_18).toInt(),
            mContext.resources.getDimension(R.dimen.DP_18).toInt())
        params.setMargins(mContext.resources.getDimension(R.dimen.DP_12).toInt(), 0,
            mContext.resources.getDimension(R.dimen.DP_12).toInt(),0)

        // One hollow circle is added per allowed digit, and all circles share the same size and
        // margin params.
        repeat(mNumberOfMax) {
            val view = View(mContext)
            view.setBackgroundResource(R.drawable.pay_circle_hollow)
            pwdViews.addView(view, params)
        }

        mHidenEditText.setInputMaxLength(mNumberOfMax)
        (mHidenEditText.getmEditText() as PayNumberKeyboardEditText).
            setNeedShieldFocus(true)
        (mHidenEditText.getmEditText() as PayNumberKeyboardEditText).
            setNeedPreventBack(true)
        mHidenEditText.setCtripKeyboard(true, 1, null)
    }

    fun setKeyBoardEnabled(enable: Boolean) {
        (mHidenEditText.getmEditText()
                as PayNumberKeyboardEditText).setKeyBoardEnable(enable)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // 先隐藏键盘, 延迟后再重新展示
        hideKeyboard()
        // The keyboard is hidden first and reopened 500 ms later on the UI thread.
        ThreadUtils.runOnUiThread({
            showKeyboard()
        },500)
    }

    override fun showErrorMessage(errorMessage: String) {
        CommonUtil.showToast(errorMessage)
        // The view moves 20 px to the right and back over 300 ms. CycleInterpolator(2f) makes two
        // full swings, and the circles end where they started.
        val animation = TranslateAnimation(0f, 20f, 0f, 0f)
        animation.duration = 300
        animation.interpolator = CycleInterpolator(2f)
        pwdViews.startAnimation(animation)
        // The field is cleared at 400 ms, after the 300 ms shake has finished. Clearing fires the
        // watcher, which turns every circle hollow again.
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

    override fun setDescriptionShow(isShow: Boolean) {
        // INVISIBLE, unlike GONE, keeps the description's space, so the views around it do not
        // move.
        mDescriptoin.visibility = if (isShow) View.VISIBLE else View.INVISIBLE
    }

    fun setOnClickBottomButton(listener: OnClickListener) {
        setExtendOnClickListener(mButtomButton, listener)
    }

    override fun setBottomText(text: String) {
        mButtomButton.text = text
    }

    fun setPasswordCompleteCallback(passwordCompleteCallback: PasswordInputCallback) {
        this.mPasswordCompleteCallback = passwordCompleteCallback
    }

    override fun clearPassword() {
        // Clearing the Editable fires afterTextChanged, which resets the circles. The error text
        // is kept, because the watcher only clears it when the text is not empty.
        mHidenEditText.getmEditText().text.clear()
    }

    fun setLoadingListener(loadingListener: ProgressDisplay) {
        this.loadingListener = loadingListener
    }

    override fun setLoadingText(text: String) {
        // Only stored for getLoadingText; this view does not display it.
        loadingText = text
    }

    fun getLoadingText(): String{
        return loadingText
    }

    override fun getLoadingListener(): ProgressDisplay? {
        return loadingListener
    }

    /**
     * 设置返回按钮点击监听
     */
    override fun setOnBackClickListener(listener: CtripDialogHandleEvent) {
        // The listener is only stored in the public field; nothing in this class invokes it.
        mBackClickListener = listener
    }

    fun startLoading() {
        // Only the layout's visibility changes; the icon's rotation is managed by the attach and
        // detach callbacks.
        mLoadingContent.visibility = View.VISIBLE
    }

    fun stopLoading() {
        mLoadingContent.visibility = View.GONE
    }
}
