/*
 * Builds one selectable row of a payment-type list as a LinearLayout that inflates its card item
 * layout into itself and shows a logo, a title, white-list text, a divider, a check mark and a
 * stack of discount rows. The constructor stores the discount model, cache bean and page flag,
 * then init inflates the layout and, when a model was given, fills in its logo, title, enabled
 * state and check visibility. Each call to setDiscountInfo rebuilds the discount rows. The first
 * discount that carries coupon extension data sets the gradient background and logo tint, and is
 * stored as selectedCoupon, which setChecked later reads to colour the check icon. Every method
 * first asks ASMUtils for a redirect for its own index; when one is returned, the call is handed
 * to it and the method's own body is skipped.
 */
package ctrip.android.pay.view.viewmodel

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.hotfix.patchdispatcher.ASMUtils

import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.pay.business.R
import ctrip.android.pay.business.utils.CardIconUtil
import ctrip.android.pay.business.utils.ImageUtils
import ctrip.android.pay.business.utils.PayCouponUtil
import ctrip.android.pay.business.viewmodel.PayLogo
import ctrip.android.pay.foundation.server.model.CouponBackExtendModel
import ctrip.android.pay.foundation.util.PayResourcesUtil
import ctrip.android.pay.foundation.util.ViewUtil
import ctrip.android.pay.sender.cachebean.PayCacheBean
import ctrip.android.pay.view.SingleLineTextView
import ctrip.android.pay.view.sdk.ordinarypay.OrdinaryPayUtil
import ctrip.business.imageloader.listener.DrawableLoadListener
import ctrip.business.pic.album.utils.DensityUtils
import ctrip.foundation.FoundationContextHolder

import kotterknife.bindView

class PayTypeNewCardItemLayout : LinearLayout {
    /**
     * Holds what inflate returns. Because this view is passed as the root, that is this layout
     * itself, so its layout params and background apply to the whole row.
     */
    private var rootView: View? = null
    /**
     * A single drawable that is reused. setBackGroundColors replaces its colours each time and
     * reattaches it, and resetDiscounts sets it to white and white, which gives a flat white
     * background.
     */
    private var backgroundDrawable: GradientDrawable? = null
    /**
     * Set by setItemViewColor to the first coupon extension found, or to null, and cleared by
     * resetDiscounts. setChecked reads its icoColor for the checked icon tint.
     */
    private var selectedCoupon: CouponBackExtendModel? = null
    /**
     * Kept so that setItemViewColor can redraw the logo's svgResId with a coupon tint. Passing
     * null to setLogo clears it.
     */
    private var payLogo: PayLogo? = null
    /**
     * Read only when a discount row is clicked, so a listener set after setDiscountInfo still
     * receives clicks from rows that already exist.
     */
    private var ruleListener: RuleClickListener? = null
    /**
     * Fixed at construction. When it is non-null, init fills the row from it through bindCardData.
     */
    private val discountModel: PayTypeCardModel?
    private val mCacheBean: PayCacheBean?
    private val mSelectTypePage: Boolean

    /**
     * 卡券和logo、title所在的layout
     */
    private val payTypeLogo: SVGImageView by bindView(R.id.pay_svg_type_icon)
    /**
     * These views are looked up lazily by id inside the inflated layout. They can only be used
     * after init has inflated it, which the constructor does.
     */
    private val tvTitle: SingleLineTextView by bindView(R.id.pay_tv_type_title)
    private val linearDiscontRoot: LinearLayout by bindView(R.id.pay_type_linaer_discount_root)
    private val tvWhiteList: TextView by bindView(R.id.pay_tv_white_list)
    private val svgCheck: SVGImageView by bindView(R.id.svg_pay_item_check)
    private val payCouponBackImg: SVGImageView by bindView(R.id.pay_coupon_back_img)
    private val line: View by bindView(R.id.pay_line)

