/*
 * Builds the card-shaped save-card prompt on a layout shared with a discount and payment-success
 * prompt. Construction inflates that layout, hides the discount parts and shows the save-card
 * parts in theme colors. setSaveNewCardView fills the card face, loads the bank icon
 * asynchronously and appends one row per tip. startLoading and endLoading spin the confirm button
 * and toggle whether both buttons are enabled, and the controller pairs each startLoading with one
 * endLoading when the reply arrives.
 */
package ctrip.android.pay.business.task.impl.savecard

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.pay.business.R
import ctrip.android.pay.business.anim.RotateActor
import ctrip.android.pay.business.anim.ViewActor
import ctrip.android.pay.foundation.util.CodeBasedThemeHelper
import ctrip.android.pay.foundation.util.getColor
import ctrip.business.imageloader.CtripImageLoader
import ctrip.business.imageloader.listener.ImageLoadListener

import kotterknife.bindView

class SaveNewCardView(context: Context?) : LinearLayout(context) {

    /**
     * These lazy lookups resolve against the inflated children, so they are only usable once init
     * has inflated the layout.
     */
    private val tvOk by bindView<CardView>(R.id.pay_tv_discount_finish)
    private val tvOkText by bindView<TextView>(R.id.pay_tv_discount_finish_text)
    private val tvCardNumber by bindView<TextView>(R.id.pay_card_number)
    private val discountView by bindView<View>(R.id.pay_rl_discount_container)
    private val cardView by bindView<View>(R.id.pay_rl_save_card_container)
    private val discardContext by bindView<View>(R.id.pay_discard_context)
    private val sizeView by bindView<View>(R.id.pay_discount_size_view)
    private val tvSaveCardCancel by bindView<View>(R.id.pay_tv_discount_cancel)
    private val tvSaveCardCancelText by bindView<TextView>(R.id.pay_tv_discount_cancel_text)
    private val success by bindView<View>(R.id.pay_payment_success)
    private val saveTitle by bindView<TextView>(R.id.pay_save_card_title)
    private val payCardViewContainer by bindView<CardView>(R.id.pay_card_view_container)
    private val bankIcon by bindView<ImageView>(R.id.pay_card_bank_icon)
    private val bankName by bindView<TextView>(R.id.pay_card_bank_name)
    private val holderName by bindView<TextView>(R.id.pay_holder_name)
    private val payTipsContainer by bindView<LinearLayout>(R.id.pay_tips_container)
    /**
     * Attached to the confirm button on the first startLoading and reused after that.
     */
    private val rotateActor: ViewActor = RotateActor()


    init {
        // attachToRoot is true, so the layout's views become children of this LinearLayout; every
        // bound view below depends on this running first.
        LayoutInflater.from(context).inflate(R.layout.pay_dialog_pay_success_prompt_layout, this, true)
        tvCardNumber.typeface = Typeface.createFromAsset(context?.getAssets(), "typeface/bank_number.ttf")
        // The layout is shared with the discount prompt, so its discount-only parts are hidden and
        // the save-card parts forced visible.
        discountView.visibility = View.GONE
        discardContext.visibility = View.GONE

        cardView.visibility = View.VISIBLE
        sizeView.visibility = View.VISIBLE
        tvSaveCardCancel.visibility = View.VISIBLE
        saveTitle.visibility = View.VISIBLE
        success.visibility = View.VISIBLE
        tvOkText.setText(R.string.pay_save_card_submit)
        payCardViewContainer.cardElevation = 0f
        // Theme color id 1 and the circle button background are the normal button look; endLoading
        // restores exactly these values after loading greys the cancel button.
        tvOk.setCardBackgroundColor(getColor(CodeBasedThemeHelper.getResId(1)))
        tvSaveCardCancelText.setTextColor(getColor(CodeBasedThemeHelper.getResId(1)))
        tvSaveCardCancelText.setBackgroundResource(CodeBasedThemeHelper.getCircleButtonBackgroundId())

    }

