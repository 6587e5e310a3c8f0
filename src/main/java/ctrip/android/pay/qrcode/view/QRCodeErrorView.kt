/*
 * Builds a centered error page in code: an image, a title, content text, and either one button or
 * two side by side, chosen once at construction. initViews adds the children in that order through
 * addViewWithTopMargin, which keeps any layout params a child already has and adds a top margin
 * taken from a dimension resource. Setters then fill in the image, texts and click handlers.
 * setLeftButton and setSingleButton both target the first button, and setRightButton has an effect
 * only in two-button mode.
 */
package ctrip.android.pay.qrcode.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.TextViewCompat

import ctrip.android.pay.fastpay.R
import ctrip.android.pay.foundation.util.getDimension
import ctrip.android.pay.foundation.util.getDimensionPixelOffset
import ctrip.android.pay.foundation.util.getString


/**
 * The one-argument constructor defaults to single-button mode.
 */
class QRCodeErrorView(context: Context, isSingleButton : Boolean): QRCodeParentView(context) {
    private var imageView: ImageView? = null
    private var titleView: TextView? = null
    private var contentView: TextView? = null

    private var leftButton: TextView? = null
    private var rightButton: TextView? = null

    private var isSingleButton = true

    constructor(context: Context) : this(context, true)

    init {
        gravity = Gravity.CENTER_HORIZONTAL

        // This must be set before initViews, which reads it to choose the button layout.
        this.isSingleButton = isSingleButton
        initViews()
    }

    private fun initViews() {
        imageView = ImageView(context).also {
            it.layoutParams = LayoutParams(getDimensionPixelOffset(R.dimen.pay_dp_128), getDimensionPixelOffset(R.dimen.pay_dp_138))
        }
        this.addViewWithTopMargin(imageView, ctrip.android.pay.foundation.R.dimen.DP_50)

        titleView = createTextView(R.style.pay_22_333333)
        this.addViewWithTopMargin(titleView, R.dimen.DP_20)

        contentView = createTextView(R.style.pay_16_999999)
        // A TextView made in code has no layout params yet, so the fallback is used. Margins of 25
        // dp on the left and right keep wrapped text off the edges.
        val contentLayoutParams = (contentView!!.layoutParams ?: LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)) as LayoutParams
        contentLayoutParams.leftMargin = getDimension(R.dimen.DP_25).toInt()
        contentLayoutParams.rightMargin = getDimension(R.dimen.DP_25).toInt()
        contentView!!.gravity = Gravity.CENTER
        contentView!!.layoutParams = contentLayoutParams
        this.addViewWithTopMargin(contentView, ctrip.android.pay.foundation.R.dimen.DP_10)

        leftButton = createButton()
        // In single mode, the button is 110 dp wide, centered, and added directly to this view,
        // and rightButton stays null.
        if(isSingleButton) {
            val layoutParams = leftButton?.layoutParams as LayoutParams
            layoutParams.width = getDimension(R.dimen.DP_110).toInt()
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL
            this.addViewWithTopMargin(leftButton, R.dimen.DP_30)
        } else {
            // In two-button mode, both 110 dp buttons sit centered in a full-width row 36 dp tall,
            // spaced 10 dp apart by the left button's right margin.
            rightButton = createButton()
            val buttonContainer = LinearLayout(context)
            buttonContainer.gravity = Gravity.CENTER

            var layoutParams = leftButton?.layoutParams as LayoutParams
            layoutParams.width = getDimension(R.dimen.DP_110).toInt()
            layoutParams.rightMargin = getDimension(ctrip.android.pay.foundation.R.dimen.DP_10).toInt()
            // The buttons belong to the row container, so only the container passes through
            // addViewWithTopMargin.
            buttonContainer.addView(leftButton, layoutParams)

            layoutParams = rightButton?.layoutParams as LayoutParams
            layoutParams.width = getDimension(R.dimen.DP_110).toInt()
            buttonContainer.addView(rightButton, layoutParams)

            buttonContainer.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, getDimension(R.dimen.DP_36).toInt())

