/*
 * A payment-type row view that inflates its own item layout into itself during construction and
 * then exposes setters for the title, two optional subtitles, the right-hand check icon, the logo
 * and a discount container. Child views are looked up lazily through bindView, so every setter
 * depends on the init inflation having already happened. The cache bean is only read by
 * setRightIcon, to choose the icon variant.
 */
package ctrip.android.pay.view.viewmodel

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.pay.business.R
import ctrip.android.pay.foundation.util.PayResourcesUtil
import ctrip.android.pay.sender.cachebean.PayCacheBean
import ctrip.android.pay.view.SingleLineTextView

import kotterknife.bindView

/**
 * 营销支付组件
 */
class PayTypeRecommendItemLayout @JvmOverloads constructor(context: Context, val mCacheBean: PayCacheBean? = null, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {
    /**
     * These delegates resolve their view by id on first access, which only succeeds after init has
     * inflated the layout into this view.
     */
    private val tvTitle: SingleLineTextView by bindView(R.id.pay_tv_type_title)
    private val tvSubtitle: TextView by bindView(R.id.pay_tv_type_sub)
    private val tvSubtitleDown: TextView by bindView(R.id.pay_tv_type_sub_down)
    private val svgCheck by bindView<SVGImageView>(R.id.svg_pay_item_check)
    private val payTypeLogo: SVGImageView by bindView(R.id.pay_svg_type_icon)
    private val discountRoot: LinearLayout by bindView(R.id.pay_discount_linear_root)
    /**
     * 构造方法
     */
    init {
        init(context)
    }

    /**
     * 初始化方法
     */
    fun init(context: Context?) {
        val view = LayoutInflater.from(context).inflate(R.layout.pay_type_recommend_item_layout, this)
        // With attachToRoot, inflate returns this layout itself, so these MATCH_PARENT by
        // WRAP_CONTENT params size the whole row, not an inner child.
        ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            view.layoutParams = this
        }
    }

    fun setRightIcon(){
        var width = PayResourcesUtil.getDimensionPixelOffset(R.dimen.pay_dimen_18)
        var height = PayResourcesUtil.getDimensionPixelOffset(R.dimen.pay_dimen_18)
        // A null bean or null flag makes equals return false, so the else branch with the 17-unit
        // icon is taken.
        val plusSignShow = mCacheBean?.abTestInfo?.plusSignShow
        if(plusSignShow.equals("B")){
            svgCheck.setSvgSrc(R.raw.pay_thirdpay_right_image, context)
            width = PayResourcesUtil.getDimensionPixelOffset(R.dimen.pay_dimen_11);
            height = PayResourcesUtil.getDimensionPixelOffset(R.dimen.pay_dimen_11);
        }else{
            svgCheck.setSvgSrc(R.raw.pay_sum_icon, context)
            width = PayResourcesUtil.getDimensionPixelOffset(R.dimen.pay_dimen_17);
            height = PayResourcesUtil.getDimensionPixelOffset(R.dimen.pay_dimen_17);
        }
        // The icon's existing params are mutated and reassigned so the new size triggers a
        // relayout.
        val paramsPic = svgCheck.layoutParams
        paramsPic.width = width;
        paramsPic.height = height;
        svgCheck.setLayoutParams(paramsPic);
    }


    /**
     * A null title leaves the current text and size untouched; textSize is interpreted in sp.
     */
    fun setTitle(title: CharSequence?, textSize: Float = 16F){
          title?.let {
              tvTitle.textSize = textSize
              tvTitle.updataTitle(it)
         }
    }

    /**
     * A null subtitle neither hides the view nor clears its text; a non-null one also forces it
     * visible.
     */
    fun setSubTitle(subTitle: CharSequence?, textSize: Float = 11F){
           subTitle?.let {
                setSubTitleShow()
                tvSubtitle.text = subTitle
                tvSubtitle.textSize = textSize
           }
    }

    /**
     * Exposes the view so callers can style it beyond what the setter covers.
     */
    fun getSubTitle(): TextView {
        return tvSubtitle
    }

    /**
     * 控制subtitle是否显示
     */
    fun setSubTitleShow(showView: Boolean = true){
        tvSubtitle.visibility = if(showView) VISIBLE else GONE
    }


    fun setSubTitleDown(subTitle: CharSequence?, textSize: Float = 11F){
        subTitle?.let {
            setSubTitleDownShow()
            tvSubtitleDown.text = subTitle
            tvSubtitleDown.textSize = textSize
        }
    }


    /**
     * 控制subtitleDown是否显示
     */
    fun setSubTitleDownShow(showView: Boolean = true){
        tvSubtitleDown.visibility = if(showView) VISIBLE else GONE
    }

    /**
     * INVISIBLE keeps the logo's space, so the title stays aligned with other rows.
     */
    fun setPayTypeLogoInVisible(){
        payTypeLogo.visibility = View.INVISIBLE
    }

    /**
     * 获取优惠明细
     */
    fun getLinearRuleView(): LinearLayout {
      // Callers fill this container with discount detail views themselves.
      return discountRoot
    }
}
