/*
 * Toast-style view holding an SVG icon, a tip text and a RightMarkView. The caller sets the icon
 * and text first. Then startAnimationByType shows exactly one of the icon and the check mark and
 * animates it.
 */
package ctrip.android.pay.business.dialog.loading

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import android.widget.TextView

import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.pay.business.R
import ctrip.foundation.FoundationContextHolder

class PayCustomToastStyleView(context: Context) : RelativeLayout(context) {

    private val svgImage: SVGImageView
    private val tipText: TextView
    private val rightMark: RightMarkView

    init {
        LayoutInflater.from(context).inflate(R.layout.pay_custom_toast_layout, this)
        svgImage = findViewById(R.id.pay_animation_svg_image)
        tipText = findViewById(R.id.pay_tip_text)
        rightMark = findViewById(R.id.pay_animation_svg_right_mark)
    }

    /**
     * 控制动画
     * @param type : 0:转圈，其他:对号绘制
     */
    fun startAnimationByType(type:Int){
        // Only 0 gives the spinner. Every other value, such as type 1 from CustomLoadingProvider,
        // hides the icon and draws the check mark.
        if(type == 0){
            // 转圈动画
            val animation = AnimationUtils.loadAnimation(FoundationContextHolder.context, ctrip.android.pay.foundation.R.anim.pay_foundation_progress_anim_rotate_always)
            svgImage.startAnimation(animation)
            svgImage.visibility = View.VISIBLE
            rightMark.visibility = View.GONE
        }else{
            // 对号绘制动画
            svgImage.visibility = View.GONE
            rightMark.visibility = View.VISIBLE
            rightMark.startAnimator()
        }

    }

    fun setSVGImageView(svgSrc: Int) {
        // Tints the SVG with a fixed color resource, then loads the raw resource id passed by the
        // caller.
        svgImage.setSvgPaintColor(context.resources.getColor(R.color.color_fdfdfd))
        svgImage.setSvgSrc(svgSrc, context)
    }

    /**
     * Takes any CharSequence, so styled text keeps its spans.
     */
    fun setText(text: CharSequence) {
        tipText.setText(text)
    }
}