    /**
     * Every argument after context has a default. Without a discount model, the row is only
     * inflated, and callers fill it in through the public setters.
     */
    @JvmOverloads
    constructor(
        context: Context,
        discountModel: PayTypeCardModel? = null,
        cacheBean: PayCacheBean? = null,
        selectTypePage: Boolean = false,
        attributeSet: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attributeSet, defStyleAttr) {
        this.discountModel = discountModel
        this.mCacheBean = cacheBean
        this.mSelectTypePage = selectTypePage
        // This must run after the three assignments above, because bindCardData reads
        // discountModel during init.
        init(context)
    }

    fun init(context: Context?) {
        // Index 8 of the redirect table. A non-null redirect receives the context and does the
        // work, and no inflation happens here.
        val patchRedirect = ASMUtils.getInterface("f2082ac1810de9bbdd59d93d1e75b75b", 8)
        if (patchRedirect != null) {
            patchRedirect.accessFunc(8, arrayOf<Any?>(context), this)
            return
        }
        // Inflating with this as the root attaches the layout's children to this view. The values
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        rootView = LayoutInflater.from(context).inflate(R.layout.pay_type_new_card_item_layout, this)
        rootView?.let {
            val layoutParams = ViewGroup.LayoutParams(-1, -2)
            it.layoutParams = layoutParams
        }
        // The gradient runs from left to right. It has no colours and is not the background until
        // setBackGroundColors is first called, which resetDiscounts does.
        backgroundDrawable = GradientDrawable()
        backgroundDrawable?.let {
            it.shape = GradientDrawable.RECTANGLE
            it.gradientType = GradientDrawable.LINEAR_GRADIENT
            it.orientation = GradientDrawable.Orientation.LEFT_RIGHT
        }
        // Without a model, the views keep their layout defaults until the setters are called.
        discountModel?.let {
            bindCardData()
        }
    }

    /**
     * Returns the model passed to the constructor, or whatever the redirect returns for index 35.
     */
    fun getDiscountModel(): PayTypeCardModel? {
        val patchRedirect = ASMUtils.getInterface("f2082ac1810de9bbdd59d93d1e75b75b", 35)
        if (patchRedirect != null) {
            return patchRedirect.accessFunc(35, arrayOf<Any>(), this) as PayTypeCardModel?
        }
        return discountModel
    }

    fun getMCacheBean(): PayCacheBean? {
        val patchRedirect = ASMUtils.getInterface("f2082ac1810de9bbdd59d93d1e75b75b", 36)
        if (patchRedirect != null) {
            return patchRedirect.accessFunc(36, arrayOf<Any>(), this) as PayCacheBean?
        }
        return mCacheBean
    }

    fun getMSelectTypePage(): Boolean {
        val patchRedirect = ASMUtils.getInterface("f2082ac1810de9bbdd59d93d1e75b75b", 37)
        if (patchRedirect != null) {
            return patchRedirect.accessFunc(37, arrayOf<Any>(), this) as Boolean
        }
        return mSelectTypePage
    }

    /**
     * 使用卡券数据动态数据
     */
    private fun bindCardData() {
        val patchRedirect = ASMUtils.getInterface("f2082ac1810de9bbdd59d93d1e75b75b", 9)
        if (patchRedirect != null) {
            patchRedirect.accessFunc(9, arrayOf<Any>(), this)
            return
        }
        setLogo(discountModel?.payTypeLogo)
        setTitle(discountModel?.title)
        // When the model or its enabled value is missing, the row counts as enabled.
        val enable = discountModel?.enabled ?: true
        setEnabled(enable)
        // A disabled row removes the check mark entirely with GONE instead of dimming it. Passing
        // true for clickAsParent means no listener is attached to the check view.
        val visibility = if (enable) View.VISIBLE else View.GONE
        setCheck(visibility, null, true)
    }

    /**
     * Changes the colours of the shared drawable and then sets it again as the row background. For
     * example, passing two parsed coupon colours gives a left-to-right gradient between them.
     */
    private fun setBackGroundColors(bgColors: IntArray) {
        val patchRedirect = ASMUtils.getInterface("f2082ac1810de9bbdd59d93d1e75b75b", 10)
        if (patchRedirect != null) {
            patchRedirect.accessFunc(10, arrayOf<Any>(bgColors), this)
            return
        }
        rootView?.let {
            backgroundDrawable?.let { drawable ->
                drawable.colors = bgColors
            }
            it.background = backgroundDrawable
        }
    }

