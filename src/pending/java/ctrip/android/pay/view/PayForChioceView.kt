/*
 * Inflates the choice layout into this RelativeLayout and fills its description, sub-description,
 * image and two buttons from values a caller passes through the contract setters. The init block
 * must inflate before any bound view is touched, because bindView looks the children up lazily.
 */
package ctrip.android.pay.view

import android.content.Context
import android.graphics.Color
import android.support.v4.widget.TextViewCompat
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import ctrip.android.pay.R

import ctrip.android.pay.foundation.util.CodeBasedThemeHelper
import ctrip.android.pay.view.fragment.PayForChoiceFragment
import ctrip.android.pay.view.contract.PayChoiceContract

import kotterknife.bindView

class PayForChioceView constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        RelativeLayout(context, attrs, defStyleAttr), PayChoiceContract {

    private val mDescriptionText: TextView by bindView(R.id.pay_for_choice_description_text)
    private val mDescriptionImg: ImageView by bindView(R.id.pay_for_choice_description_img)
    private val mSubDescriptionText: TextView by bindView(R.id.pay_for_choice_sub_description_text)
    private val mPositiveBtn: TextView by bindView(R.id.pay_for_choice_positive_btn)
    private val mNegativeBtn: TextView by bindView(R.id.pay_for_choice_negative_btn)

    init {
        // Must run before the next two lines, or the lazy bindView lookups would find no children.
        LayoutInflater.from(context).inflate(R.layout.pay_for_choice_layout, this)
        TextViewCompat.setTextAppearance(mNegativeBtn, CodeBasedThemeHelper.getStyleId(7))
        mPositiveBtn.setBackgroundResource(CodeBasedThemeHelper.getButtonBackgroundId())
    }

    override fun setDescription(description: String) {
        mDescriptionText.text = description
    }

    override fun setSubDescription(description: CharSequence, visibility: Int) {
        mSubDescriptionText.text = description
        mSubDescriptionText.visibility = visibility
        // Lets clickable spans in the text react to taps; the transparent highlight hides the
        // colored box shown while a link is pressed.
        mSubDescriptionText.movementMethod = LinkMovementMethod.getInstance()
        mSubDescriptionText.highlightColor = Color.TRANSPARENT
    }

    /**
     * The listener goes on the button's parent, so a tap anywhere in that container fires it, not
     * only on the text.
     */
    override fun setPositiveButton(text: String, listener: View.OnClickListener) {
        mPositiveBtn.text = text
        (mPositiveBtn.parent as ViewGroup).setOnClickListener(listener)
    }

    override fun setNegativeButton(text: String, listener: View.OnClickListener) {
        mNegativeBtn.text = text
        mNegativeBtn.setOnClickListener(listener)
    }

    /**
     * Any type other than OPEN_PASSWORD_GUIDE falls through to the fingerprint logo.
     */
    fun setDsecriptionImg(type: Int){
        if(type == PayForChoiceFragment.OPEN_PASSWORD_GUIDE){
            mDescriptionImg.setImageResource(R.drawable.pay_open_card_password_img)
        }else{
            mDescriptionImg.setImageResource(R.drawable.pay_fingerprint_logo)
        }
    }

    override var operationCallback: PayForChoiceFragment.OperationCallback? = null

    /**
     * Hands out the live button, so changes made by callers show on screen.
     */
    fun getPositiveButton(): TextView {
        return mPositiveBtn
    }


}
