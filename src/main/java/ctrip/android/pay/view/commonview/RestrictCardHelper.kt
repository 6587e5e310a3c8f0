/*
 * Finds a ViewStub in the given root view, inflates it, and keeps the tip container, icon and text
 * view it holds. Construction inflates and styles them at once, giving the container its
 * background and resizing and tinting the icon. showTip later fills in the text and reveals the
 * container.
 */
package ctrip.android.pay.view.commonview

import android.content.Context
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.TextView
import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.foundation.util.getColor
import ctrip.android.pay.foundation.util.getDrawable
import ctrip.foundation.util.DeviceUtil

//限制卡提示视图，从 ViewStub 加载
class RestrictCardHelper(context: Context?, rootView: View?) {
    /**
     * Stays null when the root view is null or has no matching stub, and then showTip changes
     * nothing.
     */
    var restrictCardLayout: View? = null
        private set

    private var restrictCardIcon: SVGImageView? = null
    private var restrictCardText: TextView? = null

    init {
        inflateRestrictCard(context, rootView)
    }

    /**
     * A ViewStub removes itself from the hierarchy once inflated, so a second call finds no stub
     * and does nothing.
     */
    fun inflateRestrictCard(context: Context?, rootView: View?) {
        val expireDateViewStub: ViewStub? = rootView?.findViewById(R.id.pay_viewstub_expirationDate_B)
        if (expireDateViewStub != null) {
            val view = expireDateViewStub.inflate()
            restrictCardLayout = view?.findViewById(R.id.pay_ll_restrict_card_layout)
            restrictCardIcon = view?.findViewById<View>(R.id.pay_svg_restrict_card) as SVGImageView
            restrictCardText = view?.findViewById<View>(R.id.pay_restrict_card_layout) as TextView

            styleRestrictCard(restrictCardLayout,view,restrictCardIcon,context)
        }
    }

    private fun styleRestrictCard(restrictCardLayout:View? ,view:View? ,restrictCardIcon:SVGImageView? ,context:Context?){
        restrictCardLayout?.background = getDrawable(R.drawable.pay_restrict_card_tip_bottm_bg)
        // Only the height changes, to 11dp converted to pixels; the other layout params stay as
        // inflated.
        var mLayoutParams = restrictCardIcon?.layoutParams as LinearLayout.LayoutParams
        mLayoutParams.height = DeviceUtil.getPixelFromDip(11f)
        restrictCardIcon?.layoutParams = mLayoutParams
        restrictCardIcon?.setSvgSrc(R.raw.pay_cardexpire_date, context)
        restrictCardIcon?.setSvgPaintColor(getColor(R.color.pay_color_979797))
    }


    fun showTip(string: SpannableString?) {
        restrictCardText?.let {
            it.text = string
            // Link movement lets clickable spans in the tip text respond to taps.
            it.movementMethod = LinkMovementMethod.getInstance()
            restrictCardLayout?.visibility = View.VISIBLE
        }
    }


}
