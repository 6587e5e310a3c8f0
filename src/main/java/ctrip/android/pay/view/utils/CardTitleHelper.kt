/*
 * Builds a card title from the cached payment state. The title is the account holder's name in
 * curly quotes, followed by a card kind chosen by whether pay types 1 and 2 appear in the selected
 * stages. It returns an empty string when the state or the account info is missing, or when
 * neither type is present.
 */
package ctrip.android.pay.view.utils

import ctrip.android.pay.sender.cache.PaymentState
import ctrip.android.pay.view.PayUtil

object CardTitleHelper {
    /**
     * 获取银行卡标题文案（如"XX的银行卡"、"XX的储蓄卡"）。
     * 支持储蓄卡、信用卡和混合模式。
     *
     * @param paymentState PaymentState 缓存数据
     * @return 卡标题文案，无法生成时返回空字符串
     */
    fun getBankCardTitle(paymentState: PaymentState?): String {
        var cardTitle = ""
        if (paymentState == null) return cardTitle

        val accountInfo =
            paymentState.myAccountInfo ?: return cardTitle

        val hasSaveCard =
            PayUtil.containsPayType(
                2,
                paymentState.selectedStages
            )
        val hasCreditCard =
            PayUtil.containsPayType(
                1,
                paymentState.selectedStages
            )
        // Both types give the generic bank card wording. Only type 1 gives the credit card
        // wording, and only type 2 gives the 储蓄卡 wording. With neither type, cardTitle keeps its
        // empty starting value.
        if (hasCreditCard && hasSaveCard) {
            cardTitle = "\u201C" + accountInfo.name + "\u201D的" + "银行卡"
        } else {
            cardTitle = if (hasCreditCard) {
                "\u201C" + accountInfo.name + "\u201D的" + "信用卡"
            } else {
                if (hasSaveCard) {
                    "\u201C" + accountInfo.name + "\u201D的" + "储蓄卡"
                } else cardTitle
            }
        }
        return cardTitle
    }
}
