/*
 * Builds a guide screen for opening QR code payment, with a title bar, a merchant logo grid, a
 * phone and scanner illustration, an optional agreement row with a checkbox, a tip line and an
 * action button. The host configures it through setters after construction. setAgreement must run
 * before isAgreeAgreement can return true, because the agreement row is only looked up there.
 * After layout, adjustDeviceMargin moves the device area down into spare space above the bottom
 * section, and playScanOperation animates the phone and scanner images.
 */
package ctrip.android.pay.qrcode.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import ctrip.android.pay.business.fragment.view.PayCustomTitleView
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.foundation.util.Views
import ctrip.android.pay.foundation.util.getColor
import ctrip.android.pay.foundation.util.getDimensionPixelOffset
import ctrip.android.pay.foundation.util.getTopMargin
import ctrip.android.pay.foundation.util.setTopMargin
import ctrip.android.pay.foundation.view.component.SvgSwitcher
import ctrip.android.pay.qrcode.helper.TranslationAnimator
import ctrip.foundation.util.DeviceUtil

class QRCodeOpenTipView(context: Context) : LinearLayout(context) {

    private var button: Button
    private var tipTextView: TextView

    var mOpenTitle: PayCustomTitleView? = null
    var gvMerchants: QRCodeSupportedMerchantGridView? = null // 支持商家
    var llAgreement: LinearLayout? = null // 协议
    var ivMobile: ImageView? = null // 手机Logo
    var ivScanner: ImageView? = null // 扫描枪LOGO
    var ivGuidBg: ImageView? = null // 向导背景图
    var llBottomView: LinearLayout? = null // 底部整个View
    var llDevice: LinearLayout? = null //  手机扫描枪区域
    var tvSlogan: TextView? = null // Slogan
    var rlRoot: RelativeLayout? = null
    var tvRootRemind: TextView? = null
    /**
     * Sets, in pixels, the largest gap allowed between the device area and the bottom section
     * before adjustDeviceMargin moves the device area.
     */
    val MAX_DIFF_VALUE = DeviceUtil.getPixelFromDip(30F)

    init {

        val rootView = LayoutInflater.from(context).inflate(R.layout.pay_qrcode_open_layout, this)

        button = rootView.findViewById<View>(R.id.pay_qrcode_open_button) as Button
        tipTextView = rootView.findViewById<View>(R.id.tv_pay_qrcode_open_tip) as TextView

        mOpenTitle = rootView.findViewById<View>(R.id.pay_qrcode_open_title) as PayCustomTitleView
        gvMerchants = Views.findViewById(rootView, R.id.gv_pay_qrcode_open_merchants)
        ivMobile = Views.findViewById(rootView, R.id.iv_pay_qrcode_open_guid_device_mobile)
        ivScanner = Views.findViewById(rootView, R.id.iv_pay_qrcode_open_guid_device_scanner)
        ivGuidBg = Views.findViewById(rootView, R.id.iv_pay_qrcode_open_guid_bg)
        llBottomView = Views.findViewById(rootView, R.id.ll_pay_qrcode_open_bottom)
        llDevice = Views.findViewById(rootView, R.id.ll_pay_qrcode_open_guid_device)
        tvSlogan = Views.findViewById(rootView, R.id.tv_pay_qrcode_open_guid_slogan)
        rlRoot = Views.findViewById(rootView, R.id.rl_pay_qrcode_open_root)

        tvRootRemind = Views.findViewById(rootView, R.id.pay_qrcode_open_root_remind)

        // adjustDeviceMargin posts its work, so the positions it reads come from after the view is
        // attached and laid out, not from inside this constructor.
        setupTitle()
        adjustDeviceMargin()

        rlRoot?.setBackgroundColor(getColor(R.color.pay_color_B7946E))
    }

    // 初始化标题栏
    private fun setupTitle () {
        mOpenTitle?.setIconPadding(PayCustomTitleView.getIconBoth(), getDimensionPixelOffset(ctrip.android.pay.foundation.R.dimen.DP_12))
        // INVISIBLE rather than GONE keeps the close icon's space, so the title sits where it
        // would if the icon were shown.
        mOpenTitle?.setCloseSvgVisibility(View.INVISIBLE)
        mOpenTitle?.setLineVisibility(View.GONE)
    }

    fun setButtonText(text: CharSequence) {
        button.setText(text)
    }

    fun setButtonOnClickListener(onClickListener: (View) -> Unit) {
        button.setOnClickListener(onClickListener)
    }


    /**
     * Null, empty or whitespace-only text hides the tip completely instead of leaving an empty
     * line.
     */
    fun setTipText(text: CharSequence?) {
        val tipText = text
        if (tipText.isNullOrBlank()) {
            tipTextView.visibility = View.GONE
        } else {
            tipTextView.text = tipText
            tipTextView.visibility = View.VISIBLE
        }
    }