    /**
     * 设置卡券logo
     * @param logo
     */
    fun setLogo(logo: PayLogo?) {
        val patchRedirect = ASMUtils.getInterface("f2082ac1810de9bbdd59d93d1e75b75b", 11)
        if (patchRedirect != null) {
            patchRedirect.accessFunc(11, arrayOf<Any?>(logo), this)
            return
        }
        // Stored before the null check, so a null logo clears the stored logo. The logo view keeps
        // whatever visibility it had before.
        payLogo = logo
        logo?.let {
            payTypeLogoShow(true)
            CardIconUtil.setBankCardIcon(context, it, payTypeLogo)
        }
    }

    /**
     * 设置标题
     *
     * @param title
     */
    fun setTitle(title: CharSequence?) {
        val patchRedirect = ASMUtils.getInterface("f2082ac1810de9bbdd59d93d1e75b75b", 12)
        if (patchRedirect != null) {
            patchRedirect.accessFunc(12, arrayOf<Any?>(title), this)
            return
        }
        // A null title leaves both the title view's visibility and its text unchanged.
        title?.let {
            payTypeTitleShow(true)
            tvTitle.updataTitle(it)
        }
    }

    /**
     * 设置优惠信息
     */
    fun setDiscountInfo(discountList: ArrayList<PayDiscountItemModelAdapter>?) {
        val patchRedirect = ASMUtils.getInterface("f2082ac1810de9bbdd59d93d1e75b75b", 13)
        if (patchRedirect != null) {
            patchRedirect.accessFunc(13, arrayOf<Any?>(discountList), this)
            return
        }
        // Resetting first means repeated calls replace the rows instead of adding to them. With a
        // null or empty list, the section stays hidden, the background stays white and
        // selectedCoupon stays null.
        resetDiscounts()
        if (discountList.isNullOrEmpty()) {
            return
        }

        // Only the first non-null coupon extension is kept here. Later ones still style their own
        // rows but do not affect the row background or the check colour.
        var firstCouponExtend: CouponBackExtendModel? = null
        discountShow(true)

        discountList.forEach { discount: PayDiscountItemModelAdapter ->
            val view = LayoutInflater.from(context).inflate(R.layout.pay_type_new_card_discount_layout, null)
            // Each row's click passes its own discount item to whichever listener is set at the
            // time of the click.
            view.setOnClickListener { ruleListener?.onRuleClick(discount) }
            val tvDiscountLabel = view.findViewById<TextView>(R.id.tv_discount_label)
            val tvDiscountDesc = view.findViewById<TextView>(R.id.tv_discount_desc)
            val discountSplitView = view.findViewById<View>(ctrip.android.pay.foundation.R.id.pay_discount_split_view)

            // The card label appears only when getPayCardType returns 3. Then category 1 shows the
            // debit string, 2 the credit string and 3 the combined string, and any other category
            // hides the label. For example, a card type of 3 with category 2 shows the credit card
            // text.
            if (OrdinaryPayUtil.getPayCardType(mCacheBean) != 3) {
                tvDiscountLabel.visibility = GONE
            } else if (discount.category == 1) {
                tvDiscountLabel.visibility = View.VISIBLE
                tvDiscountLabel.text = PayResourcesUtil.getString(R.string.pay_debit_card)
            } else if (discount.category == 2) {
                tvDiscountLabel.visibility = View.VISIBLE
                tvDiscountLabel.text = PayResourcesUtil.getString(R.string.pay_credit_card)
            } else if (discount.category == 3) {
                tvDiscountLabel.visibility = View.VISIBLE
                tvDiscountLabel.text = PayResourcesUtil.getString(R.string.pay_credit_debit_card)
            } else {
                tvDiscountLabel.visibility = GONE
            }

            // Only DiscountSupportBrand items with discount information get styling or description
            // text. Any other row is added with its layout's default description.
            if (discount is DiscountSupportBrand) {
                discount.pDiscountInformationModel?.let {
                    val couponExtend = it.couponBackExtendModel
                    // A row that has coupon extension data gets coupon colours and a watermark. A
                    // row without it falls back to the plain style and shows the discount title as
                    // its description.
                    if (couponExtend != null) {
                        if (firstCouponExtend == null) {
                            firstCouponExtend = couponExtend
                        }
                        applyCouponStyle(couponExtend, view, tvDiscountLabel, tvDiscountDesc, discountSplitView)
                    } else {
                        applyDiscountTextStyle(tvDiscountLabel, tvDiscountDesc)
                        tvDiscountDesc.visibility = View.VISIBLE
                        val description = discount.pDiscountInformationModel.discountTitle
                        tvDiscountDesc.text = description
                    }
                }
            }
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Adds a 6 dp gap below each row, converted with the application-wide context.
            layoutParams.setMargins(0, 0, 0, DensityUtils.dp2px(FoundationContextHolder.context, 6))
            view.layoutParams = layoutParams
            linearDiscontRoot.addView(view)
        }
        // Runs once, after all rows are built. If no row had coupon data, this receives null, and
        // the white background from the reset stays.
        setItemViewColor(firstCouponExtend)
    }

