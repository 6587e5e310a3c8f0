/*
 * Wraps a DiscountView to show one discount row: an icon, a content text, and click handlers for
 * the row and its icon wrapper. show and hide start and stop the widget's loading state.
 */
package ctrip.android.pay.fastpay.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import ctrip.android.pay.business.image.PayLogoHelper
import ctrip.android.pay.fastpay.paymethod.PayMethodItem
import ctrip.android.pay.fastpay.utils.createPayLogo
import ctrip.android.pay.fastpay.widget.DiscountView
import ctrip.foundation.FoundationContextHolder
import ctrip.foundation.util.LogUtil
import ctrip.foundation.util.StringUtil

class DiscountItemView(private val context: Context) {

    private var widget: DiscountView? = null

    init {
        this.widget = createWidget()
    }

    /**
     * Uses one icon source, checked in order: a non-zero resource id, then a non-empty bank code
     * loaded as a remote logo, then a tinted SVG. For example, a resource id of 0 with a bank code
     * present goes to setBankIcon and ignores colorId and svgId.
     */
    fun setIcon(icon: PayMethodItem.IconInfo, iconURL: String) {

        if (icon.resourceId != 0) {
            this.widget?.setIconResource(icon.resourceId)
        } else if (!StringUtil.emptyOrNull(icon.getBankCode())) {
            setBankIcon(icon?.getBankCode() ?: "", iconURL)
        } else {
            // Errors from the color or SVG setters are logged and dropped, leaving the icon as it
            // was.
            try {
                this.widget?.setIconColor(icon.colorId)
                this.widget?.setIconSrc(icon.svgId)
            } catch (e: Exception) {
                LogUtil.e(e.toString());
            }
        }
    }

    fun setBankIcon(bankCode: String, iconURL: String) {
        val logo = createPayLogo(bankCode, iconURL)
        PayLogoHelper.bindLogo(FoundationContextHolder.context, logo, this.widget?.iconView as ImageView?);
    }

    fun setContent(content: String) {
        this.widget?.setContent(content)
    }

    fun getView(): View? {
        return this.widget?.rootView
    }

    fun setClickListener(clickListener: View.OnClickListener?) {
        this.widget?.setRootClickListener(clickListener)
    }

    fun setIconClickListener(clickListener: View.OnClickListener) {
        this.widget?.setWrapperClickListener(clickListener)
    }

    fun show() {
        this.widget?.startLoading()
    }

    fun hide() {
        this.widget?.stopLoading()
    }

    private fun createWidget(): DiscountView {
        return DiscountView(this.context);
    }
}
