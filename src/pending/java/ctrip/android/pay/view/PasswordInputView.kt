/*
 * Drives a payment PIN entry: a hidden edit text, fed by a custom numeric keyboard, holds the
 * digits, and a text watcher fills one dot per typed character. When the typed length reaches the
 * maximum, the watcher passes the whole string to the completion callback. Errors shake the dot
 * row, show a message aligned by its line count, and clear the input after a delay. A loading
 * overlay is shown or hidden on request, and its spinner animator is cancelled on detach and
 * restarted on attach.
 */
package ctrip.android.pay.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.CycleInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import ctrip.android.pay.R

import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.pay.business.component.PayEditText
import ctrip.android.pay.business.component.keyboard.PayNumberKeyboardEditText
import ctrip.android.pay.foundation.callback.FaceAuthCallback
import ctrip.android.pay.view.fragment.IPayPasswordViewDelegate
import ctrip.android.pay.view.listener.PasswordCompleteCallback
import ctrip.android.pay.view.utils.ViewUtils

import kotterknife.bindView

class PasswordInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    RelativeLayout(context, attrs, defStyleAttr), IPayPasswordViewDelegate {
    private val mHidenEditText: PayEditText by bindView(R.id.pay_hiden_edit_text)
    private val mDescriptoin: TextView by bindView(R.id.pay_description_text)
    private val mErrorDescription: TextView by bindView(R.id.pay_error_description)
    private val mButtomButton: TextView by bindView(R.id.pay_bottom_function_text)
    private val pwdViews: LinearLayout by bindView(R.id.pay_password_views_container)
    private val mLoadingContent: LinearLayout by bindView(R.id.pay_loading_layout)
    private val mLoadingIcon: SVGImageView by bindView(R.id.pay_loading_progress_bar)
    private var mPasswordCompleteCallback: PasswordCompleteCallback? = null

    private var loadingListener: FaceAuthCallback? = null

    private var mRotateAnimator: ObjectAnimator? = null

    /**
     * The dot count, the input max length and the completion check all read this value, but the
     * first two are fixed once during init.
     */
    private var mNumberOfMax = 6

    /**
     * Inflation must come first because the bindView delegates look up children of the inflated
     * layout, and the init helpers below read them.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.pay_password_input_layout, this)
        initListeners()
        initPasswordViews()
        // Loading spinner turns once per 1000 ms at even speed, repeating. It starts here and keeps
        // running while attached; startLoading and stopLoading only toggle visibility.
        val rotateAnimator = ObjectAnimator.ofFloat(mLoadingIcon, "rotation", 0f, 360f)
        rotateAnimator.duration = 1000
        rotateAnimator.interpolator = LinearInterpolator()
        rotateAnimator.repeatCount = ValueAnimator.INFINITE
        rotateAnimator.start()
        mRotateAnimator = rotateAnimator
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The isStarted check avoids restarting an animator that is still running from init.
        mRotateAnimator?.let { if (!it.isStarted) it.start() }
    }

    override fun onDetachedFromWindow() {
        // Cancelling the infinite animator keeps it from running on after the view leaves the
        // window.
        mRotateAnimator?.cancel()
        super.onDetachedFromWindow()
    }

    private fun initListeners() {
        mHidenEditText.getmEditText().addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // With three characters typed, children 0 to 2 turn solid and 3 to 5 hollow. The
            // callback fires each time the length equals the maximum, so it fires again after a
            // digit is deleted and retyped.
            override fun afterTextChanged(s: Editable) {
                for (i in 0 until pwdViews.childCount) {
                    pwdViews.getChildAt(i).setBackgroundResource(if (i < s.length) R.drawable.pay_circle_solid else R.drawable.pay_circle_hollow)
                }
                // Typing a digit clears a shown error; deleting back to empty leaves the error in
                // place.
                if (s.isNotEmpty()) {
                    mErrorDescription.text = ""
                }
                if (s.length == mNumberOfMax) {
                    mPasswordCompleteCallback?.onPasswordComplete(s.toString())
                }
            }
        })
        pwdViews.setOnClickListener {
            showKeyboard()
        }
        // Multi-line descriptions align to the start, and single-line ones are centred, checked
        // again after every layout.
        mDescriptoin.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            if (mDescriptoin.lineCount > 1) {
                mDescriptoin.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            } else {
                mDescriptoin.gravity = Gravity.CENTER
            }
        }
    }

    override fun showKeyboard() {
        // Focus is requested before the custom keyboard is shown. These casts throw if the inner
        // edit text is not a PayNumberKeyboardEditText.
        mHidenEditText.getmEditText().requestFocus()
        (mHidenEditText.getmEditText() as PayNumberKeyboardEditText).showCtripKeyboard()
    }

    override fun hideKeyboard()
    {
        (mHidenEditText.getmEditText() as PayNumberKeyboardEditText).hideCustomerKeyboard()
    }

    /**
     * Every dot is 18dp square with 12dp margins on each side, so it takes 42dp of width, and six
     * dots take 252dp.
     */
    private fun initPasswordViews() {
        val lp = LinearLayout.LayoutParams(
            context.resources.getDimension(R.dimen.DP_18).toInt(),
            context.resources.getDimension(R.dimen.DP_18).toInt()
        )
        lp.setMargins(
            context.resources.getDimension(R.dimen.DP_12).toInt(), 0, context.resources.getDimension(R.dimen.DP_12).toInt(), 0
        )
        for (i in 0 until mNumberOfMax) {
            val view = View(context)
            view.setBackgroundResource(R.drawable.pay_circle_hollow)
            pwdViews.addView(view, lp)
        }
        mHidenEditText.setInputMaxLength(mNumberOfMax)
        (mHidenEditText.getmEditText() as PayNumberKeyboardEditText).setNeedShieldFocus(true)
        (mHidenEditText.getmEditText() as PayNumberKeyboardEditText).setNeedPreventBack(true)
        mHidenEditText.setCtripKeyboard(true, 1, null)
    }

