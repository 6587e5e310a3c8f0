/*
 * Builds the agreement row of the fast-pay bank card form: an SvgSwitcher and a clickable line of
 * text, arranged as a horizontal layout inside an EditableInfoBarController. The switcher's
 * checked state and agreementModel.agreementData.isSelected stay linked. The switcher starts from
 * the model, and every toggle writes back to it, so isAgreed reads the model rather than the view.
 * The text is a fixed prefix followed by the agreement title, or a default string when no title is
 * set. Tapping the prefix forwards the click to the switcher. Tapping the title opens an H5
 * agreement page. The switcher stays null until createView has run.
 */
package ctrip.android.pay.fastpay.bankcard.agreement

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.core.content.res.ResourcesCompat

import ctrip.android.pay.business.bankcard.field.EditableInfoBarController
import ctrip.android.pay.business.bankcard.viewmodel.PayEditableInfoModel
import ctrip.android.pay.business.h5.PayH5Navigator
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.fastpay.bankcard.viewmodel.FastPayAgreementModel
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.util.getDimensionPixelSize
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.foundation.view.component.SvgSwitcher
import ctrip.android.view.h5.CtripH5Manager
import ctrip.business.util.DeviceInfoUtil

class FastPayAgreementView(context: Context, traceViewModel: LogTraceViewModel?, private val agreementModel: FastPayAgreementModel) : EditableInfoBarController(context, traceViewModel) {
    /** 长协开关控件 */
    var switcher: SvgSwitcher? = null
        private set

    override fun createView(): View? {
        return buildAgreementView()
    }

    /**
     * There is no editable input model, because this bar holds only a toggle and links.
     */
    override fun createEditModel(): PayEditableInfoModel? {
        return null
    }

    /**
     * Arguments are ignored, since all data comes from agreementModel given in the constructor.
     */
    override fun setArguments(vararg args: Any?) {
    }

    fun isAgreed(): Boolean {
        // Returns false when agreementData is null, even if the switcher is shown as checked.
        return agreementModel.agreementData?.isSelected ?: false
    }

    @SuppressLint("ResourceType")
    private fun buildAgreementView(): View {
        val agreement = LinearLayout(context)
        agreement.orientation = LinearLayout.HORIZONTAL
        agreement.gravity = Gravity.CENTER_VERTICAL
        switcher = SvgSwitcher(context)
        // Padding is 0 on the left and 12dp on the top, right and bottom, which enlarges the touch
        // area without shifting it away from the text.
        switcher!!.setPadding(0, DeviceInfoUtil.getPixelFromDip(12f), DeviceInfoUtil.getPixelFromDip(12f), DeviceInfoUtil.getPixelFromDip(12f))
        // Sets the selected SVG resource and the unselected one, each passed next to its own id.
        switcher!!.setResource(7123455, R.raw.pay_svg_select, 10400202, R.raw.pay_svg_unselect)
        switcher!!.setChecked(agreementModel.agreementData?.isSelected ?: false)
        switcher!!.setOnCheckedChangeListener(object : SvgSwitcher.OnCheckedChangeListener {
            override fun onCheckedChanged(widget: SvgSwitcher?, isChecked: Boolean) {
                // If agreementData is null, the toggle changes only the view and isAgreed keeps
                // returning false.
                agreementModel.agreementData?.isSelected = isChecked
            }
        })
        val tv = TextView(context)
        val text1 = getString(R.string.pay_update_bankcard_tips_one)
        // 报文下发的协议名称拼接 如果没有用默认值拼接
        val text2 = if (TextUtils.isEmpty(agreementModel.agreementTitle)) getString(R.string.pay_fast_agree_open_withhold) else agreementModel.agreementTitle
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimensionPixelSize(R.dimen.DP_12).toFloat())
        tv.setTextColor(ResourcesCompat.getColorStateList(context!!.resources, R.color.pay_fast_pay_agree_open_withhold_selector, null))
        // A transparent highlight keeps a tapped span from showing a colored selection box.
        tv.highlightColor = Color.TRANSPARENT
        val spanBuilder = SpannableString(text1 + text2)
        // The switcher acts as the click listener, so tapping the prefix text runs the switcher's
        // own onClick with the TextView as the widget.
        val spannableSwitcher = ColorClickableSpan(switcher, 0xff639dee.toInt())
        val spannableAgreement = ColorClickableSpan(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!TextUtils.isEmpty(agreementModel.agreementTitle)) {
                    logAction("c_pay_bank_daikou_protocol_2")
                    // Needs a non-null traceModel, because its business type and order id are put
                    // into the agreement URL built for this title.
                    CtripH5Manager.goToH5Container(context, PayH5Navigator.buildAgreementUrl(traceModel!!.mBuzTypeEnum, traceModel!!.mOrderID, agreementModel.agreementTitle, 2,
                            ""), "")
                } else {
                    logAction("c_pay_bank_daikou_protocol")
                    // Needs a context that is an Activity, because the cast fails for any other
                    // kind.
                    PayH5Navigator.openWithholdAgreementPage(context as Activity)
                }
            }
        }, 0xff639dee.toInt())
        // For example, a prefix of 5 chars and a title of 8 chars give the switcher span [0,5) and
        // the agreement span [5,13), with the end index excluded.
        spanBuilder.setSpan(spannableSwitcher, 0, text1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanBuilder.setSpan(spannableAgreement, text1.length, text1.length + text2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv.text = spanBuilder
        // Without LinkMovementMethod, the ClickableSpans never receive taps.
        tv.movementMethod = LinkMovementMethod.getInstance()
        // The switcher gets a fixed size of 30x42dp, while the text takes its natural size.
        val switcherParams = LinearLayout.LayoutParams(DeviceInfoUtil.getPixelFromDip(30f), DeviceInfoUtil.getPixelFromDip(42f))
        agreement.addView(switcher, switcherParams)
        agreement.addView(tv)
        return agreement
    }

    /**
     * Paints its span in one color with no underline and no shadow. A null listener makes taps do
     * nothing.
     */
    inner class ColorClickableSpan(private var listener: View.OnClickListener?, @ColorInt private var color: Int) : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            ds.color = color// 文字颜色
            ds.isUnderlineText = false // 去掉下划线
            ds.clearShadowLayer()// 去掉阴影
        }

        override fun onClick(widget: View) {
            listener?.onClick(widget)
        }
    }
}
