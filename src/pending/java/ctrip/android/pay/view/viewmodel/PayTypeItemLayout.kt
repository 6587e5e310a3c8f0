/*
 * Builds and drives one row of a payment-method list: a LinearLayout that inflates
 * pay_type_item_layout into itself and then fills the row's logo, title, subtitle, discount rule,
 * check icon, card numbers, tag and an optional extension container. When built with a
 * PayTypeCardModel it fills itself from that model at once; otherwise callers push content through
 * the public setters, most of which make their target view visible before writing to it. Bank
 * logos come from a local drawable, a local SVG or a bitmap loaded over the network, and plain
 * drawables take their opacity from the card-limit flag set beforehand. Every accessor and method
 * first asks ASMUtils.getInterface for a handler under its own index and, if one exists, hands the
 * call and its arguments to accessFunc and returns that result instead of running its own body;
 * Boolean arguments travel as bytes 1 or 0.
 */
package ctrip.android.pay.view.viewmodel

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.hotfix.patchdispatcher.ASMUtils

import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.business.R
import ctrip.android.pay.business.utils.CardIconUtil
import ctrip.android.pay.business.utils.LocalCardMapping
import ctrip.android.pay.business.viewmodel.PayLogo
import ctrip.android.pay.foundation.R as FoundationR
import ctrip.android.pay.foundation.server.model.TagShowModel
import ctrip.android.pay.foundation.util.PayResourcesUtil
import ctrip.android.pay.sender.cachebean.PayCacheBean
import ctrip.android.pay.view.SingleLineTextView
import ctrip.android.pay.view.iview.ILoadingView
import ctrip.android.pay.view.utils.PayTypeIconEnum
import ctrip.business.imageloader.CtripImageLoader
import ctrip.business.imageloader.listener.ImageLoadListener
import ctrip.business.pic.album.utils.DensityUtils
import ctrip.foundation.FoundationContextHolder

import kotterknife.bindView

class PayTypeItemLayout : LinearLayout, ILoadingView {
    /**
     * JvmOverloads emits Java constructors for each run of trailing defaults, so a plain (Context)
     * call works. The three model fields are assigned before init runs because init reads
     * discountModel to decide whether to bind it; calling init first would see null and skip
     * binding.
     */
    @JvmOverloads
    constructor(context: Context, discountModel: PayTypeCardModel? = null,
                mCacheBean: PayCacheBean? = null,
                mSelectTypePage: Boolean = false,
                attrs: AttributeSet? = null,
                defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        this.discountModel = discountModel
        this.mCacheBean = mCacheBean
        this.mSelectTypePage = mSelectTypePage
        init(context)
    }