    fun setKeyBoardEnabled(enable: Boolean) {
        (mHidenEditText.getmEditText() as PayNumberKeyboardEditText).setKeyBoardEnable(enable)
    }

    override fun showErrorMessage(errorMessage: String) {
        mErrorDescription.text = errorMessage
        // The listener removes itself after the first layout pass, so each call adjusts alignment
        // and the bottom button margin only once for the new text.
        mErrorDescription.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // A multi-line error drops the bottom button's top margin to 0, and a single line
                // gives it 7dp. Reassigning layoutParams makes the change take effect.
                if (mErrorDescription.lineCount > 1) {
                    mErrorDescription.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                    (mButtomButton.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                        0
                    mButtomButton.layoutParams = mButtomButton.layoutParams
                } else {
                    mErrorDescription.gravity = Gravity.CENTER
                    (mButtomButton.layoutParams as MarginLayoutParams).topMargin =
                        context.resources.getDimension(R.dimen.DP_7).toInt()
                    mButtomButton.layoutParams = mButtomButton.layoutParams
                }
                mErrorDescription.removeOnLayoutChangeListener(this)
            }
        })
        // Shifts the dot row up to 20px sideways, and CycleInterpolator(2f) makes two
        // back-and-forth swings within 300 ms.
        val animation = TranslateAnimation(0f, 20f, 0f, 0f).apply {
            duration = 300L
            interpolator = CycleInterpolator(2f)
        }
        pwdViews.startAnimation(animation)
        // The 400 ms delay keeps the dots filled until the 300 ms shake ends. Clearing the text
        // then runs the watcher, which makes every dot hollow.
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
        // INVISIBLE rather than GONE keeps the description's space, so the layout below does not
        // shift.
        mDescriptoin.visibility = if (isShow) View.VISIBLE else View.INVISIBLE
    }

    fun setOnClickBottomButton(listener: OnClickListener) {
        ViewUtils.bindBottomClick(this, mButtomButton, listener)
    }

    override fun setBottomText(text: String) {
        mButtomButton.text = text
    }

    fun setPasswordCompleteCallback(passwordCompleteCallback: PasswordCompleteCallback) {
        this.mPasswordCompleteCallback = passwordCompleteCallback
    }

    override fun clearPassword() {
        // Clearing runs the watcher with empty text, which resets the dots but leaves any error
        // message.
        mHidenEditText.getmEditText().getText().clear()
    }

    fun setLoadingListener(loadingListener: FaceAuthCallback)
    {
        this.loadingListener = loadingListener
    }

    /**
     * Returns null until setLoadingListener has been called.
     */
    override fun getLoadingListener(): FaceAuthCallback? {
        return loadingListener
    }

    /**
     * The overlay only changes visibility here; the spinner animator keeps its own run state.
     */
    fun startLoading() {
        mLoadingContent.visibility = View.VISIBLE
    }
    fun stopLoading() {
        mLoadingContent.visibility = View.GONE
    }
}
