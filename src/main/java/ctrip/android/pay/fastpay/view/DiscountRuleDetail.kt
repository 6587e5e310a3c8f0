/*
 * Wraps a SelectInfoItemView as one discount rule row with a card icon, title, subtitle and a
 * check mark driven by updateSelection. The icon is chosen as in DiscountItemView: resource id
 * first, then bank-code logo, then tinted SVG. The widget's loading slot acts as a tap target that
 * reports the row's discount model through DiscountClickListener. setVisible, setDisabled,
 * hideDetail and showDetail switch that slot.
 */
package ctrip.android.pay.fastpay.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import ctrip.android.pay.business.image.PayLogoHelper
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.fastpay.callback.DiscountInfoListener
import ctrip.android.pay.fastpay.paymethod.PayMethodItem
import ctrip.android.pay.fastpay.utils.createPayLogo
import ctrip.android.pay.fastpay.viewmodel.SelectedPayInfo
import ctrip.android.pay.fastpay.widget.SelectInfoItemView
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.foundation.FoundationContextHolder
import ctrip.foundation.util.DeviceUtil
import ctrip.foundation.util.LogUtil
import ctrip.foundation.util.StringUtil

class DiscountRuleDetail(private val context: Context) {

    private var widget: SelectInfoItemView? = null

    init {
        this.widget = createWidget()
    }

    // Works out from the selected pay type flags (and selected card) whether this item is checked
    fun updateSelection(selectedInfo: SelectedPayInfo?, type: Int?, promotionInformationId: String?) {
        // Clears the check mark and stops when there is no selected info or type.
        if (selectedInfo == null || type == null) {
            this.updateCheckState(false)
            return
        }

        // After the guard, this is true only when the selected flags equal type and both are 1.
        // For example, selectPayType 1 with type 1 gives true, while selectPayType 3 with type 1
        // stays false.
        var checked = selectedInfo?.selectPayType == type && type != null && type == 1 && (selectedInfo == null || selectedInfo.selectPayType and 2 != 2)
        val compare: Int? = if (selectedInfo != null) selectedInfo.selectPayType and type!! else null
        // Entered when every bit of type is set in selectPayType and type is not 1. For example,
        // type 4 with selectPayType 5 gives compare 4, so the branch is entered.
        if (compare == type && (type == null || type != 1)) {
            // Without flag 2, the row is checked outright, as with type 4 and selectPayType 5.
            // With flag 2 set, checked is still false here, because the first rule needs
            // selectPayType to be exactly 1.
            checked = if (selectedInfo != null && selectedInfo.selectPayType and 2 == 2) checked else true
            // With flag 2 set, the row is checked only when the selected card's sCardInfoId equals
            // promotionInformationId, for example type 2 with selectPayType 2 and matching ids.
            if (selectedInfo != null && selectedInfo.selectPayType and 2 == 2 && selectedInfo.selectedCard != null && promotionInformationId != null) {
                if (selectedInfo.selectedCard?.sCardInfoId == promotionInformationId) {
                    checked = true
                }
            }
        }
        this.updateCheckState(checked)
    }

    fun setIcon(icon: PayMethodItem.IconInfo, iconURL: String) {
        if (icon.resourceId != 0) {
            this.widget?.setCardIconResource(icon.resourceId)
        } else if (!StringUtil.emptyOrNull(icon.getBankCode())) {
            setBankIcon(icon?.getBankCode() ?: "", iconURL)
        } else {
            try {
                this.widget?.setCardIconColor(icon.colorId)
                this.widget?.setCardIconSvg(icon.svgId)
            } catch (e: Exception) {
                LogUtil.e(e.toString());
            }
        }
    }

    private fun setBankIcon(bankCode: String, iconUrl: String) {
        val logo = createPayLogo(bankCode, iconUrl)
        PayLogoHelper.bindLogo(FoundationContextHolder.context, logo, this.widget?.cardIcon as ImageView?);
    }

    fun setDisabled() {
        this.widget?.setCardIconAlpha(0.5f);
        this.widget?.setCardTypeAlpha(0.5f);
        this.widget?.setLoadingVisibility(View.INVISIBLE);
        this.widget?.setDiscountTitleAlpha(0.5f);
    }

    fun setTitle(title: CharSequence?) {
        if (title != null) this.widget?.setCardTypeName(title);
    }

    /**
     * Enables or disables the whole item; the check mark changes only through updateSelection.
     */
    fun setChecked(select: Boolean) {
        this.widget?.setItemEnabled(select)
    }

    /**
     * false maps to INVISIBLE, so the slot keeps its space in the layout.
     */
    fun setVisible(visiable: Boolean) {
        val visiable = if (visiable) View.VISIBLE else View.INVISIBLE
        this.widget?.setLoadingVisibility(visiable)
    }

    fun resetIcon() {
        this.widget?.setLoadingStyle()
    }

    fun setDiscountListener(discountListener: DiscountInfoListener?, item: PDiscountInformationModel?) {
        this.widget?.setLoadingClickListener(DiscountClickListener(discountListener, item))
    }

    /**
     * A null or blank subtitle changes nothing, so an earlier subtitle and its wrapper stay
     * visible.
     */
    fun setSubtitle(subtitle: CharSequence?) {
        if (subtitle != null && subtitle.isNotBlank()) {
            this.widget?.setDiscountTitle(subtitle)
            this.widget?.setDiscountWrapperVisibility(View.VISIBLE)
        }
    }

    fun setClickListener(listener: View.OnClickListener?) {
        this.widget?.setItemClickListener(listener)
    }

    fun getView(): View? {
        return this.widget?.rootView
    }

    /**
     * hideDetail shows the widget's loading state and showDetail hides it.
     */
    fun hideDetail() {
        this.widget?.showLoading()
    }

    fun showDetail() {
        this.widget?.hideLoading()
    }

    private fun updateCheckState(checked: Boolean) {
        if (checked) {
            this.widget?.showSelectedIcon()
        } else {
            this.widget?.hideSelectedIcon()
        }
    }

    fun applySelectedStyle() {
        this.widget?.setSelectedIconColor(R.color.pay_color_0086f6)
        // The check image is 19 by 13 dp, converted to pixels for this device.
        this.widget?.setSelectedIconSize(DeviceUtil.getPixelFromDip(19f), DeviceUtil.getPixelFromDip(13f))
        this.widget?.setSelectedIconSrc(R.raw.pay_type_selected)
    }

    private fun createWidget(): SelectInfoItemView {
        return SelectInfoItemView(this.context)
    }
}
