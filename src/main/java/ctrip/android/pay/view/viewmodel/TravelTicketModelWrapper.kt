package ctrip.android.pay.view.viewmodel

import ctrip.android.pay.business.travelticket.TravelTicketPaymentModel

/**
 * 对TravelTicketPaymentModel的包装。
 */
data class TravelTicketModelWrapper(
        val model: TravelTicketPaymentModel,
        val stillNeedPay: Long
)
