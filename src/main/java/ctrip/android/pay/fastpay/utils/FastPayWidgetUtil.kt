/*
 * Builds the view-data objects that the quick-pay widgets read and stores each one on the shared
 * FastPayOrderModel instead of returning it: walletData for the wallet header, agreementData for
 * the withhold agreement and payTypeListData for the payment-method list. Each builder reads order
 * state, such as the selected pay type, config items, discounts and the agreement title, and turns
 * it into a widget data class. The list builder turns pay-type codes into PayMethodItem instances
 * through one of two mappings: on the quick-pay page, plain numeric codes from payTypeList; on
 * other pages, the bit mask of the current selection.
 */
package ctrip.android.pay.fastpay.utils

import androidx.fragment.app.FragmentActivity
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.business.h5.PayH5Navigator
import ctrip.android.pay.business.image.TakeSpendInfoUtil
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.fastpay.paymethod.PayMethodItem
import ctrip.android.pay.fastpay.payitem.AlipayPayItem
import ctrip.android.pay.fastpay.payitem.BankCardPayItem
import ctrip.android.pay.fastpay.payitem.NewCardPayItem
import ctrip.android.pay.fastpay.payitem.TakeSpendPayItem
import ctrip.android.pay.fastpay.payitem.WalletPayItem
import ctrip.android.pay.fastpay.payitem.WechatPayItem
import ctrip.android.pay.fastpay.sdk.FastPayActivity
import ctrip.android.pay.fastpay.sdk.model.FastPayOrderModel
import ctrip.android.pay.fastpay.widget.AgreementWidget
import ctrip.android.pay.fastpay.widget.PayTypeListController
import ctrip.android.pay.fastpay.widget.WalletViewHolder
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.util.getString
import ctrip.foundation.util.StringUtil

object FastPayWidgetUtil {

    fun buildHeaderModel(cacheBean: FastPayOrderModel, context: FragmentActivity) {
        val dataBaseTitle = cacheBean.getItemValue("31002001-Quick-Pay-007")
        // Uses the localized default text when config item "31002001-Quick-Pay-007" is null or
        // empty.
        val hasGcBalance = if (!dataBaseTitle.isNullOrEmpty()) dataBaseTitle else getString(R.string.pay_fast_pay_use_wallet_without_gc_no_psd)
        // Only a FastPayActivity host reports its paying state; any other host counts as not
        // paying.
        val isPaying = if (context is FastPayActivity) context.isPaying else false

        // Exact equality, matching createPayItem, where only the value 1 on its own yields
        // WalletPayItem; a combined mask such as 3 does not count as selected here.
        val isSelected = cacheBean.selectedPayInfo.selectPayType == 1

        val hasWalletBind = FastPayTextUtils.hasWalletBinding(cacheBean)

        val isWalletEnable = FastPayTextUtils.isWalletEnabled(cacheBean)

        cacheBean.walletData = WalletViewHolder.WalletData(hasGcBalance, isPaying, isSelected, hasWalletBind, isWalletEnable)
    }

    fun buildWithholdModel(cacheBean: FastPayOrderModel) {
        // Built once: while agreementData is set, later calls leave the existing agreement data
        // untouched.
        if (cacheBean.agreementData == null) {
            // A missing item 54 becomes an empty string, so the check below treats it the same as
            // a blank URL.
            var h5Url = cacheBean.getItemValue(54) ?: ""
            if (!StringUtil.emptyOrNull(h5Url)) {
                // Appends the style parameter with the right separator: "page" becomes
                // "page?navbarstyle=white", and "page?a=1" becomes "page?a=1&navbarstyle=white".
                h5Url = if (h5Url.contains("?")) "$h5Url&navbarstyle=white" else "$h5Url?navbarstyle=white"
            }
            val isHasTitle = !StringUtil.emptyOrNull(cacheBean.agreementTitle)
            val logType = LogTraceViewModel(cacheBean.orderInfo.orderID, cacheBean.orderId, cacheBean.businessType)
            val isUseExportChannel = cacheBean.isUseExportChannel
            // The label shown for the agreement is the order's own title, or the default withhold
            // text when there is none.
            val contractNo = if (isHasTitle) cacheBean.agreementTitle else getString(R.string.pay_fast_agree_open_withhold)
            // A non-empty agreementTitle selects an order-specific agreement link; otherwise the
            // generic withhold page is used.
            val signURL = if (isHasTitle) PayH5Navigator.buildAgreementUrl(cacheBean.businessType, cacheBean.orderInfo.orderID, cacheBean.agreementTitle, 2, "") else PayH5Navigator.getWithholdAgreementUrl()
            // Requires both the finance status bit and a selectPayType of exactly 1024; a mask
            // that combines 1024 with other bits gives false.
            val isMetroAgreement = TakeSpendInfoUtil.isStatusBit16(cacheBean.financeExtendPayWayInfo) && cacheBean.selectedPayInfo.selectPayType == 1024
            cacheBean.agreementData = AgreementWidget.AgreementData(logType, isUseExportChannel, contractNo, signURL, isMetroAgreement, h5Url, isHasTitle)
        }
    }