    private fun resetDiscounts() {
        val patchRedirect = ASMUtils.getInterface("f2082ac1810de9bbdd59d93d1e75b75b", 14)
        if (patchRedirect != null) {
            patchRedirect.accessFunc(14, arrayOf<Any>(), this)
            return
        }
        // Clearing this makes a later setChecked fall back to the default colour until new coupon
        // data arrives.
        selectedCoupon = null
        discountShow(false)
        linearDiscontRoot.removeAllViews()
        // The watermark is hidden on every rebuild and shown again only if a coupon supplies an
        // image path.
        payCouponBackImg.visibility = View.GONE
        setBackGroundColors(intArrayOf(Color.WHITE, Color.WHITE))
    }

    private fun applyCouponStyle(extendModel: CouponBackExtendModel?, ct: View, tvDiscountLabel: TextView, tvDiscountDesc: TextView, discountSplitView: View) {
        val patchRedirect = ASMUtils.getInterface("f2082ac1810de9bbdd59d93d1e75b75b", 15)
        if (patchRedirect != null) {
            patchRedirect.accessFunc(15, arrayOf<Any?>(extendModel, ct, tvDiscountLabel, tvDiscountDesc, discountSplitView), this)
            return
        }
        // All coupon rows share one watermark view, so every coupon with a non-empty path loads
        // into that same view.
        extendModel?.let {
            val backImgPath = it.watermarkImg
            if (!backImgPath.isNullOrEmpty()) {
                payCouponBackImg.visibility = View.VISIBLE
                loadWatermarkImage(it.watermarkImg, payCouponBackImg)
            }
            // PayCouponUtil colours this row's container, label, description and divider from the
            // coupon data. No extra argument is passed, so the last parameter is null.
            PayCouponUtil.backgroudColoring(it, ct, tvDiscountLabel, tvDiscountDesc, discountSplitView, null)
        }
    }

    /**
     * The logo is tinted only when icoColor is present and parses, and the stored logo has an
     * svgResId. The background changes only when both gradient colours parse. In every other case,
     * the reset white background stays.
     */
    private fun setItemViewColor(extendModel: CouponBackExtendModel?) {
        val patchRedirect = ASMUtils.getInterface("f2082ac1810de9bbdd59d93d1e75b75b", 16)
        if (patchRedirect != null) {
            patchRedirect.accessFunc(16, arrayOf<Any?>(extendModel), this)
            return
        }
        if (extendModel != null) {
            val icoColor = extendModel.icoColor
            if (icoColor != null) {
                val icoColorInt = ViewUtil.parseColor(icoColor)
                if (icoColorInt != null) {
                    val payTypeLogoRes = payLogo?.svgResId
                    if (payTypeLogoRes != null) {
                        payTypeLogo.setSvgPaintColor(icoColorInt)
                        payTypeLogo.setSvgSrc(payTypeLogoRes, context)
                    }
                }
            }
            val colorStart = ViewUtil.parseColor(extendModel.backgroundColorStart)
            val colorEnd = ViewUtil.parseColor(extendModel.backgroundColorEnd)
            if (colorStart != null && colorEnd != null) {
                setBackGroundColors(intArrayOf(colorStart, colorEnd))
            }
        }
        // Stored even when null or when none of its colours parsed, so setChecked tries icoColor
        // again and falls back to the default colour if parsing fails.
        selectedCoupon = extendModel
    }

