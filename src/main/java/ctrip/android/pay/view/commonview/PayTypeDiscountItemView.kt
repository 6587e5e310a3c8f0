/*
 * Builds one horizontal row that shows a discount option for a payment type. The row holds a logo,
 * a title, a subtitle, a rule tag, an optional extra logo, a check icon, and one spot shared by an
 * info button and a loading spinner. The constructor inflates the layout and, when a
 * PayDiscountDisplay is given, fills the row through bindModel. After that, callers drive the row
 * through setters. setEnabled restyles the rule tag, and setInfoLoading decides which of the two
 * shared views startLoading and stopLoading act on.
 */
package ctrip.android.pay.view.commonview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.pay.business.component.PayTakeSpendTextView
import ctrip.android.pay.business.image.PayLogoHelper
import ctrip.android.pay.business.viewmodel.PayLogo
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.foundation.util.dip2Pixel
import ctrip.android.pay.foundation.util.getColor
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.foundation.util.Views
import ctrip.android.pay.foundation.view.PayInfoLoadingView
import ctrip.android.pay.view.viewmodel.PayDiscountDisplay
import ctrip.foundation.util.DeviceUtil

import kotterknife.bindView

/**
 * @功能描述: 优惠item
 */
class PayTypeDiscountItemView @JvmOverloads constructor(context: Context, val discountModel: PayDiscountDisplay? = null, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Each view is looked up lazily on first access, so none may be touched before the inflate
     * call in init.
     */
    private val svgLogo: SVGImageView by bindView(R.id.svg_pay_type_discount_item_logo)
    private val tvTitle: TextView by bindView(R.id.tv_pay_type_discount_item_title)
    private val tvSubtitle: TextView by bindView(R.id.tv_pay_type_discount_item_subtitle)
    private val tvRightDesc: TextView by bindView(R.id.tv_pay_type_discount_item_right_desc)
    private val tvRule: TextView by bindView(R.id.tv_pay_type_discount_item_rule)
    private val llRuleParent: LinearLayout by bindView(R.id.ll_pay_type_discount_item_rule_parent) //tvRule 父布局，有背景色
    private val llCheckParent: LinearLayout by bindView(R.id.ll_pay_type_discount_item_check_parent)
    private val svgCheck: SVGImageView by bindView(R.id.svg_pay_type_discount_item_check)
    private val svgExtraLogo: SVGImageView by bindView(R.id.svg_pay_type_discount_item_extra_logo)
    private val svgLoading: SVGImageView by bindView(R.id.svg_pay_type_discount_item_loading)
    private val flInfo: FrameLayout by bindView(R.id.fl_pay_type_discount_item_info)
    private val infoLoading: PayInfoLoadingView by bindView(R.id.svg_pay_type_list_item_discount_info)

    /**
     * Shown only by setTakeSpendTemporaryRaise, which swaps it in for the subtitle.
     */
    private val payDiscountRaiselayout by bindView<LinearLayout>(R.id.pay_discount_raise_layout)
    private val payTvTakespendRasie by bindView<PayTakeSpendTextView>(R.id.pay_tv_takespend_rasie)

    init {
        // Inflating with this row as root adds the layout's children to the row, and it must run
        // before bindModel reads any bound view.
        LayoutInflater.from(context).inflate(R.layout.pay_type_discount_item_layout, this)
        gravity = Gravity.CENTER_VERTICAL
        orientation = HORIZONTAL
        // The default 15dp right padding is dropped by setInfoLoading(true) and put back by any
        // other call to it.
        setPadding(0, 0, DeviceUtil.getPixelFromDip(15F), 0)

        // Without a model, the row keeps its layout defaults until callers use the setters.
        if (discountModel != null) {
            bindModel()
        }

        infoLoading.setResource(getColor(ctrip.android.pay.business.R.color.pay_color_ff6231), ctrip.android.pay.business.R.raw.pay_fast_discount_icon_info,
                getColor(R.color.color_888888), ctrip.android.pay.business.R.raw.pay_business_icon_loading)
    }

    private fun bindModel() {
        setLogo(discountModel?.payTypeLogo)
        setTitle(discountModel?.title)
        setSubTitle(discountModel?.subTitle)
        if (discountModel?.titleRightLogo != null) {
            setExtraLogo(View.VISIBLE, discountModel?.titleRightLogo)
        } else {
            svgExtraLogo.visibility = View.GONE
        }

        // A missing enabled flag counts as enabled.
        val isEnabled = discountModel?.enabled ?: true
        setRule(discountModel?.rule)
        // Runs after setRule so the overridden setEnabled gives the rule text its matching color,
        // background and padding.
        this.isEnabled = isEnabled
        svgLoading.visibility = View.GONE
        // The check area is shown only for enabled items, and with the default clickAsParent no
        // listener is attached to it.
        setCheck(if (isEnabled) View.VISIBLE else View.GONE)
    }

    /**
     * 设置logo
     */
    fun setLogo(logo: PayLogo?) {
        if (logo != null) {
            // A null logo keeps whatever image svgLogo already shows.
            PayLogoHelper.bindLogo(context, logo, svgLogo)
        }
    }

    /**
     * 设置标题
     */
    fun setTitle(title: CharSequence?) {
        if (title != null) {
            tvTitle.text = title
        }
    }

    /**
     * 设置副标题
     */
    fun setSubTitle(subtitle: CharSequence?) {
        if (subtitle != null) {
            // The subtitle is made visible only when text is given, so a null subtitle leaves the
            // current visibility unchanged.
            tvSubtitle.visibility = View.VISIBLE
            tvSubtitle.text = subtitle
        }
    }

    /**
     * 右侧
     */
    @JvmOverloads
    fun setRightDesc(desc: CharSequence? = getString(ctrip.android.pay.light.R.string.pay_type_disable)) {
        // Called with no argument it shows the pay_type_disable text, while an explicit null
        // clears the text.
        tvRightDesc.text = desc
    }

    /**
     * 设置优惠规则
     */
    fun setRule(rule: CharSequence?) {
        if (rule != null) {
            tvRule.text = rule
        }
    }

    /**
     * 设置规则背景
     */
    @JvmOverloads
    fun setRuleBackground(resId: Int = R.drawable.pay_type_discount_rule_background_round_red) {
        // Passing 0, as setEnabled(false) does, removes the background.
        llRuleParent.setBackgroundResource(resId)
    }

    /**
     * 设置规则点击监听
     */
    fun setRuleClickListener(listener: OnClickListener?) {
        llRuleParent.setOnClickListener(listener)
    }

    /**
     * 设置info点击监听
     */
    fun setInfoClickListener(listener: OnClickListener?) {
        flInfo.setOnClickListener(listener)
    }


    /**
     * 设置右侧选中图标样式   clickAsParent=true时，listener无效
     */
    @JvmOverloads
    fun setCheck(visibility: Int, listener: OnClickListener? = null, clickAsParent: Boolean = true) {
        llCheckParent.visibility = visibility
        // When clickAsParent is true the listener is ignored and any listener set earlier stays on
        // llCheckParent.
        if (!clickAsParent) {
            llCheckParent.setOnClickListener(listener)
        }
    }

    fun setChecked(checked: Boolean) {
        // Checked shows the choice drawable, while unchecked draws the unselect SVG tinted with
        // pay_color_19a0f0.
        if (checked) { // 选中
            svgCheck.setImageResource(R.drawable.pay_business_type_choice_icon)
        } else {
            svgCheck.setSvgPaintColor(getColor(R.color.pay_color_19a0f0))
            svgCheck.setSvgSrc(R.raw.pay_takespend_unselect, context)
        }
    }

    /**
     * 标题右侧logo
     */
    @JvmOverloads
    fun setExtraLogo(visibility: Int = View.GONE, logo: PayLogo? = null) {
        svgExtraLogo.visibility = visibility
        // The logo is bound even when the view is GONE, and a null logo is passed through as is.
        PayLogoHelper.bindLogo(context, logo, svgExtraLogo)
    }

    /**
     * loading start
     */
    fun startLoading() {
        // Does nothing while detached. A visible flInfo runs the loading inside infoLoading, and
        // otherwise the separate spinner is shown and rotated.
        if (isAttachedToWindow) {
            if (flInfo.visibility == View.VISIBLE) {
                infoLoading.startLoading()
            } else {
                svgLoading.visibility = View.VISIBLE
                Views.rotateView(svgLoading)
            }
        }
    }

    /**
     * loading stop
     */
    fun stopLoading() {
        // Picks the same branch as startLoading only if flInfo visibility has not changed between
        // the two calls.
        if (isAttachedToWindow) {
            if (flInfo.visibility == View.VISIBLE) {
                infoLoading.stopLoading()
            } else {
                svgLoading.visibility = View.GONE
                svgLoading.clearAnimation()
            }
        }
    }

    /**
     * 设置info，跟loading共用一个位置
     */
    fun setInfoLoading(shown: Boolean?) {
        // Null counts as hidden. For example, shown=true gives 0 right padding, and false or null
        // gives 15dp.
        if (shown == true) {
            flInfo.visibility = View.VISIBLE
            setPadding(paddingLeft, paddingTop, 0, paddingBottom)
        } else {
            flInfo.visibility = View.GONE
            setPadding(paddingLeft, paddingTop, DeviceUtil.getPixelFromDip(15F), paddingBottom)
        }

    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        llRuleParent.isEnabled = enabled
        // The title color is the same for both states.
        tvTitle.setTextColor(getColor(R.color.pay_color_333333))
        if (!enabled) {
            tvRule.setTextColor(getColor(R.color.color_888888))
            // Disabled rules lose their pill background and their left padding, giving 0/2/8/2dp
            // against 8/2/8/2dp when enabled.
            setRuleBackground(0)
            setRulePadding(dip2Pixel(0), dip2Pixel(2), dip2Pixel(8), dip2Pixel(2))
        } else {
            tvRule.setTextColor(getColor(ctrip.android.pay.business.R.color.pay_color_ff6231))
            setRuleBackground()
            setRulePadding(dip2Pixel(8), dip2Pixel(2), dip2Pixel(8), dip2Pixel(2))
        }
    }

    fun setRulePadding(left: Int, top: Int, right: Int, bottom: Int) {
        llRuleParent.setPadding(left, top, right, bottom)
    }

    /**
     * 设置临时提额文案
     */
    fun setTakeSpendTemporaryRaise(model: PayDiscountDisplay?) {
        // A null model or one without a raise need hides the tip layout. The else branch does not
        // restore the subtitle that an earlier call hid.
        if (model?.isNeedTemporayRaise() == true) {
            payDiscountRaiselayout.visibility = View.VISIBLE
            tvSubtitle.visibility = View.GONE
            payTvTakespendRasie.setText(model?.temporaryRaiseTip)
        } else {
            payDiscountRaiselayout.visibility = View.GONE
        }
    }
}
