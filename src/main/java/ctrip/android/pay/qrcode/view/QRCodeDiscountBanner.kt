/*
 * Shows discount entries as a vertical list with rounded corners. notifyItemChanged rebuilds every
 * row when the list changes: it inflates one row per model, fills the title, logo and optional tag
 * in bindItem, and puts a thin inset divider between rows. A click on a row reaches the single
 * registered OnItemClickListener, together with the row's model and index.
 */
package ctrip.android.pay.qrcode.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import ctrip.android.pay.business.image.PayLogoHelper
import ctrip.android.pay.business.viewmodel.PayLogo
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.foundation.util.Views
import ctrip.android.pay.foundation.view.RoundLinearLayout
import ctrip.android.pay.qrcode.model.viewmodel.QRCodeDiscountModel
import ctrip.foundation.util.DeviceUtil

class QRCodeDiscountBanner
@JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
): RoundLinearLayout(context, attrs, defStyle) {

    private var models : List<QRCodeDiscountModel>?= null

    private var itemClickListener : OnItemClickListener? = null

    init {
        orientation = VERTICAL
        // The 5 dp radius is converted to pixels and applied to all four corners.
        val cornerSize = DeviceUtil.getPixelFromDip(5f).toFloat()
        setRadius(cornerSize, cornerSize, cornerSize, cornerSize)
    }

    // The default argument re-applies the current list, which the check below turns into a no-op.
    // == uses List equality, so a new list with equal elements is skipped too. Passing null clears
    // every row.
    fun notifyItemChanged(models : List<QRCodeDiscountModel>? = this.models) {
        if(models == this.models) return

        this.models = models
        removeAllViews()
        this.models?.forEachIndexed { index, model ->
            val itemView = LayoutInflater.from(context).inflate(R.layout.pay_qrcode_discount_banner_layout, null)
            itemView.minimumHeight = DeviceUtil.getPixelFromDip(50f)
            bindItem(itemView, model, index)
            addView(itemView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

            // A divider follows every row except the last. For 3 models, dividers come after
            // indices 0 and 1.
            if(index != (this.models?.size ?: 0) - 1) {
                val divider = View(context)
                divider.setBackgroundColor(0xffebeff2.toInt())
                // The divider is 1 px tall and inset 15 dp on both sides.
                val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, 1)
                layoutParams.leftMargin = DeviceUtil.getPixelFromDip(15f)
                layoutParams.rightMargin = layoutParams.leftMargin
                addView(divider, layoutParams)
            }
        }
    }

    fun setOnItemClickListener(listener : OnItemClickListener?) {
        this.itemClickListener = listener
    }

    private fun bindItem(view : View, model: QRCodeDiscountModel, position : Int) {
        val ivMerchantLogo = Views.findViewById<ImageView>(view, R.id.iv_pay_qrcode_discount_merchant_logo)
        val tvTitle = Views.findViewById<TextView>(view, R.id.tv_pay_qrcode_know_discount_merchant)
        val tvTag = Views.findViewById<TextView>(view, R.id.tv_pay_qrcode_discount_tag)

        tvTitle.text = model.title

        val logo = PayLogo().apply {
            url = model.icon
        }

        PayLogoHelper.bindLogo(context, logo, ivMerchantLogo)

        // The tag shows only when it is non-null and not blank. Otherwise it is GONE and takes no
        // space.
        if(model.tag?.isNotBlank() == true) {
            tvTag.text = model.tag
            tvTag.visibility = View.VISIBLE
        } else {
            tvTag.visibility = View.GONE
        }


        // The listener is read at click time, so one set after the rows are built still receives
        // their clicks.
        view.setOnClickListener {
            itemClickListener?.onItemClick(view, model, position)
        }
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, model: QRCodeDiscountModel?, position : Int)
    }
}