    fun setSaveNewCardView(viewModel: SaveNewCardViewModel) {
        tvCardNumber.text = viewModel.cardNumber
        bankName.text = viewModel.bankCardName
        holderName.text = viewModel.holderName
        // A background id of 0 clears the card background instead of setting one.
        cardView.setBackgroundResource(viewModel.cardViewBackgroundID)

        // Loaded asynchronously with no target view; a failure or a null bitmap both fall back to
        // the default bank icon.
        CtripImageLoader.getInstance().loadBitmap(viewModel.bankIconUrl, null, object : ImageLoadListener {
            override fun onLoadingStarted(imageUri: String, imageView: ImageView?) {}

            override fun onLoadingFailed(imageUri: String, imageView: ImageView?, throwable: Throwable) {
                bankIcon.setImageResource(R.drawable.pay_ico_bank_default)
            }

            override fun onLoadingComplete(imageUri: String, imageView: ImageView?, bitmap: Bitmap?) {
                if (bitmap != null) {
                    bankIcon.setImageBitmap(bitmap)
                } else {
                    bankIcon.setImageResource(R.drawable.pay_ico_bank_default)
                }
            }
        })

        // Only the first tip row gets no top margin; with three tips the top margins are 0, DP_4
        // and DP_4.
        var isFirst = true
        // Rows are appended without clearing the container, so calling this twice shows every tip
        // twice.
        viewModel.saveCardTips.forEach {
            addTip(it, isFirst)
            isFirst = false
        }
    }

    /**
     * Each tip becomes a horizontal row: a 10dp tinted check icon, a 10dp gap, then the tip text,
     * with the row indented DP_20 inside the tips container.
     */
    fun addTip(tip: String?, isFirst: Boolean) {
        val content = TextView(context)
        content.text = tip
        content.setTextColor(getColor(R.color.color_666666))
        // getDimension already returns pixels, so the size is applied as PX to avoid converting
        // DP_14 a second time.
        content.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.DP_14))

        val iconWidth = context.resources.getDimension(R.dimen.DP_10).toInt()
        val iconHeight = context.resources.getDimension(R.dimen.DP_10).toInt()
        val iconLayoutParams = LinearLayout.LayoutParams(iconWidth, iconHeight)
        iconLayoutParams.rightMargin = context.resources.getDimension(R.dimen.DP_10).toInt()

        val icon = SVGImageView(context)
        icon.setSvgPaintColor(getColor(R.color.pay_color_b5e6b1))
        icon.setSvgSrc(R.raw.pay_success_correct, context)
        val layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        if (!isFirst) {
            layoutParams.topMargin = context.resources.getDimension(R.dimen.DP_4).toInt()
        }
        layoutParams.leftMargin = context.resources.getDimension(R.dimen.DP_20).toInt()

        val linearLayout = LinearLayout(context)
        linearLayout.orientation = LinearLayout.HORIZONTAL
        linearLayout.gravity = Gravity.CENTER_VERTICAL
        linearLayout.addView(icon, iconLayoutParams)
        linearLayout.addView(content)
        payTipsContainer.addView(linearLayout, layoutParams)
    }

    fun setOkBtnClickListener(listener: View.OnClickListener) {
        tvOk.setOnClickListener(listener)
    }

    fun setCancelBtnClickListener(listener: View.OnClickListener) {
        tvSaveCardCancel.setOnClickListener(listener)
    }

    fun startLoading() {
        // Attaching only once keeps repeated loading cycles from attaching the actor to the button
        // again.
        if (!rotateActor.isAttached) {
            rotateActor.attach(tvOk)
        }
        rotateActor.start()
        // The confirm and cancel buttons are disabled while loading, and the cancel button is
        // shown greyed out.
        isClickable = false
        tvOk.isEnabled = false
        tvSaveCardCancel.isEnabled = false
        tvSaveCardCancelText.setTextColor(getColor(R.color.pay_color_bbbbbb))
        tvSaveCardCancelText.setBackgroundResource(R.drawable.pay_corner_white_bg_with_border_disable)
    }

    fun endLoading() {
        // end stops the spinner but leaves the actor attached, so the next startLoading skips
        // attach and only restarts it.
        rotateActor.end()
        isClickable = true
        tvOk.isEnabled = true
        tvSaveCardCancel.isEnabled = true
        tvSaveCardCancelText.setTextColor(getColor(CodeBasedThemeHelper.getResId(1)))
        tvSaveCardCancelText.setBackgroundResource(CodeBasedThemeHelper.getCircleButtonBackgroundId())
    }
}