    fun setWhiteList(text: CharSequence?) {
        val patchRedirect = ASMUtils.getInterface("f2082ac1810de9bbdd59d93d1e75b75b", 17)
        if (patchRedirect != null) {
            patchRedirect.accessFunc(17, arrayOf<Any?>(text), this)
            return
        }
        // The white-list text and the divider line are shown together. A null text leaves both as
        // they were.
        text?.let {
            whiteListShow(true)
            lineShow(true)
            tvWhiteList.text = text
        }
    }

    fun setTitleSize(textSize: Float = 15f) {
        val patchRedirect = ASMUtils.getInterface("f2082ac1810de9bbdd59d93d1e75b75b", 18)
        if (patchRedirect != null) {
            patchRedirect.accessFunc(18, arrayOf<Any>(textSize), this)
            return
        }
        // The argument is treated as dp, converted to pixels and applied in pixel units, so the
        // default of 15 means 15 dp.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(context, textSize).toFloat())
    }

    /**
     * Delegates with no listener and with clickAsParent set to true.
     */
    fun setCheck(visibility: Int) {
        val patchRedirect = ASMUtils.getInterface("f2082ac1810de9bbdd59d93d1e75b75b", 21)
        if (patchRedirect != null) {
            patchRedirect.accessFunc(21, arrayOf<Any>(visibility), this)
            return
        }
        setCheck(visibility, null, true)
    }

    fun setCheck(visibility: Int, listener: View.OnClickListener?) {
        val patchRedirect = ASMUtils.getInterface("f2082ac1810de9bbdd59d93d1e75b75b", 20)
        if (patchRedirect != null) {
            patchRedirect.accessFunc(20, arrayOf<Any?>(visibility, listener), this)
            return
        }
        setCheck(visibility, listener, true)
    }

    /**
     * 设置右边对勾选项
     * @param visibility
     * @param listener
     * @param clickAsParent true表示子view不响应点击事件，事件由父view统一处理
     */
    fun setCheck(visibility: Int, listener: View.OnClickListener?, clickAsParent: Boolean) {
        // Booleans are passed to the redirect as a Byte of 1 or 0.
        val patchRedirect = ASMUtils.getInterface("f2082ac1810de9bbdd59d93d1e75b75b", 19)
        if (patchRedirect != null) {
            patchRedirect.accessFunc(19, arrayOf<Any?>(visibility, listener, (if (clickAsParent) 1 else 0).toByte()), this)
            return
        }
        svgCheck.visibility = visibility
        // When clickAsParent is true, no listener is set on the check view here. The given
        // listener is attached only when it is false.
        if (!clickAsParent) {
            svgCheck.setOnClickListener(listener)
        }
    }

