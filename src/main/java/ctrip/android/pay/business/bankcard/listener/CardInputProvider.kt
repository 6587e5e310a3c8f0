/*
 * Exposes the card-entry state a caller needs: whether the card is editable, its credit card view
 * and its operation type. The view and the operation type may be null.
 */
package ctrip.android.pay.business.bankcard.listener

import ctrip.android.pay.business.bankcard.view.PayCreditCardView
import ctrip.android.pay.foundation.viewmodel.PayCardOperateEnum

interface CardInputProvider {
    /**
     * true:可编辑 false:不可编辑
     */
    fun isCardEnabled(): Boolean

    fun getCreditCardView(): PayCreditCardView?

    /**
     * 卡操作类型
     */
    fun getOperateEnum(): PayCardOperateEnum?
}
