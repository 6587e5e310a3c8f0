package ctrip.android.pay.installment.listener

import ctrip.android.pay.foundation.server.model.CardInstallmentModel

/**
 * 分期卡列表中可用项被点击时回调。
 */
interface CardInstallmentListener {
    /**
     * @param cardInstallment 被点击的卡（CardInstallmentModel）。
     */
    fun onCardInstallmentSelected(cardInstallment: CardInstallmentModel?)
}