    /**
     * This always makes the check view visible. Run it after setDiscountInfo, because the checked
     * colour comes from selectedCoupon.
     */
    fun setChecked(checked: Boolean) {
        val patchRedirect = ASMUtils.getInterface("f2082ac1810de9bbdd59d93d1e75b75b", 22)
        if (patchRedirect != null) {
            patchRedirect.accessFunc(22, arrayOf<Any>((if (checked) 1 else 0).toByte()), this)
            return
        }
        svgCheckShow(true)
        var width = PayResourcesUtil.getDimensionPixelOffset(1477181481)
        var height = PayResourcesUtil.getDimensionPixelOffset(1477181481)
        // On the select-type page, the grey right-arrow image is used whatever the checked value
        // is, with its own square size.
        if (mSelectTypePage) {
            svgCheck.setSvgPaintColor(PayResourcesUtil.getColor(ctrip.android.pay.foundation.R.color.pay_color_cccccc))
            svgCheck.setSvgSrc(R.raw.pay_thirdpay_right_image, context)
            width = PayResourcesUtil.getDimensionPixelOffset(1477181477)
            height = PayResourcesUtil.getDimensionPixelOffset(1477181477)
        } else if (checked) {
            // If there is no selected coupon, or its icoColor is missing or does not parse, the
            // colour resource is used instead.
            svgCheck.setSvgPaintColor(selectedCoupon?.icoColor?.let { ViewUtil.parseColor(it) } ?: PayResourcesUtil.getColor(1476919399))
            svgCheck.setSvgSrc(R.raw.pay_type_item_seleted, context)
            width = PayResourcesUtil.getDimensionPixelOffset(R.dimen.DP_22)
            height = PayResourcesUtil.getDimensionPixelOffset(R.dimen.DP_22)
        } else {
            svgCheck.setSvgPaintColor(PayResourcesUtil.getColor(ctrip.android.pay.foundation.R.color.pay_color_cccccc))
            svgCheck.setSvgSrc(R.raw.pay_type_item_normal, context)
            width = PayResourcesUtil.getDimensionPixelOffset(R.dimen.DP_22)
            height = PayResourcesUtil.getDimensionPixelOffset(R.dimen.DP_22)
        }
        // Reuses the params from the inflated layout. Setting them back requests a new layout at
        // the new square size.
        val layoutParams = svgCheck.layoutParams
        layoutParams.width = width
        layoutParams.height = height
        svgCheck.layoutParams = layoutParams
    }

    /**
     * This and the show helpers below use GONE when hiding, so a hidden part takes no space in the
     * row.
     */
    fun payTypeLogoShow(showView: Boolean) {
        val patchRedirect = ASMUtils.getInterface("f2082ac1810de9bbdd59d93d1e75b75b", 23)
        if (patchRedirect != null) {
            patchRedirect.accessFunc(23, arrayOf<Any>((if (showView) 1 else 0).toByte()), this)
            return
        }
        payTypeLogo.visibility = if (showView) View.VISIBLE else View.GONE
    }

    fun payTypeTitleShow(showView: Boolean) {
        val patchRedirect = ASMUtils.getInterface("f2082ac1810de9bbdd59d93d1e75b75b", 24)
        if (patchRedirect != null) {
            patchRedirect.accessFunc(24, arrayOf<Any>((if (showView) 1 else 0).toByte()), this)
            return
        }
        tvTitle.visibility = if (showView) View.VISIBLE else View.GONE
    }

    fun svgCheckShow(showView: Boolean) {
        val patchRedirect = ASMUtils.getInterface("f2082ac1810de9bbdd59d93d1e75b75b", 25)
        if (patchRedirect != null) {
            patchRedirect.accessFunc(25, arrayOf<Any>((if (showView) 1 else 0).toByte()), this)
            return
        }
        svgCheck.visibility = if (showView) View.VISIBLE else View.GONE
    }

    fun whiteListShow(showView: Boolean) {
        val patchRedirect = ASMUtils.getInterface("f2082ac1810de9bbdd59d93d1e75b75b", 26)
        if (patchRedirect != null) {
            patchRedirect.accessFunc(26, arrayOf<Any>((if (showView) 1 else 0).toByte()), this)
            return
        }
        tvWhiteList.visibility = if (showView) View.VISIBLE else View.GONE
    }

    fun discountShow(showView: Boolean) {
        val patchRedirect = ASMUtils.getInterface("f2082ac1810de9bbdd59d93d1e75b75b", 27)
        if (patchRedirect != null) {
            patchRedirect.accessFunc(27, arrayOf<Any>((if (showView) 1 else 0).toByte()), this)
            return
        }
        linearDiscontRoot.visibility = if (showView) View.VISIBLE else View.GONE
    }

    fun lineShow(showView: Boolean) {
        val patchRedirect = ASMUtils.getInterface("f2082ac1810de9bbdd59d93d1e75b75b", 28)
        if (patchRedirect != null) {
            patchRedirect.accessFunc(28, arrayOf<Any>((if (showView) 1 else 0).toByte()), this)
            return
        }
        line.visibility = if (showView) View.VISIBLE else View.GONE
    }