    fun buildListModel(cacheBean: FastPayOrderModel, pageTag: String) {
        val logTrace = LogTraceViewModel(cacheBean.orderInfo.orderID, cacheBean.orderId, cacheBean.businessType)
        // On the quick-pay page the list comes from payTypeList; if that is null, the result
        // is null.
        val data = if (pageTag == "pay_main_quickpay") {
            cacheBean.payTypeList?.let {
                val payItems = arrayListOf<PayMethodItem>().apply {
                    it.forEach { payType ->
                        val item = createPayItemOfType(cacheBean, payType)
                        // Codes without a matching item are dropped, so the list can be shorter
                        // than payTypeList.
                        item?.let { add(it) }
                    }
                }
                PayTypeListController.PayTypeListData(payItems, logTrace, pageTag, false, true)
            }
        } else {
            // Other pages show one item for the current selection; if createPayItem yields null,
            // payTypeListData becomes null.
            val item = createPayItem(cacheBean, cacheBean.selectedPayInfo.selectPayType)
            item?.let {
                val payItems = arrayListOf<PayMethodItem>().apply { add(it) }
                // The first flag is true when any discount is left after removing the selected
                // discount's key, and the second is true when pay-later is off or there is more
                // than one quick-pay option.
                PayTypeListController.PayTypeListData(payItems, logTrace, pageTag, !CommonUtil.isListEmpty(DiscountFilterUtil.filterDiscountsExcludingKey(cacheBean.discountList, cacheBean.selectedDiscount?.discountKey)), !cacheBean.isPayLaterEnabled || FastPayTextUtils.hasMultipleQuickPayOptions(cacheBean))
            }
        }
        // Assigned even when null, so a previous list model is always replaced.
        cacheBean.payTypeListData = data
    }

    /**
     * Returns null for a null order model or when no checked bit matches.
     */
    fun createPayItem(cacheBean: FastPayOrderModel?, payType: Int): PayMethodItem? {
        if (cacheBean == null) return null
        // payType is a bit mask; the checks run in priority order
        return when {
            (payType and 128) == 128 -> AlipayPayItem(cacheBean)
            (payType and 256) == 256 -> WechatPayItem(cacheBean)
            (payType and 1024) == 1024 -> TakeSpendPayItem(cacheBean)
            // Trace: 130 (128 or 2) gives Alipay because 128 is tested first; 3 (1 or 2) fails
            // this equality and falls through to bank card; only 1 on its own gives the wallet.
            payType == 1 -> WalletPayItem(cacheBean)
            (payType and 2) == 2 -> BankCardPayItem(cacheBean.selectedPayInfo.selectedCard, cacheBean)
            else -> null
        }
    }

    /**
     * These codes are plain values, not masks, and differ from createPayItem: here 1 means a new
     * card, while in createPayItem's mask 1 means the wallet. Unknown codes return null.
     */
    private fun createPayItemOfType(cacheBean: FastPayOrderModel, payType: Int): PayMethodItem? {
        return when (payType) {
            5 -> WalletPayItem(cacheBean)
            3 -> AlipayPayItem(cacheBean)
            4 -> WechatPayItem(cacheBean)
            1 -> NewCardPayItem(cacheBean)
            12 -> TakeSpendPayItem(cacheBean)
            else -> null
        }
    }
}
