/*
 * Dialog body for a choice prompt with a description, an optional sub-description, an image and
 * positive and negative buttons, all filled in through the PayDialogView setters. The layout is
 * inflated in init before any bound view is touched, because bindView looks each view up among
 * this layout's children on first access. Init also gives both buttons their theme styling from
 * CodeBasedThemeHelper.
 */
package ctrip.android.pay.business.view

import android.content.Context
import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import ctrip.android.pay.business.R
import ctrip.android.pay.business.fragment.PayForChoiceFragment
import ctrip.android.pay.business.host.PayDialogView
import ctrip.android.pay.foundation.util.CodeBasedThemeHelper
import kotterknife.bindView

class PayForChioceView constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle), PayDialogView {

    /**
     * Each view is found by id on first access, after init has inflated the layout.
     */
    private val mDescriptionText: TextView by bindView(R.id.pay_for_choice_description_text)
    private val mNegativeBtn: TextView by bindView(R.id.pay_for_choice_negative_btn)
    private val mPositiveBtn: TextView by bindView(R.id.pay_for_choice_positive_btn)
    private val mDescriptionImg: ImageView by bindView(R.id.pay_for_choice_description_img)
    private val mSubDescriptionText: TextView by bindView(R.id.pay_for_choice_sub_description_text)
    /**
     * Held for the PayDialogView interface; nothing in this class reads it.
     */
    override var operationCallback: PayForChoiceFragment.OperationCallback? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.pay_for_choice_layout, this)
        // The negative button gets a text appearance from CodeBasedThemeHelper, and the positive
        // button gets its button background from the same helper.
        TextViewCompat.setTextAppearance(mNegativeBtn, CodeBasedThemeHelper.getStyleId(7))
        mPositiveBtn.setBackgroundResource(CodeBasedThemeHelper.getButtonBackgroundId())
    }


    override fun setDescription(description: String) {
        mDescriptionText.text = description
    }

    override fun setSubDescription(description: CharSequence, visibility: Int) {
        mSubDescriptionText.text = description
        mSubDescriptionText.visibility = visibility
        // LinkMovementMethod makes ClickableSpans in the sub-description tappable; the transparent
        // highlight hides the tap background.
        mSubDescriptionText.movementMethod = LinkMovementMethod.getInstance()
        mSubDescriptionText.highlightColor = Color.TRANSPARENT
    }

    override fun setPositiveButton(text: String, listener: View.OnClickListener) {
        // The listener goes on the button's parent, so a tap anywhere in that container triggers
        // it, not only a tap on the text.
        mPositiveBtn.text = text
        (mPositiveBtn.parent as ViewGroup).setOnClickListener(listener)
    }

    override fun setNegativeButton(text: String, listener: View.OnClickListener) {
        mNegativeBtn.text = text
        mNegativeBtn.setOnClickListener(listener)
    }

    fun setDsecriptionImg(type: Int) {
        // Shows the open-card-password image only when type equals PayForChoiceFragment.getType();
        // every other value shows the fingerprint logo.
        if (type == PayForChoiceFragment.getType())
            mDescriptionImg.setImageResource(R.drawable.pay_open_card_password_img)
        else {
            mDescriptionImg.setImageResource(R.drawable.pay_fingerprint_logo)
        }
    }

    /**
     * Exposes the positive button so callers can restyle or query it directly.
     */
    fun getPositiveButton(): TextView {
        return mPositiveBtn
    }

}