    fun setPayTypeLogoInVisible() {
        val patchRedirect = ASMUtils.getInterface("f2082ac1810de9bbdd59d93d1e75b75b", 29)
        if (patchRedirect != null) {
            patchRedirect.accessFunc(29, arrayOf<Any>(), this)
            return
        }
        // INVISIBLE hides the logo but, unlike payTypeLogoShow(false), keeps its space in the
        // layout.
        payTypeLogo.visibility = View.INVISIBLE
    }

    /**
     * 设置优惠券降级文案
     * @param tvDiscountLabel
     * @param tvDiscountDesc
     */
    private fun applyDiscountTextStyle(tvDiscountLabel: TextView?, tvDiscountDesc: TextView?) {
        val patchRedirect = ASMUtils.getInterface("f2082ac1810de9bbdd59d93d1e75b75b", 30)
        if (patchRedirect != null) {
            patchRedirect.accessFunc(30, arrayOf<Any?>(tvDiscountLabel, tvDiscountDesc), this)
            return
        }
        // Fallback style for a discount with no coupon data: white label text on the rule label
        // shape, and description text in the pay_color_ff7701 colour on the rule shape.
        tvDiscountLabel?.setTextColor(Color.WHITE)
        tvDiscountDesc?.setTextColor(PayResourcesUtil.getColor(ctrip.android.pay.foundation.R.color.pay_color_ff7701))
        tvDiscountLabel?.background = PayResourcesUtil.getDrawable(R.drawable.pay_rule_label_back_shape)
        tvDiscountDesc?.background = PayResourcesUtil.getDrawable(ctrip.android.pay.foundation.R.drawable.pay_rule_back_shape)
    }

    /**
     * 加载图片
     * @param url
     * @param imgView
     */
    private fun loadWatermarkImage(url: String?, imgView: ImageView) {
        val patchRedirect = ASMUtils.getInterface("f2082ac1810de9bbdd59d93d1e75b75b", 31)
        if (patchRedirect != null) {
            patchRedirect.accessFunc(31, arrayOf<Any?>(url, imgView), this)
            return
        }
        // The image view stays visible while loading. A failed load hides it, and a start or a
        // completed load changes nothing.
        ImageUtils.displayImage(url, imgView, null, object : DrawableLoadListener {
            override fun onLoadingStarted(imageUri: String?, imageView: ImageView?) {
            }

            override fun onLoadingFailed(imageUri: String?, imageView: ImageView?, throwable: Throwable?) {
                imgView.visibility = View.GONE
            }

            override fun onLoadingComplete(imageUri: String?, imageView: ImageView?, drawable: Drawable?) {
            }
        })
    }

    /**
     * Sets the same field as setRuleListener, but accepts only a non-null listener.
     */
    fun setOnClickRuleListener(listener: RuleClickListener) {
        val patchRedirect = ASMUtils.getInterface("f2082ac1810de9bbdd59d93d1e75b75b", 32)
        if (patchRedirect != null) {
            patchRedirect.accessFunc(32, arrayOf<Any>(listener), this)
            return
        }
        ruleListener = listener
    }

    fun getRuleListener(): RuleClickListener? {
        val patchRedirect = ASMUtils.getInterface("f2082ac1810de9bbdd59d93d1e75b75b", 33)
        if (patchRedirect != null) {
            return patchRedirect.accessFunc(33, arrayOf<Any>(), this) as RuleClickListener?
        }
        return ruleListener
    }

    /**
     * Passing null stops row clicks from being reported, including clicks on rows that already
     * exist.
     */
    fun setRuleListener(rule: RuleClickListener?) {
        val patchRedirect = ASMUtils.getInterface("f2082ac1810de9bbdd59d93d1e75b75b", 34)
        if (patchRedirect != null) {
            patchRedirect.accessFunc(34, arrayOf<Any?>(rule), this)
            return
        }
        ruleListener = rule
    }

    /**
     * Receives the discount item of the row that was clicked.
     */
    interface RuleClickListener {
        fun onRuleClick(item: PayDiscountItemModelAdapter?)
    }
}
