/*
 * Holds gift-card and travel-ticket payment state and applies a travel ticket to an amount due.
 * calculateUseTravelTicketPrice rounds the total when tickets exist, pays with the selected ticket
 * or lets TravelTicketUtil choose one, then sets mIsSelectable on every available, unselected
 * ticket according to whether anything remains to pay. The returned model may differ from the one
 * passed in.
 */
package ctrip.android.pay.view.giftcard

import ctrip.android.pay.business.image.AmountUtil
import ctrip.android.pay.business.travelticket.TravelTicketPaymentModel
import ctrip.android.pay.view.utils.TravelTicketUtil
import ctrip.business.ViewModel
import ctrip.business.handle.PriceType

/**
 * 充值卡支付模块数据
 */
class GiftCardViewPageModel : ViewModel() {
    var isGiftCardIntegralAvailable = false  //      ---是否允许使用支付豆抵扣
    /**
     * Passed to AmountUtil.roundAmountIfNeeded to decide whether the total is rounded before any
     * ticket is applied.
     */
    var isNeedPrecisedToJiao = true
    var travelMoneyOfTotal = PriceType()
    var walletMoneyOfTotal = PriceType()
    var travelMoneyOfUsedWithoutServiceFee = 0L
    var walletMoneyOfUsedWithoutServiceFee = 0
    val stillNeedToPay = PriceType()
    var travelMoneyOfPassword: String? = ""
    var travelTicketList = ArrayList<TravelTicketPaymentModel>()

    /**
     * With an empty ticket list nothing is rounded or paid, so the remainder stays totalPayPrice;
     * a zero total still takes the unselectable branch below.
     */
    fun calculateUseTravelTicketPrice(
        totalPayPrice: Long,
        paymentModel: TravelTicketPaymentModel?
    ): TravelTicketPaymentModel? {
        // This local shadows the stillNeedToPay property, which this method never updates.
        var stillNeedToPay = totalPayPrice
        var modifiedCurTravelTicketModel = paymentModel
        if (!travelTicketList.isEmpty()) {
            stillNeedToPay = AmountUtil.roundAmountIfNeeded(
                totalPayPrice,
                isNeedPrecisedToJiao
            )
            if (stillNeedToPay > 0 && modifiedCurTravelTicketModel != null && modifiedCurTravelTicketModel.mIsSelected ) {
                stillNeedToPay = modifiedCurTravelTicketModel.payCommon(stillNeedToPay)
            }
            else if (stillNeedToPay > 0 && modifiedCurTravelTicketModel != null && !modifiedCurTravelTicketModel.mIsSelected) {
                modifiedCurTravelTicketModel.cancelPay()
                val usingResult = TravelTicketUtil.selectTicketPayment(
                    travelTicketList,
                    stillNeedToPay,
                    modifiedCurTravelTicketModel
                )
                stillNeedToPay = usingResult.stillNeedPay
                modifiedCurTravelTicketModel = usingResult.model
            }
        }
        // Example: if payCommon leaves 0, the other available unselected tickets become
        // unselectable; a remainder such as 500 makes them selectable again.
        if (stillNeedToPay == 0L)
            markUnselectable(travelTicketList)
        else
            markSelectable(travelTicketList)

        return modifiedCurTravelTicketModel
    }

    /**
     * Only tickets that are available and not selected change; selected tickets keep their current
     * flag.
     */
    private fun markSelectable(travelTicketList: ArrayList<TravelTicketPaymentModel>) {
        for(travelTicketPaymentModel in travelTicketList) {
            if(travelTicketPaymentModel != null && !travelTicketPaymentModel.mIsSelected && travelTicketPaymentModel.mIsAvailable) {
                travelTicketPaymentModel.mIsSelectable = true
            }
        }
    }

    private fun markUnselectable(travelTicketList: ArrayList<TravelTicketPaymentModel>) {
        for(travelTicketPaymentModel in travelTicketList) {
            if(travelTicketPaymentModel != null && !travelTicketPaymentModel.mIsSelected && travelTicketPaymentModel.mIsAvailable) {
                travelTicketPaymentModel.mIsSelectable= false
            }
        }
    }
}