            this.addViewWithTopMargin(buttonContainer, R.dimen.DP_30)
        }
    }

    private fun createTextView(@StyleRes style: Int) : TextView {
        return TextView(context).apply {
            // A style of 0 skips setTextAppearance and leaves the platform text defaults.
            if(style != 0) {
                TextViewCompat.setTextAppearance(this, style)
            }
        }
    }


    /**
     * The ResourceType lint check is suppressed because a color state list is loaded from a
     * drawable resource id.
     */
    @SuppressLint("ResourceType")
    private fun createButton() : TextView {
        return TextView(context).also {
            it.setTextSize(18f)
            it.isClickable = true
            it.gravity = Gravity.CENTER
            it.setTextColor(ResourcesCompat.getColorStateList(resources, R.drawable.pay_qrcode_button_selector, null))
            it.setBackgroundResource(R.drawable.pay_qrcode_button_shape)


            // Buttons start full width and 36 dp tall, and initViews narrows each to 110 dp
            // afterward.
            it.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, getDimension(R.dimen.DP_36).toInt())
        }
    }

    /**
     * Existing params are kept and must be LinearLayout params, or the cast throws. The width and
     * height defaults apply only when the view has none. A resource id of 0 or less skips the top
     * margin, and a null view is ignored.
     */
    private fun addViewWithTopMargin(view : View?, @DimenRes topMarginRes : Int, width: Int = LayoutParams.WRAP_CONTENT, height: Int = LayoutParams.WRAP_CONTENT) {
        view?.let {
            val layoutParams = (it.layoutParams ?: LayoutParams(width, height)) as LayoutParams
            if (topMarginRes > 0) {
                layoutParams.topMargin = getDimension(topMarginRes).toInt()
            }
            addView(it, layoutParams)
        }
    }

    fun setImageView(@DrawableRes resId : Int) {
        imageView?.setImageResource(resId)
    }

    fun setTitle(@StringRes textResId : Int) {
        titleView?.setText(textResId)
    }

    /**
     * Both setContent overloads reapply the text appearance. Without a style argument, the default
     * 16-size style replaces any style set earlier.
     */
    fun setContent(@StringRes textResId : Int, @StyleRes style : Int = R.style.pay_16_999999) {
        contentView?.text = getString(textResId)
        TextViewCompat.setTextAppearance(contentView!!, style)
    }

    fun setContent(text : CharSequence, @StyleRes style : Int = R.style.pay_16_999999) {
        contentView?.text = text
        TextViewCompat.setTextAppearance(contentView!!, style)
    }

    /**
     * The margin is given in raw pixels, not a dimension resource.
     */
    fun setContentTopMargin(topMargin: Int) {
        (contentView?.layoutParams as LayoutParams).topMargin = topMargin
    }

    fun setContentHide() {
        contentView?.visibility = View.GONE
    }

    fun setTitleHide() {
        titleView?.visibility = View.GONE
    }

    fun setSingleButton(@StringRes textResId : Int, onClickListener : (View) -> Unit) {
        bindButton(leftButton, textResId, onClickListener)
    }

    /**
     * This is an alias for setSingleButton, because in both modes the left button is the first
     * button.
     */
    fun setLeftButton(@StringRes textResId : Int, onClickListener : (View) -> Unit) {
        setSingleButton(textResId, onClickListener)
    }

    fun setRightButton(@StringRes textResId : Int, onClickListener : (View) -> Unit) {
        bindButton(rightButton, textResId, onClickListener)
    }

    /**
     * A null button, such as rightButton in single mode, is ignored. A null listener clears the
     * click handler, and a non-null lambda is wrapped in FunctionClickListener.
     */
    private fun bindButton(button : TextView?, @StringRes textId: Int, clickListener : ((View) -> Unit)?) {
        button?.let {
            button.setText(textId)
            button.setOnClickListener(clickListener?.let { FunctionClickListener(it) })
        }
    }
}
