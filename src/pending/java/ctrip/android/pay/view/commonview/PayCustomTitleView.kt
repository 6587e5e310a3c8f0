/*
 * A vertical title bar view that inflates a fixed layout into itself and offers setters for the
 * title, the back and close icons, their colors, padding, animation and click handlers, and the
 * bottom divider. Child views are found lazily by id through bindView delegates, so the inflate in
 * the constructor must run before any setter touches them. Most setters return this so calls can
 * be chained. The shortcut red dot's state is mirrored into QrCodeStorage under a fixed key: 1
 * when hidden, 0 when shown.
 */
package ctrip.android.pay.view.commonview

import android.content.Context
import androidx.annotation.AnimRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.foundation.util.getColor
import ctrip.android.pay.foundation.util.setExtendOnClickListener
import ctrip.android.pay.qrcode.util.QrCodeStorage
import ctrip.android.pay.foundation.view.BubbleLayout
import ctrip.foundation.util.DeviceUtil
import kotterknife.bindView

class PayCustomTitleView : LinearLayout {

    /**
     * Each delegate looks up its view on first access, so it only resolves after initView has
     * inflated the layout.
     */
    private val mTitle by bindView<TextView>(R.id.pay_custom_title_tv)
    private val mBackSvg by bindView<SVGImageView>(R.id.pay_custom_title_back_svg)
    private val mCloseSvg by bindView<SVGImageView>(R.id.pay_custom_title_close_svg)
    private val mLine by bindView<View>(R.id.pay_custom_title_line)
    private val mBackText by bindView<TextView>(R.id.pay_custom_title_back_txt)
    /**
     * Public so callers can toggle or inspect the red dot and bubble directly.
     */
    val mShortcutdotView by bindView<View>(R.id.pay_shortcut_reddot)
    val mShortcutTipView by bindView<BubbleLayout>(R.id.pay_bubble_left)
    private val mShortcutClose by bindView<SVGImageView>(R.id.pay_shortcut_close)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr){
        initView()
    }

    private fun initView() {
        // Inflating with this as root attaches the layout's children directly to this
        // LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.pay_custom_title_layout, this)
        orientation = LinearLayout.VERTICAL
    }

    //设置标题
    fun setTitle(title: CharSequence, color: Int = 0) : PayCustomTitleView {
        this.mTitle.text = title
        // Zero keeps the layout's own color; any other value goes through the getColor extension
        // rather than being applied as is.
        if(color != 0){
            this.mTitle.setTextColor(color.getColor())
        }
        return this
    }

    fun setBackSvgShow(visibility: Int) : PayCustomTitleView {
        this.mBackSvg.visibility = visibility
        return this
    }

    fun setBackText(text : String?) : PayCustomTitleView {
        // Null, empty or whitespace-only text changes nothing; for example "  " leaves the label
        // hidden and the icon's padding and width as they were.
        if(!text.isNullOrBlank()){
            this.mBackText.text = text
            this.mBackText.visibility = View.VISIBLE
            // Zero right padding and a fixed 27dp width pull the icon next to the label; with 15dp
            // left padding, about 12dp of width remains for the glyph.
            this.mBackSvg.setPadding(DeviceUtil.getPixelFromDip(15f), DeviceUtil.getPixelFromDip(15f), 0, DeviceUtil.getPixelFromDip(15f))
            this.mBackSvg.layoutParams.width = DeviceUtil.getPixelFromDip(27f)
            // Needed because assigning layoutParams.width directly does not start a new layout
            // pass.
            requestLayout()
        }
        return this
    }

    //设置返回按钮颜色
    fun setBackSvgSrc(colorID: Int, srcId: Int = 0): PayCustomTitleView {
        // The color is applied even when srcId is 0, in which case the current SVG source is kept.
        this.mBackSvg.setSvgPaintColor(colorID.getColor())
        if(srcId != 0){ mBackSvg.setSvgSrc(srcId, context) }
        return this
    }

    //设置返回按钮图标
    fun setBackImgSrc(@DrawableRes srcId: Int): PayCustomTitleView {
        this.mBackSvg.setImageDrawable(ContextCompat.getDrawable(context, srcId))
        return this
    }

    //设置返回按钮动画
    fun setBackAnim(needAnim: Boolean, @AnimRes animId: Int): PayCustomTitleView {
        // When needAnim is false, any running animation is stopped and animId is ignored.
        if(!needAnim) {
            this.mBackSvg.clearAnimation()
        } else {
            val animation = AnimationUtils.loadAnimation(context, animId)
            this.mBackSvg.startAnimation(animation)
        }
        return this
    }

    //设置右上角图标颜色
    fun setRightSvgSrc(color: Int, srcId: Int = 0): PayCustomTitleView {
        this.mCloseSvg.setSvgPaintColor(color.getColor())
        if(srcId != 0){
            this.mCloseSvg.setSvgSrc(srcId, context)
        }
        return this
    }

    //设置右侧关闭按钮显示与否
    fun setCloseSvgVisibility(visibility: Int) : PayCustomTitleView {
        this.mCloseSvg.visibility = visibility
        return this
    }

    //设置后退按钮点击事件
    fun setBackSvgClickListener(listener: OnClickListener) : PayCustomTitleView {
        // The icon and the text label share one listener, so tapping either one acts as back.
        this.setExtendOnClickListener(mBackSvg, listener)
        this.setExtendOnClickListener(mBackText, listener)
        return this
    }

    //设置右上方关闭按钮点击事件
    fun setCloseSvgClickListener(listener: OnClickListener) : PayCustomTitleView {
        this.setExtendOnClickListener(mCloseSvg, listener)
        return this
    }

    //设置底部分割线显示与否
    fun setLineVisibility(visibility: Int) : PayCustomTitleView {
        this.mLine.visibility = visibility
        return this
    }

    /**
     * 设置图标padding，可选择设置后退和关闭按钮或者独立设置一个图标
     * @param which: 设置对象的类型： -1 - 同时设置后退和关闭，0 - 设置后退按钮，1- 设置关闭按钮
     * @param padding: padding大小
     */
    fun setIconPadding(which: Int, padding: Int) {
        // Padding is in pixels and applied equally on all four sides; a which value other than -1,
        // 0 or 1 changes nothing.
        if (which == TARGET_BACK) {
            mBackSvg.setPadding(padding, padding, padding, padding)
        } else if (which == TARGET_CLOSE) {
            mCloseSvg.setPadding(padding, padding, padding, padding)
        } else if (which == TARGET_BOTH) {
            mBackSvg.setPadding(padding, padding, padding, padding)
            mCloseSvg.setPadding(padding, padding, padding, padding)
        }
    }

    fun hideShortcutdotView() {
        // Acting only on a visible dot keeps repeated calls from rewriting storage; an INVISIBLE
        // dot is left alone by both methods.
        if (mShortcutdotView?.visibility == View.VISIBLE) {
            mShortcutdotView?.visibility = View.GONE
            QrCodeStorage.put("ORCODESHORTCUT_ISSHOW",1)
        }
    }

    fun showShortcutdotView() {
        if (mShortcutdotView?.visibility == View.GONE) {
            mShortcutdotView?.visibility = View.VISIBLE
            QrCodeStorage.put("ORCODESHORTCUT_ISSHOW",0)
        }
    }

    fun setShortcutClickListener(listener: OnClickListener) : PayCustomTitleView {
        // The listener goes on the bubble's close icon, not on the red dot.
        this.setExtendOnClickListener(mShortcutClose, listener)
        return this
    }

    companion object{
        /**
         * Accepted values for the which argument of setIconPadding.
         */
        val TARGET_BOTH = -1
        val TARGET_BACK = 0
        val TARGET_CLOSE = 1
    }
}