    /**
     * Row data given at construction; when non-null, init copies its logo, title, subtitle, extra
     * logo, rule and enabled flag into the views through bindDiscountModel. It is a val, so later
     * changes to the row must go through the setters.
     */
    val discountModel: PayTypeCardModel?
        @JvmName(name = "getDiscountModel")
        get() {
            // When ASMUtils.getInterface returns a handler for index 81, the value comes from
            // accessFunc instead of the stored field; the same check-then-delegate shape, with its
            // own index, opens every accessor and method below.
            if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 81) != null) {
                return ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 81).accessFunc(81, arrayOf<Any?>(), this) as PayTypeCardModel?
            }
            return field
        }

    /**
     * Consulted only by loadBankLogo, which reads from it the address prefix for bank logos
     * fetched over the network.
     */
    val mCacheBean: PayCacheBean?
        @JvmName(name = "getMCacheBean")
        get() {
            if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 82) != null) {
                return ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 82).accessFunc(82, arrayOf<Any?>(), this) as PayCacheBean?
            }
            return field
        }

    /**
     * Read only by setChecked for ARROW rows: true keeps the grey right arrow in both states at
     * dimension number 1477181477, false switches between the round selected and normal icons at
     * DP_22.
     */
    val mSelectTypePage: Boolean
        @JvmName(name = "getMSelectTypePage")
        get() {
            if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 83) != null) {
                return ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 83).accessFunc(83, arrayOf<Any?>(), this) as Boolean
            }
            return field
        }

    //支付方式行显示内容 title ， 是否选中，是否禁用，子标题
    public var mIconEnum: PayTypeIconEnum = PayTypeIconEnum.ROUND
        set(iconEnum) {
            // Style of the trailing check icon, ROUND by default. Assigning it only stores the
            // value; the icon changes when setCheckLogo or setChecked next runs, and both branch
            // on it, so set it first.
            if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 2) != null) {
                ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 2).accessFunc(2, arrayOf<Any?>(iconEnum), this)
                return
            }
            field = iconEnum
        }
        get() {
            if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 1) != null) {
                return ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 1).accessFunc(1, arrayOf<Any?>(), this) as PayTypeIconEnum
            }
            return field
        }

    var isFirstScale = true
    set(value) {
        if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 4) != null) {
            // The Boolean reaches accessFunc as a byte, 1 for true and 0 for false, the encoding
            // every Boolean argument below uses.
            ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 4).accessFunc(4, arrayOf<Any?>((if (value) 1 else 0).toByte()), this)
            return
        }
        field = value
    }
    get() {
        if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 3) != null) {
            return ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 3).accessFunc(3, arrayOf<Any?>(), this) as Boolean
        }
        return field
    }
    var previousScale = 1f
    set(value) {
        if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 6) != null) {
            ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 6).accessFunc(6, arrayOf<Any?>(value), this)
            return
        }
        field = value
    }
    get() {
        if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 5) != null) {
            return ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 5).accessFunc(5, arrayOf<Any?>(), this) as Float
        }
        return field
    }

    public var itemOriginalTitleHeight = 0
    set(value) {
        if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 8) != null) {
            ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 8).accessFunc(8, arrayOf<Any?>(value), this)
            return
        }
        field = value
    }
    get() {
        if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 7) != null) {
            return ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 7).accessFunc(7, arrayOf<Any?>(), this) as Int
        }
        return field
    }

    /**
     * Read only by setBankLogo when it builds a logo drawable, so a change affects the next logo
     * drawn, not one already on screen.
     */
    protected var isCardAmountLimited: Boolean = false
    set(value) {
        if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 10) != null) {
            ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 10).accessFunc(10, arrayOf<Any?>((if (value) 1 else 0).toByte()), this)
            return
        }
        field = value
    }
    get() {
        if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 9) != null) {
            return ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 9).accessFunc(9, arrayOf<Any?>(), this) as Boolean
        }
        return field
    }

    /**
     * kotterknife bindView looks each view up by id lazily on first access, so none of these may
     * be touched before init has inflated pay_type_item_layout into this row; a missing id fails
     * at that first access.
     */
    private val tvTitle by bindView<SingleLineTextView>(R.id.pay_tv_type_title)
    private val tvSubtitle by bindView<TextView>(R.id.pay_tv_type_sub)
    private val linearRule by bindView<LinearLayout>(R.id.pay_discount_linear_root)
    private val tvForeignCardNo by bindView<TextView>(FoundationR.d.pay_tv_foreign_card)
    private val tvRule by bindView<TextView>(R.id.tv_discount_desc)
    private val tvCardNo by bindView<TextView>(R.id.pay_tv_card_no)
    private val payTypeLogo by bindView<SVGImageView>(R.id.pay_svg_type_icon)
    private val svgCheck by bindView<SVGImageView>(R.id.svg_pay_item_check)
    private val titleRightLogo by bindView<SVGImageView>(R.id.pay_svg_type_sub_icon)
    private val svgLoading by bindView<SVGImageView>(R.id.pay_svg_type_loading)
    private val linearExtend by bindView<LinearLayout>(R.id.pay_linear_extend)
    /**
     * Stub for the tag area, inflated on demand by setPayTypeTag; once inflated, visibility set on
     * the stub is forwarded to the inflated view, which is how tagShow keeps working afterwards.
     */
    private val tagViewStub by bindView<ViewStub>(R.id.pay_type_tag_layout)

    /**
     * Hands out the rule container itself, not a copy, so callers can add to or restyle it
     * directly.
     */
    fun getLinearRuleView(): LinearLayout {
        if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 37) != null) {
            return ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 37).accessFunc(37, arrayOf<Any?>(), this) as LinearLayout
        }
        return linearRule
    }

    /**
     * Only stores the style; call setCheckLogo or setChecked afterwards to redraw the icon.
     */
    public fun setCheckLogoType(iconEnum: PayTypeIconEnum) {
        if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 38) != null) {
            ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 38).accessFunc(38, arrayOf<Any?>(iconEnum), this)
            return
        }
        mIconEnum = iconEnum
    }

    /**
     * ILoadingView entry point: shows the spinner icon and then starts its rotation; stopLoading
     * undoes both in reverse order.
     */
    override fun startLoading() {
        if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 39) != null) {
            ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 39).accessFunc(39, arrayOf<Any?>(), this)
            return
        }
        payTypeLoadingShow(true)
        startLoadingAnimation()
    }

    override fun stopLoading() {
        if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 40) != null) {
            ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 40).accessFunc(40, arrayOf<Any?>(), this)
            return
        }
        // The rotation is cleared before the spinner is hidden, so no animation stays attached
        // between loads; startLoading builds a new one each time.
        svgLoading.clearAnimation()
        payTypeLoadingShow(false)
    }

    private fun startLoadingAnimation() {
        if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 41) != null) {
            ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 41).accessFunc(41, arrayOf<Any?>(), this)
            return
        }
        // A new animation is loaded from rotate_anim on every start and gets a linear interpolator
        // before being attached to the spinner.
        val animation = AnimationUtils.loadAnimation(context, R.anim.rotate_anim)
        val lin = LinearInterpolator()
        animation.setInterpolator(lin) //匀速旋转
        svgLoading.startAnimation(animation)//开始动画
    }

    public fun payTypeLoadingShow(isShow: Boolean) {
        if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 42) != null) {
            ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 42).accessFunc(42, arrayOf<Any?>((if (isShow) 1 else 0).toByte()), this)
            return
        }
        // GONE rather than INVISIBLE, so the hidden spinner takes no room in the row.
        svgLoading.visibility = if (isShow) VISIBLE else GONE
    }

    /**
     * Draws the idle check icon for the current mIconEnum by filling a PayLogo and handing it to
     * CardIconUtil together with the check view. ROUND gets the normal circle in pay_color_E0E0E0,
     * ADD the plus icon with no colour set, ARROW the right arrow in pay_color_cccccc. TICK hides
     * the check view through setCheck instead; the empty PayLogo is still passed on afterwards, as
     * it is for any style without a branch.
     */
    fun setCheckLogo() {
        if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 43) != null) {
            ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 43).accessFunc(43, arrayOf<Any?>(), this)
            return
        }
        val payLogo: PayLogo = PayLogo()
        when (this.mIconEnum) {
            PayTypeIconEnum.ROUND -> {
                payLogo.svgColor = R.color.pay_color_E0E0E0
                payLogo.svgResId = R.raw.pay_type_item_normal
            }
            PayTypeIconEnum.ADD -> {
                payLogo.svgResId = R.raw.pay_sum_icon
            }
            PayTypeIconEnum.TICK -> {
                setCheck(GONE, null, true)
            }
            PayTypeIconEnum.ARROW -> {
                payLogo.svgColor = FoundationR.b.pay_color_cccccc
                payLogo.svgResId = R.raw.pay_thirdpay_right_image
            }
            else -> {
            }
        }
        CardIconUtil.setBankCardIcon(context, payLogo, svgCheck)
    }

    /**
     * clickAsParent true leaves clicks to the row: the listener argument is ignored and any
     * listener already on the check icon stays. False attaches the listener to the icon itself,
     * and null clears it.
     */
    fun setCheck(visibility: Int, listener: View.OnClickListener?, clickAsParent: Boolean) {
        if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 44) != null) {
            ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 44).accessFunc(44, arrayOf<Any?>(visibility, listener, (if (clickAsParent) 1 else 0).toByte()), this)
            return
        }
        svgCheck.visibility = visibility
        if (!clickAsParent) {
            svgCheck.setOnClickListener(listener)
        }
    }

    /**
     * Passes clickAsParent = true, so the listener given here is not attached to the check icon;
     * only the visibility takes effect.
     */
    fun setCheck(visibility: Int, listener: View.OnClickListener?) {
        if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 45) != null) {
            ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 45).accessFunc(45, arrayOf<Any?>(visibility, listener), this)
            return
        }
        setCheck(visibility, listener, true)
    }

    /**
     * Changes visibility only and leaves the icon's current click listener untouched.
     */
    fun setCheck(visibility: Int) {
        if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 46) != null) {
            ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 46).accessFunc(46, arrayOf<Any?>(visibility), this)
            return
        }
        setCheck(visibility, null, true)
    }

    /**
     * Redraws the check icon for the selected or unselected state of the current mIconEnum and,
     * except for ROUND, resizes it. The icon is made visible first; only an unchecked TICK hides
     * it again. Example: ARROW with mSelectTypePage false and isChecked true shows
     * pay_type_item_seleted tinted with colour number 1476919399 at DP_22 by DP_22; unchecked, the
     * same row shows pay_type_item_normal in pay_color_cccccc at the same size. Styles without a
     * branch, such as ADD, keep their drawing but still receive the default size.
     */
    fun setChecked(isChecked: Boolean) {
        if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 47) != null) {
            ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 47).accessFunc(47, arrayOf<Any?>((if (isChecked) 1 else 0).toByte()), this)
            return
        }
        svgCheckShow(true)
        // Default size, dimension number 1477181481 for both sides, kept unless a branch below
        // picks another.
        var currentWidth = PayResourcesUtil.getDimensionPixelOffset(1477181481)
        var currentHeight = PayResourcesUtil.getDimensionPixelOffset(1477181481)
        if (isChecked) {
            when (mIconEnum) {
                PayTypeIconEnum.ROUND -> {
                    svgCheck.setSvgPaintColor(PayResourcesUtil.getColor(1476919399))
                    svgCheck.setSvgSrc(R.raw.pay_type_item_seleted, context)
                }
                PayTypeIconEnum.TICK -> {
                    svgCheck.setSvgPaintColor(PayResourcesUtil.getColor(1476919399))
                    svgCheck.setSvgSrc(R.raw.pay_ico_choosen, context)
                    currentWidth = PayResourcesUtil.getDimensionPixelOffset(1477181481)
                    currentHeight = PayResourcesUtil.getDimensionPixelOffset(1477181481)
                }
                PayTypeIconEnum.ARROW -> {
                    if (mSelectTypePage) {
                        svgCheck.setSvgPaintColor(PayResourcesUtil.getColor(FoundationR.b.pay_color_cccccc))
                        svgCheck.setSvgSrc(R.raw.pay_thirdpay_right_image, context)
                        currentWidth = PayResourcesUtil.getDimensionPixelOffset(1477181477)
                        currentHeight = PayResourcesUtil.getDimensionPixelOffset(1477181477)
                    } else {
                        svgCheck.setSvgPaintColor(PayResourcesUtil.getColor(1476919399))
                        svgCheck.setSvgSrc(R.raw.pay_type_item_seleted, context)
                        currentWidth = PayResourcesUtil.getDimensionPixelOffset(R.dimen.DP_22)
                        currentHeight = PayResourcesUtil.getDimensionPixelOffset(R.dimen.DP_22)
                    }
                }
                else -> {
                }
            }
        } else {
            when (mIconEnum) {
                PayTypeIconEnum.ROUND -> {
                    svgCheck.setSvgPaintColor(PayResourcesUtil.getColor(FoundationR.b.pay_color_cccccc))
                    svgCheck.setSvgSrc(R.raw.pay_type_item_normal, context)
                }
                PayTypeIconEnum.TICK -> {
                    svgCheckShow(false)
                    currentWidth = PayResourcesUtil.getDimensionPixelOffset(1477181481)
                    currentHeight = PayResourcesUtil.getDimensionPixelOffset(1477181481)
                }
                PayTypeIconEnum.ARROW -> {
                    if (mSelectTypePage) {
                        svgCheck.setSvgPaintColor(PayResourcesUtil.getColor(FoundationR.b.pay_color_cccccc))
                        svgCheck.setSvgSrc(R.raw.pay_thirdpay_right_image, context)
                        currentWidth = PayResourcesUtil.getDimensionPixelOffset(1477181477)
                        currentHeight = PayResourcesUtil.getDimensionPixelOffset(1477181477)
                    } else {
                        svgCheck.setSvgPaintColor(PayResourcesUtil.getColor(FoundationR.b.pay_color_cccccc))
                        svgCheck.setSvgSrc(R.raw.pay_type_item_normal, context)
                        currentWidth = PayResourcesUtil.getDimensionPixelOffset(R.dimen.DP_22)
                        currentHeight = PayResourcesUtil.getDimensionPixelOffset(R.dimen.DP_22)
                    }
                }
                else -> {
                }
            }
        }
        if (mIconEnum != PayTypeIconEnum.ROUND) {
            // 圆形图标不调整尺寸
            val layoutParams = svgCheck.layoutParams
            layoutParams.width = currentWidth
            layoutParams.height = currentHeight
            // Setting the changed LayoutParams back through the setter is what makes the view
            // request a new layout with the new size.
            svgCheck.layoutParams = layoutParams
        }
    }

    /**
     * 设置规则背景
     */
    fun setRuleBackground(resourceReid: Int) {
        if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 48) != null) {
            ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 48).accessFunc(48, arrayOf<Any?>(resourceReid), this)
            return
        }
        tvRule.setBackgroundResource(resourceReid)
    }

    /**
     * 默认红色背景
     */
    fun setRuleBackground() {
        if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 49) != null) {
            ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 49).accessFunc(49, arrayOf<Any?>(), this)
            return
        }
        // Applies the red round rule background; note that setRule assigns the rule background
        // every time it runs, so a later setRule replaces this one.
        setRuleBackground(R.drawable.pay_type_discount_rule_background_round_red)
    }

    /**
     * Attaches to the rule text only, not to the whole container returned by getLinearRuleView.
     */
    fun setRuleClickListener(l: View.OnClickListener?) {
        if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 50) != null) {
            ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 50).accessFunc(50, arrayOf<Any?>(l), this)
            return
        }
        tvRule.setOnClickListener(l)
    }

    /**
     * Targets the same check icon as setCheck, so this listener and one set through setCheck with
     * clickAsParent false replace each other.
     */
    fun setInfoClickListener(l: View.OnClickListener?) {
        if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 51) != null) {
            ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 51).accessFunc(51, arrayOf<Any?>(l), this)
            return
        }
        svgCheck.setOnClickListener(l)
    }

    /**
     * Besides the base flag, passes the state to the rule text and recolours it: color_888888 when
     * disabled, pay_color_ff6231 when enabled. The title gets colour number 1476919413 in both
     * states, so only the rule text shows the difference.
     */
    override fun setEnabled(enabled: Boolean) {
        if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 52) != null) {
            ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 52).accessFunc(52, arrayOf<Any?>((if (enabled) 1 else 0).toByte()), this)
            return
        }
        super.setEnabled(enabled)
        tvRule.setEnabled(enabled)
        tvTitle.setTextColor(PayResourcesUtil.getColor(1476919413))
        if (!enabled) {
            tvRule.setTextColor(PayResourcesUtil.getColor(FoundationR.b.color_888888))
            return
        }
        tvRule.setTextColor(PayResourcesUtil.getColor(R.color.pay_color_ff6231))
    }

    /**
     * Each focus change runs the base handler and then shows a toast carrying the new focus state.
     */
    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 53) != null) {
            ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 53).accessFunc(53, arrayOf<Any?>((if (gainFocus) 1 else 0).toByte(), direction, previouslyFocusedRect), this)
            return
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        CommonUtil.showToast("onFocusChanged $gainFocus")
    }

    /**
     * Shows the logo view before loading the SVG, so a logo hidden earlier, whether GONE or
     * INVISIBLE, reappears.
     */
    fun setPayTypeLogo(resourceId: Int) {
        if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 54) != null) {
            ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 54).accessFunc(54, arrayOf<Any?>(resourceId), this)
            return
        }
        payTypeLogoShow(true)
        payTypeLogo.setSvgSrc(resourceId, context)
    }

    /**
     * GONE removes the logo's space from the row; setPayTypeLogoInVisible below hides it while
     * keeping its space in the layout.
     */
    public fun payTypeLogoShow(isShow: Boolean) {
        if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 55) != null) {
            ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 55).accessFunc(55, arrayOf<Any?>((if (isShow) 1 else 0).toByte()), this)
            return
        }
        this.payTypeLogo.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    public fun setPayTypeLogoInVisible() {
        if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 56) != null) {
            ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 56).accessFunc(56, arrayOf<Any?>(), this)
            return
        }
        this.payTypeLogo.visibility = View.INVISIBLE
    }

    public fun payTypeTitleShow(isShow: Boolean) {
        if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 57) != null) {
            ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 57).accessFunc(57, arrayOf<Any?>((if (isShow) 1 else 0).toByte()), this)
            return
        }
        this.tvTitle.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * setSubTitle only ever turns the subtitle on, so hiding it again needs this call with false.
     */
    public fun salesDescShow(isShow: Boolean) {
        if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 58) != null) {
            ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 58).accessFunc(58, arrayOf<Any?>((if (isShow) 1 else 0).toByte()), this)
            return
        }
        this.tvSubtitle.visibility = if (isShow) VISIBLE else GONE
    }

    fun extraLogoShow(isShow: Boolean) {
        if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 59) != null) {
            ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 59).accessFunc(59, arrayOf<Any?>((if (isShow) 1 else 0).toByte()), this)
            return
        }
        this.titleRightLogo.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * Hides or shows the check icon without changing its drawing; setChecked calls it first and,
     * for an unchecked TICK, again to hide it.
     */
    public fun svgCheckShow(isShow: Boolean) {
        if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 60) != null) {
            ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 60).accessFunc(60, arrayOf<Any?>((if (isShow) 1 else 0).toByte()), this)
            return
        }
        this.svgCheck.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * After setPayTypeTag has inflated the stub, the visibility set here reaches the inflated tag
     * view.
     */
    public fun tagShow(isShow: Boolean) {
        if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 61) != null) {
            ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 61).accessFunc(61, arrayOf<Any?>((if (isShow) 1 else 0).toByte()), this)
            return
        }
        this.tagViewStub.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * The card-number view is shown before the text is written, so even an empty text leaves it
     * visible.
     */
    public fun setCardNo(text: CharSequence) {
        if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 62) != null) {
            ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 62).accessFunc(62, arrayOf<Any?>(text), this)
            return
        }
        cardNoShow(true)
        tvCardNo.text = text
    }

    public fun cardNoShow(isShow: Boolean) {
        if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 63) != null) {
            ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 63).accessFunc(63, arrayOf<Any?>((if (isShow) 1 else 0).toByte()), this)
            return
        }
        this.tvCardNo.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * Same pattern as setCardNo, for the foreign-card line, whose view id comes from the
     * foundation resources.
     */
    public fun setForeignCard(text: CharSequence) {
        if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 64) != null) {
            ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 64).accessFunc(64, arrayOf<Any?>(text), this)
            return
        }
        foreigncardShow(true)
        tvForeignCardNo.text = text
    }

    public fun foreigncardShow(isShow: Boolean) {
        if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 65) != null) {
            ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 65).accessFunc(65, arrayOf<Any?>((if (isShow) 1 else 0).toByte()), this)
            return
        }
        tvForeignCardNo.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * Controls the whole rule container; setRule only ever turns it on.
     */
    public fun discountInfoShow(isShow: Boolean) {
        if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 66) != null) {
            ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 66).accessFunc(66, arrayOf<Any?>((if (isShow) 1 else 0).toByte()), this)
            return
        }
        this.linearRule.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /** 添加扩展视图  */
    public fun addExtendView(view: View?) {
        if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 67) != null) {
            ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 67).accessFunc(67, arrayOf<Any?>(view), this)
            return
        }
        // The container is shown and emptied first, so it holds at most one extension view;
        // passing null leaves it visible but empty.
        linearExtendShow(true)
        linearExtend.removeAllViews()
        if (view != null) {
            view?.let {
                // A View can have only one parent and addView throws if it already has one, so the
                // view is detached from any previous container, for example another row, before
                // being added here.
                var parent = view.parent
                if (parent is ViewGroup) {
                    parent.removeView(view)
                }
            }
            linearExtend.addView(view)
        }
    }

    fun linearExtendShow(isShow: Boolean) {
        if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 68) != null) {
            ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 68).accessFunc(68, arrayOf<Any?>((if (isShow) 1 else 0).toByte()), this)
            return
        }
        linearExtend.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * Replaces the extension container's layout params with full width, content height and start
     * and end margins of 53 and 20 run through DensityUtils.dp2px with
     * FoundationContextHolder.context rather than this view's context. Any earlier params,
     * including other margins or a weight, are discarded.
     */
    fun setMargin() {
        if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 69) != null) {
            ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 69).accessFunc(69, arrayOf<Any?>(), this)
            return
        }
        val linearParams = LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT)
        linearParams.marginStart = DensityUtils.dp2px(FoundationContextHolder.context, 53)
        linearParams.marginEnd = DensityUtils.dp2px(FoundationContextHolder.context, 20)
        linearExtend.layoutParams = linearParams
    }

    /**
     * 获取扩展视图
     */
    fun getExtendView(): LinearLayout {
        if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 70) != null) {
            return ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 70).accessFunc(70, arrayOf<Any?>(), this) as LinearLayout
        }
        // Returns the live container, so anything a caller adds stays until the next addExtendView
        // empties it.
        return linearExtend
    }

    /**
     * Dims logo, title and card number to 30% opacity; subtitle, rule and check icon keep theirs.
     * setAlpha2 restores the same three views to full opacity.
     */
    fun setAlpha() {
        if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 71) != null) {
            ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 71).accessFunc(71, arrayOf<Any?>(), this)
            return
        }
        payTypeLogo.alpha = 0.3f
        tvTitle.alpha = 0.3f
        tvCardNo.alpha = 0.3f
    }

    fun setAlpha2() {
        if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 72) != null) {
            ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 72).accessFunc(72, arrayOf<Any?>(), this)
            return
        }
        payTypeLogo.alpha = 1f
        tvTitle.alpha = 1f
        tvCardNo.alpha = 1f
    }

    /** 标记银行卡支付限额  */
    public fun setBankCardAmountLimit(hint: String?) {
        if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 73) != null) {
            ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 73).accessFunc(73, arrayOf<Any?>(hint), this)
            return
        }
        // Takes effect only for bank logos drawn by setBankLogo after this call; a logo already
        // shown keeps its opacity until it is drawn again.
        isCardAmountLimited = true
    }

    /** 取消银行卡支付限额标记  */
    public fun hideBankCardAmountLimit() {
        if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 74) != null) {
            ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 74).accessFunc(74, arrayOf<Any?>(), this)
            return
        }
        // Full opacity returns only with the next logo drawn by setBankLogo.
        isCardAmountLimited = false
    }

    private val resourceMap = HashMap<Int, Any>()

    /**
     * 更新银行logo
     * @see ctrip.android.pay.business.utils.LocalCardMapping
     * @param bankCode
     */
    private fun loadBankLogo(bankCode: String?) {
        if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 75) != null) {
            ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 75).accessFunc(75, arrayOf<Any?>(bankCode), this)
            return
        }
        // Resolution order: a local resource id from LocalCardMapping, where -1 means none and the
        // logo is fetched over the network instead. A found id is drawn as a tinted SVG when
        // LocalCardMapping marks it as SVG, using CardIconUtil's colour for that id; otherwise it
        // goes to setBankLogo as a plain drawable. Only the setBankLogo path applies the
        // card-limit opacity; the SVG path takes the row's alpha instead.
        val resId = LocalCardMapping.findLogoResId(bankCode)
        /** 本地没有对应图标时从网络加载  */
        if (resId == -1) {
            // The address prefix is read from a text-list entry of mCacheBean at the time of the
            // call.
            loadBankLogoImage(mCacheBean?.getStringFromTextList("31000101-34"), bankCode)
        } else {
            if (LocalCardMapping.isSVG(resId)) {
                setPayTypeLogoSvg(resId, CardIconUtil.getBankLogoSvgColor(resId, context), true)
            } else {
                setBankLogo(resId, null)
            }
        }
    }

    private fun loadBankLogoImage(url: String?, bankCode: String?) {
        if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 76) != null) {
            ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 76).accessFunc(76, arrayOf<Any?>(url, bankCode), this)
            return
        }
        // The address is prefix + pay_ico_bank_ + bankCode + .png; for bankCode X1 the file part
        // is pay_ico_bank_X1.png.
        val finalUrl = url + "pay_ico_bank_" + bankCode + ".png"
        // The result reaches the row only through the listener callbacks below, each of which ends
        // in setBankLogo.
        CtripImageLoader.getInstance().loadBitmap(finalUrl, null, object : ImageLoadListener {
            override fun onLoadingStarted(imageUri: String?, view: ImageView?) {
                if (ASMUtils.getInterface("acf37ee1b510a2a85c2963912df60660", 1) != null) {
                    ASMUtils.getInterface("acf37ee1b510a2a85c2963912df60660", 1).accessFunc(1, arrayOf<Any?>(imageUri, view), this)
                    return
                }
            }

            override fun onLoadingFailed(imageUri: String?, view: ImageView?, failReason: Throwable?) {
                if (ASMUtils.getInterface("acf37ee1b510a2a85c2963912df60660", 2) != null) {
                    ASMUtils.getInterface("acf37ee1b510a2a85c2963912df60660", 2).accessFunc(2, arrayOf<Any?>(imageUri, view, failReason), this)
                    return
                }
                // Any failure falls back to the bundled default bank icon.
                setBankLogo(FoundationR.c.pay_ico_bank_default, null)
            }

            override fun onLoadingComplete(imageUri: String?, view: ImageView?, loadedImage: Bitmap?) {
                if (ASMUtils.getInterface("acf37ee1b510a2a85c2963912df60660", 3) != null) {
                    ASMUtils.getInterface("acf37ee1b510a2a85c2963912df60660", 3).accessFunc(3, arrayOf<Any?>(imageUri, view, loadedImage), this)
                    return
                }
                // The default icon rides along as fallback; setBankLogo uses that resource only
                // when the bitmap is null.
                setBankLogo(FoundationR.c.pay_ico_bank_default, loadedImage)
            }
        })
    }

    /**
     * A non-null bitmap wins over the resource id, which then serves only as fallback. mutate
     * gives the drawable its own state, so changing its alpha does not alter other drawables
     * loaded from the same resource. Opacity is 0x66, 102 of 255 or about 40%, while
     * isCardAmountLimited is true, and 0xff, fully opaque, otherwise.
     */
    fun setBankLogo(logoResourceId: Int, bitmap: Bitmap?) {
        if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 77) != null) {
            ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 77).accessFunc(77, arrayOf<Any?>(logoResourceId, bitmap), this)
            return
        }
        val banklogo: Drawable?
        if (bitmap != null) {
            banklogo = BitmapDrawable(resources, bitmap)
        } else {
            banklogo = resources.getDrawable(logoResourceId)
        }
        if (isCardAmountLimited) {
            banklogo!!.mutate().alpha = 0x66
        } else {
            banklogo!!.mutate().alpha = 0xff
        }
        payTypeLogo.setImageDrawable(banklogo)
    }

    /**
     * type true means colorId is already a colour value, as loadBankLogo passes from CardIconUtil;
     * false means it is a colour resource id resolved here. After drawing, the row's own alpha is
     * copied onto the logo unless it is 0, so at the default row alpha of 1 this also undoes
     * dimming applied by setAlpha.
     */
    fun setPayTypeLogoSvg(resourceId: Int, colorId: Int, type: Boolean) {
        if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 78) != null) {
            ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 78).accessFunc(78, arrayOf<Any?>(resourceId, colorId, (if (type) 1 else 0).toByte()), this)
            return
        }
        payTypeLogo.visibility = View.VISIBLE
        if (type) {
            payTypeLogo.setSvgPaintColor(colorId)
        } else {
            payTypeLogo.setSvgPaintColor(resources.getColor(colorId))
        }
        payTypeLogo.setSvgSrc(resourceId, context)
        if (alpha != 0f) {
            payTypeLogo.alpha = alpha
        }
    }

    fun scaleView(scale: Float, isFirstItem: Boolean, isPreItemOfSelectItem: Boolean) {
        if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 79) != null) {
            ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 79).accessFunc(79, arrayOf<Any?>(scale, (if (isFirstItem) 1 else 0).toByte(), (if (isPreItemOfSelectItem) 1 else 0).toByte()), this)
        }
    }

    /**
     * Inflating with this row as root attaches the layout's children to it, so the returned view
     * is the row itself and the params set next, full width and content height, are the row's own.
     * Model binding runs last, and only when a model was given, because it touches bound views
     * that exist only after inflation.
     */
    fun init(context: Context?) {
        if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 25) != null) {
            ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 25).accessFunc(25, arrayOf<Any?>(context), this)
            return
        }
        val view = LayoutInflater.from(context).inflate(R.layout.pay_type_item_layout, this)
        view.layoutParams = ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT)
        if (discountModel != null) bindDiscountModel()
    }

    /**
     * Copies the model into the views. A missing extra logo hides that view rather than leaving
     * the layout's state. The enabled flag defaults to true when model or flag is absent;
     * setEnabled then recolours the rule text written just before by setRule, and the check icon
     * is shown only for enabled rows, with clicks left to the row.
     */
    private fun bindDiscountModel() {
        if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 26) != null) {
            ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 26).accessFunc(26, arrayOf<Any?>(), this)
            return
        }
        val model = discountModel
        setLogo(model?.payTypeLogo)
        setTitle(model?.title)
        setSubTitle(model?.subTitle)
        if (model?.titleRightLogo != null) {
            setExtraLogo(model.titleRightLogo)
        } else {
            titleRightLogo.visibility = GONE
        }
        val enableFlag = model?.enabled ?: true
        setRule(model?.rule)
        isEnabled = enableFlag
        setCheck(if (enableFlag) View.VISIBLE else View.GONE, null, true)
    }

    /**
     * A null logo changes nothing, not even the logo's visibility.
     */
    public fun setLogo(logo: PayLogo?) {
        if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 27) != null) {
            ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 27).accessFunc(27, arrayOf<Any?>(logo), this)
            return
        }
        if (logo != null) {
            payTypeLogoShow(true)
            CardIconUtil.setBankCardIcon(context, logo, payTypeLogo)
        }
    }

    /**
     * Shows the logo and resolves it from the bank code through loadBankLogo, which finishes later
     * when the image has to come from the network.
     */
    public fun setLogo(bankCode: String?) {
        if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 28) != null) {
            ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 28).accessFunc(28, arrayOf<Any?>(bankCode), this)
            return
        }
        if (payTypeLogo != null) {
            payTypeLogoShow(true)
            loadBankLogo(bankCode)
        }
    }

    /**
     * Null leaves the previous title and its visibility in place; non-null text goes through
     * SingleLineTextView.updataTitle rather than a plain setText.
     */
    public fun setTitle(title: CharSequence?) {
        if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 29) != null) {
            ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 29).accessFunc(29, arrayOf<Any?>(title), this)
            return
        }
        if (title != null) {
            payTypeTitleShow(true)
            tvTitle.updataTitle(title)
        }
    }

    /**
     * The size passes through DensityUtils.dp2px and is then set in raw pixels, so the system
     * font-scale setting does not enlarge it further. The default of 15 applies to Kotlin callers
     * only, since this method has no JvmOverloads.
     */
    fun setTitleSize(textSize: Float = 15f) {
        if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 30) != null) {
            ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 30).accessFunc(30, arrayOf<Any?>(textSize), this)
            return
        }
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(context, textSize).toFloat())
    }

    /**
     * As with setTitle, null leaves the old subtitle and its visibility unchanged.
     */
    public fun setSubTitle(subtitle: CharSequence?) {
        if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 31) != null) {
            ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 31).accessFunc(31, arrayOf<Any?>(subtitle), this)
            return
        }
        if (subtitle != null) {
            salesDescShow(true)
            tvSubtitle.text = subtitle
        }
    }

    /**
     * Shows the view beside the title and lets CardIconUtil draw the given logo into it; the
     * no-argument form below passes null.
     */
    public fun setExtraLogo(logo: PayLogo?) {
        if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 32) != null) {
            ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 32).accessFunc(32, arrayOf<Any?>(logo), this)
            return
        }
        extraLogoShow(true)
        CardIconUtil.setBankCardIcon(context, logo, titleRightLogo)
    }

    public fun setExtraLogo() {
        if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 33) != null) {
            ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 33).accessFunc(33, arrayOf<Any?>(), this)
            return
        }
        setExtraLogo(null)
    }

    /**
     * Background and text are handled separately. Non-empty text gets pay_rule_back_shape; null or
     * empty text clears the background, which also removes one set by setRuleBackground. The text
     * is written and the rule container and text shown for any non-null value, so an empty string
     * shows an empty rule area with no background, while null leaves visibility and the old text
     * as they were.
     */
    public fun setRule(rule: CharSequence?) {
        if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 34) != null) {
            ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 34).accessFunc(34, arrayOf<Any?>(rule), this)
            return
        }
        var drawable: Drawable? = null
        if (rule != null && rule.isNotEmpty()) {
            drawable = PayResourcesUtil.getDrawable(FoundationR.c.pay_rule_back_shape)
        }
        tvRule.background = drawable
        if (rule != null) {
            discountInfoShow(true)
            tvRule.visibility = View.VISIBLE
            tvRule.text = rule
        }
    }

    /**
     * Inflates the tag stub once and keeps its root in tagViewRoot, since a ViewStub can be
     * inflated only once and leaves the hierarchy afterwards; if the inflated root is not a
     * ViewGroup, nothing is shown. With a model, the text is set at once and the icon is loaded
     * into pay_tag_svg; a failed load hides the whole tag, a successful one sizes it to the text.
     * A null model only shows the tag with its earlier contents.
     */
    public fun setPayTypeTag(tagModel: TagShowModel?) {
        if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 35) != null) {
            ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 35).accessFunc(35, arrayOf<Any?>(tagModel), this)
            return
        }
        if (tagViewRoot == null) {
            tagViewRoot = tagViewStub.inflate() as? ViewGroup
        }
        tagViewRoot?.let {
            tagShow(true)
            val svgTagImage = tagViewRoot?.findViewById<ImageView>(R.id.pay_tag_svg)
            val payTextTag = tagViewRoot?.findViewById<TextView>(R.id.pay_text_tag)
            if (tagModel != null) {
                payTextTag?.text = tagModel.text
                CtripImageLoader.getInstance().loadBitmap(tagModel.url, svgTagImage, null, object : ImageLoadListener {
                    override fun onLoadingStarted(imageUri: String?, view: ImageView?) {
                    }

                    override fun onLoadingFailed(imageUri: String?, view: ImageView?, failReason: Throwable?) {
                        tagViewRoot?.visibility = View.GONE
                    }

                    override fun onLoadingComplete(imageUri: String?, view: ImageView?, loadedImage: Bitmap?) {
                        // 按标签文字宽度调整标签宽度
                        val width = measureText(payTextTag, payTextTag?.text ?: "")
                        // Width is the text width plus twice the DP_5 dimension: if that dimension
                        // resolves to 10 px and the text measures 62.5 px, the tag gets 82 px
                        // after toInt drops the fraction.
                        tagViewRoot?.layoutParams?.width = (PayResourcesUtil.getDimensionPixelOffset(R.dimen.DP_5) * 2F + width).toInt()
                        svgTagImage?.setImageBitmap(loadedImage)
                    }
                })
            }
        }
    }

    /**
     * Root of the inflated tag layout, null until setPayTypeTag inflates the stub; it also serves
     * as the marker that the stub has already been inflated.
     */
    public var tagViewRoot: ViewGroup? = null
    @JvmName(name = "getTagViewRoot")
    get() {
        if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 23) != null) {
            return ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 23).accessFunc(23, arrayOf<Any?>(), this) as ViewGroup?
        }
        return field
    }
    @JvmName(name = "setTagViewRoot")
    set(viewRoot) {
        if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 24) != null) {
            ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 24).accessFunc(24, arrayOf<Any?>(viewRoot), this)
            return
        }
        field = viewRoot
    }

    // 计算文字宽度
    fun measureText(textView: TextView?, content: CharSequence): Float {
        if (ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 36) != null) {
            return ASMUtils.getInterface("c0df1f9458fd7e34f833780d7facc0f1", 36).accessFunc(36, arrayOf<Any?>(textView, content), this) as Float
        }
        // Measures the whole content with the TextView's own paint, so its text size and typeface
        // count; a null TextView or paint gives 0, which leaves only the padding in the tag width.
        return textView?.paint?.measureText(content, 0, content.length) ?: 0f
    }
}
