/*
 * Flattens an OrderSubmitPaymentModel into a Bundle of primitive values under fixed string keys,
 * taking each amount as the priceValue long of its price object.
 */
package ctrip.android.pay.view.sdk.ordinarypay

import android.os.Bundle
import ctrip.android.pay.business.viewmodel.OrderSubmitPaymentModel
import ctrip.android.pay.view.utils.PayViewUtil

/**
 * 支付相关 Bundle 构建辅助类。
 */
object PaymentBundleBuilder {

    /**
     * 根据订单提交支付信息构建 Bundle 数据。
     *
     * @param orderSubmitPayType 提交订单及支付信息模型
     * @return 构建好的 Bundle，若入参为 null 则返回 null
     */
    @JvmStatic
    fun buildPayBundle(orderSubmitPayType: OrderSubmitPaymentModel?): Bundle? {
        var payBundle: Bundle? = null
        // A null model yields null rather than an empty Bundle. The order ID, external number and
        // main amount are written only when orderInfoModel exists.
        if (orderSubmitPayType != null) {
            payBundle = Bundle()
            val orderInfoModel = orderSubmitPayType.orderInfoModel
            if (orderInfoModel != null) {
                payBundle.putLong("order_id", orderInfoModel.orderID)
                payBundle.putString("order_external_no", orderInfoModel.externalNOForGroup)
                payBundle.putLong("order_main_amount", orderInfoModel.mainOrderAmount.priceValue)
            }
            payBundle.putString("order_bill_no", orderSubmitPayType.billNO)
            payBundle.putInt("order_businesstype", orderSubmitPayType.businessTypeEnum)
            val usedPayTypes = PayViewUtil.getUsedPayTypes(orderSubmitPayType)

            if (usedPayTypes != null && !usedPayTypes.isEmpty()) {
                // The values of all used pay types are ORed together, so values 1 and 4 give 5.
                // With no used types the key is absent rather than 0.
                var selectPayType = 0
                for (enum in usedPayTypes) {
                    selectPayType = selectPayType or enum.value
                }
                payBundle.putInt("select_pay_type", selectPayType)
            }

            payBundle.putLong("amount_giftcard", orderSubmitPayType.travelMoneyOfUsed.priceValue)
            payBundle.putLong("amount_wallet", orderSubmitPayType.walletMoneyOfUsed.priceValue)
            // The flag is inverted: isNotNeedDelivery true stores 0.
            payBundle.putInt("is_need_delivery", if (orderSubmitPayType.isNotNeedDelivery) 0 else 1)
            payBundle.putLong("foreign_card_fee", orderSubmitPayType.foreignCardFee.priceValue)
            val payResult = orderSubmitPayType.payResult
            var isRealPay = false
            if (payResult != null) {
                // This is an equality check, not a bit test: only a payStatusBitMap of exactly 2
                // counts, and a null payResult gives 0.
                isRealPay = payResult.payStatusBitMap == 2
            }
            payBundle.putInt("is_realtimepay", if (isRealPay) 1 else 0)
        }
        return payBundle
    }
}
