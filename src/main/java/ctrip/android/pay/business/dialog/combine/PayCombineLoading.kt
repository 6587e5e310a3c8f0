/*
 * Renders a loading card with a spinning SVG, a brand logo and a tip sentence whose brand name is
 * styled in the brand color. rebuildData picks every brand-specific resource from the type. It
 * runs once from init with the default type and again on each setType. startAnimationByType only
 * spins the image and ignores the type.
 */
package ctrip.android.pay.business.dialog.combine

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.pay.business.R
import ctrip.foundation.FoundationContextHolder

class PayCombineLoading(context: Context) : RelativeLayout(context) {

    private val svgImage: SVGImageView
    private val tipText: TextView
    private val combineImg: ImageView
    /**
     * Defaults to wechatType, so a new view shows that branding until setType is called.
     */
    private var currentType: Int = wechatType

    init {
        LayoutInflater.from(context).inflate(R.layout.pay_combine_loading, this)
        svgImage = findViewById(R.id.pay_animation_svg_image)
        tipText = findViewById(R.id.pay_tip_text)
        combineImg = findViewById(R.id.pay_tip_combine_img)
        rebuildData()
    }

    fun startAnimationByType() {
        val animation = AnimationUtils.loadAnimation(FoundationContextHolder.context, ctrip.android.pay.foundation.R.anim.pay_foundation_progress_anim_rotate_always)
        svgImage.startAnimation(animation)
    }

    fun setType(type:Int){
        this.currentType = type
        rebuildData()
    }

    fun rebuildData() {
        // Only alipayType selects the alipay resources. Any other value, including unknown ones,
        // gets the wechat logo, name and color.
        val brandId = if(currentType == alipayType) R.drawable.pay_combine_loading_alipay else R.drawable.pay_combine_loading_wechat
        val brandName = if(currentType == alipayType) "芝麻信用" else "微信支付分"
        val colorId = if(currentType == alipayType) R.style.pay_text_14_00A0E9_bold else R.style.pay_text_14_2AAD66_bold
        val source = "由 {name} 提供信用评估".replace("{name}",brandName)
        // The name follows a two-character prefix, so for alipayType the styled span covers
        // characters 2 to 6.
        val start = source.indexOf(brandName)
        val end = start + brandName.length
        val style = SpannableStringBuilder(source)
        style?.setSpan(TextAppearanceSpan(FoundationContextHolder.context,colorId),start,end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tipText.setText(style)
        combineImg.setImageResource(brandId)
    }

    companion object {
        val alipayType = 1
        val wechatType = 2
    }
}