    // 设置返回图标
    fun setBackIcon(@ColorRes colorId: Int, svgId: Int, listener: OnClickListener? = null) {
        mOpenTitle?.setBackSvgSrc(colorId, ctrip.android.pay.business.R.raw.pay_quick_left_arrow)
        // Without a listener, the back icon keeps whatever click handling it already had.
        listener?.let {
            mOpenTitle?.setBackSvgClickListener(listener)
        }
    }

    fun setMerchantLogos(logos: MutableList<String>?) {
        val maxCount = 8 // 只取8个
        // Caps the list at eight. For example, 11 logos give a count of 8 and 5 give 5. Null logos
        // give 0, and null then reaches the grid.
        val count = if ((logos?.size ?: 0) > maxCount) maxCount else logos?.size ?: 0

        gvMerchants?.setLogos(logos?.subList(0, count))
    }

    // 设置协议
    fun setAgreement(visibility: Int, listener: OnClickListener? = null) {

        // The row is found and wired only on the first call, so later calls just switch its
        // visibility without adding the switcher listeners again.
        if (llAgreement == null) {
            llAgreement = Views.findViewById(this, R.id.ll_pay_qrcode_open_agreement)

            val switcher = Views.findViewById<SvgSwitcher>(llAgreement, R.id.svg_pay_qrcode_agreement_switcher)
            val agreement = Views.findViewById<TextView>(llAgreement, R.id.tv_pay_qrcode_open_agreement_read)
            // Tapping the read text toggles the switcher as if the checkbox itself had been
            // tapped.
            agreement.setOnClickListener(AgreementSwitcherClickListener(switcher))
            switcher.setResource(getColor(R.color.pay_color_4c9ff0), R.raw.pay_qrcode_open_agreement_checked,
                    getColor(ctrip.android.pay.foundation.R.color.pay_color_cccccc), R.raw.pay_qrcode_open_agreement_unchecked)
        }

        // Any value other than VISIBLE, including INVISIBLE, hides the row with GONE, and the
        // button then sits 15dp below instead of 10dp.
        if (visibility != View.VISIBLE) {
            llAgreement?.visibility = View.GONE
            button.setTopMargin(DeviceUtil.getPixelFromDip(15F))
        } else {
            llAgreement?.visibility = View.VISIBLE
            button.setTopMargin(DeviceUtil.getPixelFromDip(10F))
            // The link listener is set only while the row is shown, so hiding the row leaves any
            // earlier listener in place.
            Views.findViewById<TextView>(llAgreement, R.id.tv_pay_qrcode_open_agreement_link).setOnClickListener(listener)
        }

    }

    // 是否同意协议
    fun isAgreeAgreement(): Boolean {
        // Returns false if setAgreement was never called, because the row is still null then.
        return llAgreement?.let {
            val switcher: SvgSwitcher = Views.findViewById(it, R.id.svg_pay_qrcode_agreement_switcher)
            switcher.isChecked()
        } ?: false
    }

    // 展现扫描操作
    fun playScanOperation() {
        // Waits 500 ms before starting the two translation animations, which use mirrored offsets
        // of 80dp and -80dp for the phone and scanner images.
        postDelayed({
            TranslationAnimator.animateTranslationX(ivMobile, 500, DeviceUtil.getPixelFromDip(80F).toFloat(), 0F)
            TranslationAnimator.animateTranslationX(ivScanner, 500, DeviceUtil.getPixelFromDip(-80F).toFloat(), 0F)
        }, 500)

    }

    // 调整手机扫描枪区域的上边距
    private fun adjustDeviceMargin() {

        post {
            // All positions are window coordinates, and index 1 is the y value, so every top and
            // bottom below is in the same pixel space.
            val deviceTop = Views.getLocationInWindow(llDevice)[1]
            val deviceBottom = deviceTop + (llDevice?.height ?: 0)
            val bottomTop = Views.getLocationInWindow(llBottomView)[1]

            val diffValue = bottomTop - deviceBottom

            // Nothing moves when the gap is at or below the limit.
            if (diffValue > MAX_DIFF_VALUE) {
                val sloganTop = Views.getLocationInWindow(tvSlogan)[1]
                val sloganBottom = sloganTop + (tvSlogan?.height ?: 0)

                // The target puts the device bottom two thirds of the way from the slogan bottom
                // to the top of the bottom section.
                val diff = (bottomTop - sloganBottom) * 2F / 3F

                var margin = 0F
                // Take 3x density, so the limit is 90px. With the device at 200..600, the bottom
                // section at 800 and the slogan bottom at 300, diff is 333; the device is taller,
                // so margin is 200 - 90 = 110 and a 30dp gap remains. With the device at 400..600,
                // margin is 300 + 333 - 600 = 33, which puts its bottom at 633.
                if ((llDevice?.height ?: 0) > diff) {
                    margin = diffValue - MAX_DIFF_VALUE.toFloat()
                } else {
                    margin = sloganBottom + diff - deviceBottom
                }

                llDevice?.let {
                    // The shift is added to the current top margin rather than replacing it.
                    it.setTopMargin((it.getTopMargin() + margin).toInt())
                }

                llDevice?.requestLayout()
            }
        }
    }
}
